/*
 * Drives the log-in screen against the test server: a good log-in and what it stores, a wrong
 * password, the language dialog and its restart in the chosen language, the terms footer, and
 * cancelled social sign-ins. Two tests edit the server's shared JSON data in place and undo the
 * edit in finally, because the server is static and serves every test of the class.
 */
package com.belnono.app.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belnono.app.BackendTest;
import com.belnono.app.aksaru.R;
import com.belnono.app.data.storage.SettingsHelper;
import com.belnono.app.database.realm.AppRealmStore;
import com.belnono.app.models.Customer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.shawnlin.preferencesmanager.PreferencesManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginJobsTest extends BackendTest {

    /**
     * Builds the screen without an intent and runs it through setup, so its first server requests
     * are already on their way.
     */
    private static LoginActivity open() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private static void type(Activity activity, String user, String password) {
        ((EditText) activity.findViewById(R.id.email)).setText(user);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
    }

    @Test
    public void logInStoresTheSessionAndOpensTheMainScreen() {
        LoginActivity login = open();
        assertNotNull(((ImageView) login.findViewById(R.id.logo)).getDrawable());
        View button = login.findViewById(R.id.cvLogin);
        // The log-in button stays hidden until both fields hold text, so an empty password keeps
        // it GONE.
        assertEquals(View.GONE, button.getVisibility());
        type(login, "sara", "");
        assertEquals(View.GONE, button.getVisibility());
        type(login, "sara", "secret123");
        assertEquals(View.VISIBLE, button.getVisibility());

        button.performClick();
        // Waits for the server's reply, which opens the main screen and finishes the log-in
        // screen.
        Intent main = nextStarted(login);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(login.isFinishing());

        // The stored customer comes from the server's log-in reply, and the time of the log-in
        // must be recorded as a positive value.
        assertEquals("Sara Ahmed", PreferencesManager.getObject("customer_pref", Customer.class).getName());
        assertTrue(PreferencesManager.getLong("last_login_time") > 0);
        SettingsHelper settings = new SettingsHelper(login);
        assertEquals("sara", settings.getUserName());
        // the password is kept only as a salted hash, which the change of password checks
        assertTrue(settings.isPassword("secret123") && !settings.isPassword("secret124"));
        // Both the settings file and the package's default preferences file are dumped whole and
        // searched for the plain password.
        for (String prefsFile : new String[]{"app_settings", login.getPackageName()}) {
            assertFalse(login.getSharedPreferences(prefsFile, 0).getAll().toString().contains("secret123"));
        }
        AppRealmStore store = new AppRealmStore();
        assertFalse(store.getCategories().isEmpty());
        assertFalse(store.getBrands().isEmpty());
        // These counts, two countries and four states, follow the server's data, which the log-in
        // loads into the local store.
        assertEquals(2, store.getCountries().size());
        assertEquals(4, store.getEmiratesStates().size());
        assertFalse(store.getCompanies().isEmpty());

        // A fresh log-in screen fills in the last user name but leaves the password empty.
        LoginActivity next = open();
        assertEquals("sara", ((EditText) next.findViewById(R.id.email)).getText().toString());
        assertEquals("", ((EditText) next.findViewById(R.id.password)).getText().toString());
    }

    @Test
    public void wrongPasswordStaysOnTheLogInScreen() {
        LoginActivity login = open();
        type(login, "sara", "wrong-password");
        login.findViewById(R.id.cvLogin).performClick();
        // Right after the click, the latest dialog is the progress dialog, which stays up while
        // the request is out.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // Once it closes, the reply has been handled, so the lack of a started screen and stored
        // customer can be checked.
        waitUntil(() -> !progress.isShowing());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        assertNull(PreferencesManager.getObject("customer_pref", Customer.class));
        assertEquals("Invalid username or password", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void languageDialogListsTheServersLanguagesAndReopensInTheChoice() {
        LoginActivity login = open();
        View languageLayout = login.findViewById(R.id.ll_change_language);
        // The language row appears only once the server's language list has come.
        waitUntil(() -> languageLayout.getVisibility() == View.VISIBLE);

        languageLayout.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView list = dialog.getListView();
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("English", list.getAdapter().getItem(0));
        assertEquals("Arabic", list.getAdapter().getItem(1));
        // Choosing index 1, Arabic, stores its name and id 2, then restarts the screen; built from
        // that intent, it shows Arabic texts and a right-to-left layout.
        shadowOf(list).performItemClick(1);

        SettingsHelper settings = new SettingsHelper(login);
        assertEquals("Arabic", settings.getLanguageName(login));
        assertEquals(2, settings.getLanguageId(login));
        Intent again = nextStarted(login);
        assertTrue(login.isFinishing());
        LoginActivity arabic = Robolectric.buildActivity(LoginActivity.class, again).setup().get();
        assertEquals("تسجيل الدخول", ((TextView) arabic.findViewById(R.id.email_sign_in_button)).getText().toString());
        assertEquals("نسيت كلمة المرور", ((TextView) arabic.findViewById(R.id.txt_forgot_password)).getText().toString());
        assertEquals(View.LAYOUT_DIRECTION_RTL, arabic.getWindow().getDecorView().getLayoutDirection());
    }

    @Test
    public void languageChoiceIsTheOneShownWhenTheServerListsEnglishAmongItsLanguages() {
        // data returns the server's live JSON, so changes here alter what it answers to the next
        // requests.
        JsonArray languages = backend.getStore().data().getAsJsonArray("languages");
        // Trace: [English, Arabic] becomes [English, Arabic, Arabic] after add, then [English,
        // English, Arabic] after set. The dialog must still show Arabic at index 1.
        languages.add(languages.get(1));
        languages.set(1, languages.get(0).deepCopy()); // English, then English and Arabic to translate to
        try {
            LoginActivity login = open();
            View languageLayout = login.findViewById(R.id.ll_change_language);
            waitUntil(() -> languageLayout.getVisibility() == View.VISIBLE);
            languageLayout.performClick();
            ListView list = ShadowAlertDialog.getLatestAlertDialog().getListView();
            assertEquals("Arabic", list.getAdapter().getItem(1));
            shadowOf(list).performItemClick(1);
            assertEquals("Arabic", new SettingsHelper(login).getLanguageName(login));
        } finally {
            // Removing index 1 turns [English, English, Arabic] back into [English, Arabic].
            languages.remove(1);
        }
    }

    @Test
    public void termsFooterOpensTheCompanysTermsPageInTheBrowser() {
        JsonObject company = backend.getStore().data().getAsJsonObject("company");
        // Both fields are set on the live company data before any screen asks for it.
        company.addProperty("is_mile_now", 1);
        company.addProperty("consumerTermsConditionsUrl", "https://aksaru.test/terms");
        try {
            LoginActivity first = open();
            View languageLayout = first.findViewById(R.id.ll_change_language);
            waitUntil(() -> languageLayout.getVisibility() == View.VISIBLE); // the company has come
            // The footer is checked on a second screen, built after the first one's request has
            // brought the company data in.
            LoginActivity login = open();
            View footer = login.findViewById(R.id.ll_bottom);
            assertEquals(View.VISIBLE, footer.getVisibility());
            footer.performClick();
            Intent browser = shadowOf(login).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            assertEquals("https://aksaru.test/terms", browser.getDataString());
        } finally {
            // Resets the two fields even when an assertion failed, so later tests in the class get
            // is_mile_now 0 and an empty terms URL.
            company.addProperty("is_mile_now", 0);
            company.addProperty("consumerTermsConditionsUrl", "");
        }
    }

    @Test
    public void cancelledSocialSignInsStayOnTheLogInScreen() {
        LoginActivity login = open();
        // Each sign-in button starts an activity; giving back RESULT_CANCELED with no data must
        // leave the log-in screen open.
        login.findViewById(R.id.googel_login_button).performClick();
        Intent google = shadowOf(login).getNextStartedActivity();
        shadowOf(login).receiveResult(google, Activity.RESULT_CANCELED, null);

        login.findViewById(R.id.fb_login_button).performClick();
        Intent facebook = shadowOf(login).getNextStartedActivity();
        shadowOf(login).receiveResult(facebook, Activity.RESULT_CANCELED, null);
        assertFalse(login.isFinishing());
    }
}
