/*
 * Exercises the two account screens reached from the log-in screen, each test opening its screen
 * through openFromLogin once the language data has arrived. Sign-up is checked twice: once for its
 * validation messages, and once for a full registration (country list, generated user name,
 * address from the place picker, terms box) followed by a log-in with the new account. Forgot
 * password is checked by logging in with the temporary password its dialog shows.
 */
package com.belnono.app.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import com.app.akplacepicker.ui.PlacePickerActivity;
import com.belnono.app.BackendTest;
import com.belnono.app.aksaru.R;
import com.belnono.app.database.realm.AppRealmStore;
import com.belnono.app.models.Countries;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Sign-up and forgot password, opened from the log-in screen. */
public class AccountJobsTest extends BackendTest {

    /** The log-in screen once the language data (with the company) has come, and the screen its link opens. */
    private static <T extends Activity> T openFromLogin(int link, Class<T> type) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View languageLayout = login.findViewById(R.id.ll_change_language);
        // The language row turns visible only after the language data has come, so this holds the
        // link's click until then.
        waitUntil(() -> languageLayout.getVisibility() == View.VISIBLE);
        login.findViewById(link).performClick();
        // This pops the intent the link started, and the assertion checks it targets the expected
        // screen before building that screen from it.
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, next).setup().get();
        // getNextStartedActivity removes each intent it returns, so this empty loop drains what
        // the new screen started during setup. Later checks then see only intents the test's own
        // clicks cause.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // the screen's own start requests (location permission) are not part of the job
        }
        return activity;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * The mobile number is fixed; its last four digits end the user name the form builds from
     * first and last name, as the etUserName assertion shows with 2233.
     */
    private static void fill(SignupActivity signup, String first, String last, String password, String confirm) {
        type(signup, R.id.etName, first);
        type(signup, R.id.etLastName, last);
        type(signup, R.id.etMobile, "0501112233");
        type(signup, R.id.password, password);
        type(signup, R.id.confirm_password, confirm);
    }

    @Test
    public void signUpWithAFieldMissingStopsWithTheFormsMessages() {
        SignupActivity signup = openFromLogin(R.id.txt_new_user, SignupActivity.class);
        fill(signup, "Omar", "", "pass1234", "pass9999");
        signup.findViewById(R.id.cvSignup).performClick();

        assertEquals("This field is required", ((EditText) signup.findViewById(R.id.etLastName)).getError().toString());
        assertEquals("Passwords do not match", ((EditText) signup.findViewById(R.id.confirm_password)).getError().toString());
        // The address field is empty because no place was picked, so it carries the same
        // required-field error.
        assertEquals("This field is required", ((EditText) signup.findViewById(R.id.rg_customer_address)).getError().toString());
        assertEquals("Please accept our terms and condition to move further", ShadowToast.getTextOfLatestToast());
        assertFalse(signup.isFinishing());
    }

    @Test
    public void signUpRegistersAndTheNewAccountLogsIn() {
        SignupActivity signup = openFromLogin(R.id.txt_new_user, SignupActivity.class);
        Spinner countries = signup.findViewById(R.id.spCountry);
        // Waits for the country list the server sends; with two entries, the one at index 1 is
        // Oman, and its states (country id 1, three of them) are then in the local store.
        waitUntil(() -> countries.getAdapter() != null && countries.getAdapter().getCount() == 2);
        assertEquals("Oman", ((Countries) countries.getAdapter().getItem(1)).getName());
        assertEquals(3, new AppRealmStore().getStatesByCountry(1).size());

        fill(signup, "Omar", "Khan", "pass1234", "pass1234");
        assertEquals("Omar_Khan_2233", ((EditText) signup.findViewById(R.id.etUserName)).getText().toString());

        // The host has no Play services location: the position comes as the fused provider would give it.
        Location here = new Location("fused");
        here.setLatitude(25.2);
        here.setLongitude(55.27);
        // The location is handed to the screen directly, as the provider's callback would deliver
        // it.
        signup.onLocationChanged(here);
        signup.findViewById(R.id.ll_home_select).performClick();
        Intent pickerIntent = shadowOf(signup).getNextStartedActivity();
        PlacePickerActivity picker = Robolectric.buildActivity(PlacePickerActivity.class, pickerIntent).setup().get();
        ViewGroup pickerLayout = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        // The index 1 child depends on the picker's own layout; a change there makes this click
        // hit another view.
        pickerLayout.getChildAt(1).performClick(); // its "select this place" button
        // Passes the picker's result code and data back to sign-up, as onActivityResult would
        // receive them.
        shadowOf(signup).receiveResult(pickerIntent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The address shows latitude and longitude to six decimals, so 25.2 and 55.27 become
        // 25.200000 and 55.270000.
        assertEquals("25.200000, 55.270000", ((EditText) signup.findViewById(R.id.rg_customer_address)).getText().toString());

        // Ticking the privacy box removes the terms message that stopped the first test.
        signup.findViewById(R.id.cb_privacy).performClick();
        signup.findViewById(R.id.cvSignup).performClick();
        // nextStarted waits for the server's reply, after which sign-up returns to the log-in
        // screen.
        Intent back = nextStarted(signup);
        assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("Sign up complete", ShadowToast.getTextOfLatestToast());
        assertTrue(signup.isFinishing());

        // A log-in with the generated user name and the chosen password shows the account was
        // stored by the backend.
        assertNotNull(logIn("Omar_Khan_2233", "pass1234"));
    }

    @Test
    public void forgotPasswordResetsItThroughTheBackend() {
        ForgotPassActivity forgot = openFromLogin(R.id.txt_forgot_password, ForgotPassActivity.class);
        type(forgot, R.id.et_forgot_user, "sara");
        forgot.findViewById(R.id.btn_reset_password).performClick();
        // The progress dialog is itself an AlertDialog, so the wait skips it until the reply's
        // message dialog is the latest one.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String message = shadowOf(dialog).getMessage().toString();
        assertTrue(message, message.startsWith("Your password was reset. Temporary password: "));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(forgot.isFinishing());

        // The temporary password is taken as the text after the message's last space, which works
        // only while that password holds no space.
        assertNotNull(logIn("sara", message.substring(message.lastIndexOf(' ') + 1)));
    }
}
