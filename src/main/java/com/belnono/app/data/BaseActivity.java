/*
 * Base class for activities: onCreate creates the session settings, sets the layout and then calls
 * bindViews, so subclasses can find views and read settings there. It owns at most one progress
 * dialog and routes every fragment change through commitFragment into R.id.container. It records
 * the last fragment committed, and hands back presses to a listener when one is set.
 */
package com.belnono.app.data;

import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.belnono.app.aksaru.R;
import com.belnono.app.data.storage.SettingsHelper;
import com.belnono.app.database.realm.ApiClient;
import com.belnono.app.database.realm.AppRealmStore;
import com.belnono.app.listeners.BackPressListener;

/**
 * Base of the app's activities. onCreate sets the layout from getLayoutId and then calls
 * bindViews. It holds the session settings, the local store, the network client, one progress
 * dialog, the fragment switching into R.id.container and the back-press listener.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected SettingsHelper sessionPrefs;
    /**
     * Created with the activity object, before onCreate, so getDatabase never returns null.
     */
    protected AppRealmStore realmStore = new AppRealmStore();
    protected Fragment activeFragment;

    private ApiClient apiClient;
    private ProgressDialog progressDialog;
    private BackPressListener backPressListener;
    private int navigationIndex = 0;

    protected abstract int getLayoutId();

    protected abstract void bindViews(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before bindViews so subclasses can use the settings there.
        sessionPrefs = new SettingsHelper(this);
        setContentView(getLayoutId());
        bindViews(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Closes any open dialog before the window is torn down, so the dialog does not outlive
        // the activity.
        hideProgress();
        super.onDestroy();
    }

    public AppRealmStore getDatabase() {
        return realmStore;
    }

    public ApiClient getApiClient() {
        if (apiClient == null) {
            apiClient = new ApiClient(this);
        }
        return apiClient;
    }

    // Progress dialog

    public void showProgress(String message, boolean cancelable) {
        // Closing the previous dialog first keeps one dialog at a time; a second call replaces the
        // message rather than stacking dialogs.
        hideProgress();
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(cancelable);
        progressDialog.show();
    }

    public void showProgress() {
        showProgress(getString(R.string.please_wait), false);
    }

    public void hideProgress() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Cleared so the next hide does nothing and showProgress starts fresh.
            progressDialog = null;
        }
    }

    // Fragments

    /**
     * Replaces the fragment in R.id.container. The fragment's class name is its tag and its back
     * stack name.
     */
    public void showFragment(Fragment fragment, boolean addToBackStack, boolean animate) {
        commitFragment(fragment, addToBackStack, animate, true);
    }

    public void openFragment(Fragment fragment, boolean addToBackStack, boolean animate) {
        showFragment(fragment, addToBackStack, animate);
    }

    public void replaceFragment(Fragment fragment, boolean addToBackStack, boolean animate) {
        showFragment(fragment, addToBackStack, animate);
    }

    public void navigateTo(Fragment fragment, boolean addToBackStack, boolean animate) {
        showFragment(fragment, addToBackStack, animate);
    }

    /**
     * Adds the fragment over the ones already in R.id.container.
     */
    public void addFragment(Fragment fragment, boolean addToBackStack, boolean animate) {
        commitFragment(fragment, addToBackStack, animate, false);
    }

    private void commitFragment(Fragment fragment, boolean addToBackStack, boolean animate, boolean replace) {
        // The tag and the back stack name are the simple class name, so fragments of the same
        // class share one tag and one back stack name.
        String tag = fragment.getClass().getSimpleName();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (animate) {
            // Fade animations are set for enter and exit and for the reverse pair used when
            // popping.
            transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out,
                    android.R.anim.fade_in, android.R.anim.fade_out);
        }
        if (replace) {
            transaction.replace(R.id.container, fragment, tag);
        } else {
            transaction.add(R.id.container, fragment, tag);
        }
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        // commit only schedules the transaction, so the fragment is not yet attached when this
        // returns; activeFragment is set right away, before the transaction runs.
        transaction.commit();
        activeFragment = fragment;
    }

    /**
     * Pops the whole back stack; flags as FragmentManager.popBackStack takes them
     * (1 = POP_BACK_STACK_INCLUSIVE).
     */
    public void resetBackStack(int flags) {
        // popBackStack is asynchronous: the pops run later on the main thread, not before this
        // method returns.
        getSupportFragmentManager().popBackStack(null, flags);
    }

    public void setActiveFragment(Fragment fragment) {
        activeFragment = fragment;
    }

    // Which part of the navigation is shown: 0 the home screen, 1 an inner screen.

    public void setNavigationIndex(int index) {
        navigationIndex = index;
    }

    public void setNavigationMode(int index) {
        setNavigationIndex(index);
    }

    public void setNavigationState(int index) {
        setNavigationIndex(index);
    }

    public void selectTab(int index) {
        setNavigationIndex(index);
    }

    // Back press

    public void setBackPressListener(BackPressListener backPressListener) {
        this.backPressListener = backPressListener;
    }

    @Override
    public void onBackPressed() {
        // A set listener takes over back entirely, and neither the back stack nor finishing is
        // handled here; setting null restores the default.
        if (backPressListener != null) {
            backPressListener.onBackRequested();
            return;
        }
        super.onBackPressed();
    }
}
