/*
 * Base class for fragments: it inflates the subclass layout and passes the view to onViewReady. It
 * lazily builds the local store and the network client, forwards progress calls to a BaseActivity
 * host, and checks for a stored customer. Location runs in a fixed order: buildGoogleApiClient
 * connects a Play services client, and onConnected calls startLocationUpdates. That asks the fused
 * provider for fixes only when fine location is granted, and onLocationChanged stores each fix.
 * disconnectGoogleApi stops the updates and drops the client, so a later build starts over.
 */
package com.belnono.app.base;

import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.belnono.app.activities.MainActivity;
import com.belnono.app.data.BaseActivity;
import com.belnono.app.data.storage.LocationPermissionHelper;
import com.belnono.app.database.realm.ApiClient;
import com.belnono.app.database.realm.AppRealmStore;
import com.belnono.app.models.Customer;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.shawnlin.preferencesmanager.PreferencesManager;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of the app's screens. The view is inflated from getLayoutId and handed to onViewReady once
 * created. It gives the local store, the network client, the host activity, the host's progress
 * dialog, and location updates from the fused location provider (currentLocation holds the last
 * fix).
 */
public abstract class BaseFragment extends Fragment implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener {

    /**
     * Preferred time between fixes in milliseconds: one minute.
     */
    private static final long LOCATION_INTERVAL = 60000;
    /**
     * Fixes are delivered to this fragment no more often than every 30 seconds, even when others
     * request them faster.
     */
    private static final long LOCATION_FASTEST_INTERVAL = 30000;

    /**
     * Null until the first fix arrives, so subclasses must check for null before use.
     */
    protected Location currentLocation;

    private AppRealmStore realmStore;
    private ApiClient apiClient;
    private GoogleApiClient googleApiClient;
    private LocationRequest locationRequest;

    protected abstract int getLayoutId();

    protected abstract void onViewReady(View view, Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super on every view creation, so onViewReady runs again whenever the
        // fragment's view is rebuilt.
        onViewReady(view, savedInstanceState);
    }

    /**
     * Sets up the store and the network client; the accessors also do it on first use.
     */
    protected void initFragment() {
        // Either call order works: the store and the client are each created once, by whichever of
        // initFragment or the getters runs first.
        if (realmStore == null) {
            realmStore = new AppRealmStore();
        }
        if (apiClient == null) {
            // requireContext throws IllegalStateException when the fragment is not attached, so
            // this must run while attached.
            apiClient = new ApiClient(requireContext());
        }
    }

    /**
     * Shows the host's action bar, which the home screens hide.
     */
    protected void initActionBar() {
        ActionBar actionBar = ((AppCompatActivity) requireActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.show();
        }
    }

    // Local store

    public AppRealmStore getDatabase() {
        if (realmStore == null) {
            realmStore = new AppRealmStore();
        }
        return realmStore;
    }

    // Network client

    public ApiClient getApiClient() {
        if (apiClient == null) {
            apiClient = new ApiClient(requireContext());
        }
        return apiClient;
    }

    // Host activity

    public MainActivity getMainActivity() {
        // The cast throws ClassCastException when the host is not a MainActivity; while detached,
        // getActivity gives null and null is returned.
        return (MainActivity) getActivity();
    }

    public BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    public BaseActivity getNavigator() {
        return getBaseActivity();
    }

    public BaseActivity getHostActivity() {
        return getBaseActivity();
    }

    public BaseActivity getNavigationHost() {
        return getBaseActivity();
    }

    public AppCompatActivity getCompatActivity() {
        return (AppCompatActivity) getActivity();
    }

    // Progress dialog of the host

    public void showProgress(String message, boolean cancelable) {
        // When the fragment is detached, getActivity is null, the instanceof check fails and
        // nothing happens.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showProgress(message, cancelable);
        }
    }

    public void showProgress() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showProgress();
        }
    }

    public void hideProgress() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).hideProgress();
        }
    }

    /**
     * Whether a logged-in customer is stored.
     */
    protected boolean hasCustomer() {
        // A customer counts as logged in when PreferencesManager holds an object under
        // "customer_pref".
        return PreferencesManager.getObject("customer_pref", Customer.class) != null;
    }

    protected EventBus getEventBus() {
        return EventBus.getDefault();
    }

    // Location

    /**
     * Builds the Play services client and connects it; updates start once it is connected.
     */
    protected void buildGoogleApiClient() {
        // The request and the client are built only once; later calls reuse them and only
        // reconnect.
        if (googleApiClient == null) {
            locationRequest = LocationRequest.create()
                    .setInterval(LOCATION_INTERVAL)
                    .setFastestInterval(LOCATION_FASTEST_INTERVAL)
                    .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            googleApiClient = new GoogleApiClient.Builder(requireContext())
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .build();
        }
        // Connect is skipped while a connection is live or pending, so repeated calls start no
        // second attempt.
        if (!googleApiClient.isConnected() && !googleApiClient.isConnecting()) {
            googleApiClient.connect();
        }
    }

    protected void disconnectGoogleApi() {
        if (googleApiClient != null) {
            // Updates are removed while the client is still connected, because stopLocationUpdates
            // does nothing on a disconnected client.
            stopLocationUpdates();
            googleApiClient.disconnect();
            // Clearing the field makes the next buildGoogleApiClient create a new client and
            // request.
            googleApiClient = null;
        }
    }

    protected void startLocationUpdates() {
        // With no client, this builds and connects one and returns; the updates then start from
        // onConnected.
        if (googleApiClient == null) {
            if (getContext() != null) {
                buildGoogleApiClient();
            }
            return;
        }
        // Without the fine location permission nothing is requested, and currentLocation stays as
        // it was.
        if (googleApiClient.isConnected() && getContext() != null
                && LocationPermissionHelper.hasLocationPermission(getContext())) {
            LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);
        }
    }

    protected void stopLocationUpdates() {
        if (googleApiClient != null && googleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        startLocationUpdates();
    }

    @Override
    public void onConnectionSuspended(int cause) {
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    /**
     * Keeps the last fix; a null one leaves the previous fix in place.
     */
    @Override
    public void onLocationChanged(Location location) {
        if (location != null) {
            currentLocation = location;
        }
    }
}
