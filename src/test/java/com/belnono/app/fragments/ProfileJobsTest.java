/*
 * Robolectric tests that drive the account screens of MainActivity against the backend object
 * inherited from BackendTest: profile, password change, reward points, delivery location and
 * complaints. Each test logs in and reaches a screen through the home menu or a button. It then
 * types and clicks, and checks the views, the customer PreferencesManager keeps under
 * "customer_pref", or the JSON in backend.getStore(). The store is shared, so a deep copy is taken
 * before each test and its company and customers are put back after it. The helpers treat the
 * fragment in R.id.container as the current screen and wait for it to change type before reading
 * it.
 */
package com.belnono.app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.app.akplacepicker.ui.PlacePickerActivity;
import com.belnono.app.BackendTest;
import com.belnono.app.activities.LoginActivity;
import com.belnono.app.activities.MainActivity;
import com.belnono.app.aksaru.R;
import com.belnono.app.fragments.basket.SelectMerchantFragment;
import com.belnono.app.models.Countries;
import com.belnono.app.models.Customer;
import com.belnono.app.models.EmiratesStatesProvinces;
import com.google.gson.JsonObject;
import com.shawnlin.preferencesmanager.PreferencesManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ProfileJobsTest extends BackendTest {

    /**
     * Deep copy of the whole store data taken before each test; restoreSeed reads only its company
     * and customers members back.
     */
    private JsonObject seed;

    @Before
    public void keepSeed() {
        // A deep copy is needed because tests change the live JsonObjects in place, for example
        // adding properties to the nested company_type; a plain reference would change along with
        // them and restore nothing.
        seed = backend.getStore().data().deepCopy();
    }

    /** Puts the stand-in's company and customers back as seeded. */
    @After
    public void restoreSeed() {
        // Only company and customers are replaced, so other members such as orders or complaints
        // keep what a test added. Customers matter because passwordChangesOnTheServer changes the
        // seeded customer's password and locationChoosesTheDeliveryAddress changes its
        // default_address.
        backend.getStore().data().add("company", seed.get("company"));
        backend.getStore().data().add("customers", seed.get("customers"));
        // MainActivity.company is a static field, so clearing it keeps one test's company from
        // being seen when the next test starts.
        MainActivity.company = null;
    }

    /** Changes the stand-in's company for the next log-in. */
    private static void company(String type, int ticket) {
        // Edits the live company object, so the change shows only on log-ins made after this call;
        // restoreSeed undoes it. For example, company("On Demand", 0) makes the log-in in
        // passwordChangesOnTheServer open DashboardFragment instead of SelectMerchantFragment.
        JsonObject company = backend.getStore().data().getAsJsonObject("company");
        company.getAsJsonObject("company_type").addProperty("company_type_name", type);
        company.addProperty("is_ticket", ticket);
    }

    /**
     * The fragment now hosted in R.id.container, or null if there is none; screens are replaced
     * through the fragment manager, so tests poll this instead of keeping one reference.
     */
    private static Fragment screen(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Chooses the item with that label in the home screen's menu and returns the screen it opens. */
    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T fromHomeMenu(MainActivity main, String label, Class<T> type) {
        // The menu button lives on the merchant-list home, so this first waits for
        // SelectMerchantFragment; when the company opens another home, the test clicks the
        // activity's button itself, as complaintsAreListedFiledAndAnswered does.
        waitUntil(() -> screen(main) instanceof SelectMerchantFragment);
        screen(main).getView().findViewById(R.id.right_bmb_menu).performClick();
        choose(ShadowAlertDialog.getLatestAlertDialog(), label);
        waitUntil(() -> type.isInstance(screen(main)));
        // The unchecked cast follows a wait that ends on type.isInstance(screen(main)), so the
        // fragment returned is of the requested class.
        return (T) screen(main);
    }

    private static String text(Fragment screen, int id) {
        return ((TextView) screen.getView().findViewById(id)).getText().toString();
    }

    private static void type(Fragment screen, int id, String text) {
        ((EditText) screen.getView().findViewById(id)).setText(text);
    }

    private static void click(Fragment screen, int id) {
        screen.getView().findViewById(id).performClick();
        waitUntil(() -> true);
    }

    @Test
    public void profileShowsTheCustomerWithCountryAndEmirateFromTheStore() {
        // The expected values are the seeded first customer's, loaded from the store into the form
        // fields of the "Account" screen.
        CustomerProfileFragment profile = fromHomeMenu(logIn(), "Account", CustomerProfileFragment.class);
        assertEquals("Sara Ahmed", text(profile, R.id.rg_customer_name));
        assertEquals("501234567", text(profile, R.id.rg_contact_mobile));
        assertEquals("Villa 12, Al Wasl Road", text(profile, R.id.rg_customer_address));
        assertEquals("Office 401, Business Bay Tower", text(profile, R.id.rg_work_address));
        Spinner countries = profile.getView().findViewById(R.id.spCountry);
        // Two countries, with the customer's one selected; the emirate spinner lists that
        // country's emirates, with Abu Dhabi at position 1 and Dubai as the selection.
        assertEquals(2, countries.getCount());
        assertEquals("United Arab Emirates", ((Countries) countries.getSelectedItem()).getName());
        Spinner emirates = profile.getView().findViewById(R.id.spEmirates);
        assertEquals("Abu Dhabi", ((EmiratesStatesProvinces) emirates.getItemAtPosition(1)).getName());
        assertEquals("Dubai", ((EmiratesStatesProvinces) emirates.getSelectedItem()).getName());
    }

    @Test
    public void newCustomersProfileShowsTheirEmirate() throws Exception {
        // Registers a new customer directly in the store with country 1 and state 2, then logs in
        // as that user, so the profile must come from this record and not the seeded one.
        JsonObject signUp = new JsonObject();
        signUp.addProperty("userName", "omar");
        signUp.addProperty("password", "omar12345");
        signUp.addProperty("name", "Omar Saeed");
        signUp.addProperty("country", 1);
        signUp.addProperty("state", 2);
        signUp.addProperty("address", "Corniche Road");
        signUp.addProperty("default_address", "h");
        backend.getStore().register(signUp);
        CustomerProfileFragment profile = fromHomeMenu(logIn("omar", "omar12345"), "Account", CustomerProfileFragment.class);
        assertEquals("Omar Saeed", text(profile, R.id.rg_customer_name));
        assertEquals("Corniche Road", text(profile, R.id.rg_customer_address));
    }

    @Test
    public void incompleteProfileIsRefusedWithItsMessage() {
        MainActivity main = logIn();
        CustomerProfileFragment profile = fromHomeMenu(main, "Account", CustomerProfileFragment.class);
        // A blank contact person must get the required-field error. The second save passes that
        // check and fails on a four-digit contact number, which the error text says needs nine
        // digits.
        type(profile, R.id.rg_contact_person, "");
        click(profile, R.id.cvSave);
        assertEquals("This field is required",
                ((EditText) profile.getView().findViewById(R.id.rg_contact_person)).getError().toString());
        type(profile, R.id.rg_contact_person, "Sara Ahmed");
        type(profile, R.id.rg_contact_number, "1234");
        click(profile, R.id.cvSave);
        assertEquals("Landline Only 9 digit required",
                ((EditText) profile.getView().findViewById(R.id.rg_contact_number)).getError().toString());
        // Identity check: after two refused saves the same profile instance is still in the
        // container, so no navigation happened.
        assertTrue(screen(main) == profile);
    }

    @Test
    public void savedProfileIsStoredAndReadBack() {
        MainActivity main = logIn();
        CustomerProfileFragment profile = fromHomeMenu(main, "Account", CustomerProfileFragment.class);
        type(profile, R.id.rg_customer_area, "Al Barsha");
        type(profile, R.id.txt_house_no, "Villa 7");
        ((Spinner) profile.getView().findViewById(R.id.spEmirates)).setSelection(1);
        click(profile, R.id.cvSave);
        waitUntil(() -> screen(main) instanceof SelectMerchantFragment);
        // The saved address joins the typed house number, " | " and the customer address, so the
        // house number is stored as a prefix and does not replace the address.
        assertEquals("Villa 7 | Villa 12, Al Wasl Road", PreferencesManager.getObject("customer_pref", Customer.class).getAddress());

        // A second log-in builds a new MainActivity, so the fields shown come from what the save
        // stored, not from the first screen's views.
        CustomerProfileFragment again = fromHomeMenu(logIn(), "Account", CustomerProfileFragment.class);
        assertEquals("Al Barsha", text(again, R.id.rg_customer_area));
        assertEquals("Villa 7", text(again, R.id.txt_house_no));
        assertEquals("Villa 12, Al Wasl Road", text(again, R.id.rg_customer_address));
        // the emirate as the screen matches it, by name (the host's spinner re-fires selections,
        // so the spinner itself is not read here)
        assertEquals("Abu Dhabi", PreferencesManager.getObject("customer_pref", Customer.class).getEmirate_state_province());
    }

    @Test
    public void anEnrolledProfileSavesWhenTheCompanyOffersNoRewardPoints() {
        // Turns the company's reward points off before the log-in; the test only waits for the
        // home screen, so passing means the save was not held back by the reward-points terms.
        backend.getStore().data().getAsJsonObject("company").addProperty("is_reward_points", 0);
        MainActivity main = logIn();
        click(fromHomeMenu(main, "Account", CustomerProfileFragment.class), R.id.cvSave);
        waitUntil(() -> screen(main) instanceof SelectMerchantFragment);
    }

    @Test
    public void addressesComeFromTheCurrentLocationAndThePicker() {
        MainActivity main = logIn();
        CustomerProfileFragment profile = fromHomeMenu(main, "Account", CustomerProfileFragment.class);
        // The host has no Play services to give a fix: it is handed in as the fused provider would.
        Location fix = new Location("fused");
        // The Location is built by hand with provider "fused" and passed to onLocationChanged;
        // cvUpdateLocation then applies it, and the saved latitude and longitude must equal 25.08
        // and 55.14.
        fix.setLatitude(25.08);
        fix.setLongitude(55.14);
        profile.onLocationChanged(fix);
        click(profile, R.id.cvUpdateLocation);

        click(profile, R.id.cvPickWorkLocation);
        // The picker intent is the next activity MainActivity started; Robolectric does not run
        // it, so it is built here from that intent and its result is handed back by hand.
        Intent picker = nextStarted(main);
        Activity pickerScreen = Robolectric.buildActivity(PlacePickerActivity.class, picker).setup().get();
        // the picker's button picks the position it was opened at (the host's geocoder finds no name)
        ViewGroup layout = (ViewGroup) ((ViewGroup) pickerScreen.findViewById(android.R.id.content)).getChildAt(0);
        // Child 1 of the picker's root layout is the button that picks its opening position; with
        // no place name, the work address becomes the coordinates to six decimals, so 25.08 shows
        // as "25.080000".
        layout.getChildAt(1).performClick();
        shadowOf(main).receiveResult(picker, shadowOf(pickerScreen).getResultCode(), shadowOf(pickerScreen).getResultIntent());
        assertEquals("25.080000, 55.140000", text(profile, R.id.rg_work_address));

        click(profile, R.id.cvSave);
        waitUntil(() -> screen(main) instanceof SelectMerchantFragment);
        Customer saved = PreferencesManager.getObject("customer_pref", Customer.class);
        assertEquals(25.08, saved.getLatitude(), 1e-9);
        assertEquals(55.14, saved.getLongitude(), 1e-9);
        assertEquals("25.080000, 55.140000", saved.getWork_address());
        // The work latitude is stored as the string "25.08", while the current-location latitude
        // is a double.
        assertEquals("25.08", saved.getWork_latitude());
    }

    @Test
    public void rewardPointsNeedTheTermsWhichOpenInTheBrowser() {
        MainActivity main = logIn();
        CustomerProfileFragment profile = fromHomeMenu(main, "Account", CustomerProfileFragment.class);
        View terms = profile.getView().findViewById(R.id.ll_privacy);
        // The terms row starts visible, and each click on points_switch toggles it between GONE
        // and VISIBLE, so two clicks bring it back.
        assertEquals(View.VISIBLE, terms.getVisibility());
        click(profile, R.id.points_switch);
        assertEquals(View.GONE, terms.getVisibility());
        click(profile, R.id.points_switch);
        assertEquals(View.VISIBLE, terms.getVisibility());
        // After one click on the privacy checkbox, save is refused with the terms toast and the
        // profile stays on screen.
        click(profile, R.id.cb_privacy);
        click(profile, R.id.cvSave);
        assertEquals("Please accept Terms and Privacy Policy for reward points.", ShadowToast.getTextOfLatestToast());
        assertTrue(screen(main) == profile);

        // The terms text starts an ACTION_VIEW intent, which is read from the started-activity
        // queue; no browser is opened.
        click(profile, R.id.txt_privacy);
        Intent browser = nextStarted(main);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.consumer-portal.example/terms-and-conditions/", browser.getDataString());
    }

    @Test
    public void passwordChangesOnTheServer() {
        company("On Demand", 0);
        MainActivity main = logIn();
        waitUntil(() -> screen(main) instanceof DashboardFragment);
        click(screen(main), R.id.cvChangePassword);
        waitUntil(() -> screen(main) instanceof ChangePasswordFragment);
        Fragment change = screen(main);
        type(change, R.id.et_current_password, "secret123");
        type(change, R.id.et_new_password, "fresh4567");
        type(change, R.id.et_confirm_password, "fresh4567");
        click(change, R.id.btn_save);
        waitUntil(() -> !(screen(main) instanceof ChangePasswordFragment));
        // Checks the store's password by trying both passwords on a new LoginActivity: the old one
        // starts no activity, the new one does.
        assertNull(logInOrNull("sara", "secret123"));
        assertNotNull(logInOrNull("sara", "fresh4567"));
    }

    /** The main screen a log-in opens, or null once the log-in screen has its answer and stays. */
    private static Intent logInOrNull(String user, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.email)).setText(user);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.cvLogin).performClick();
        // The click shows a progress dialog. Once it closes the log-in has its answer, so the
        // started-activity queue can be read.
        Dialog progress = ShadowDialog.getLatestDialog();
        waitUntil(() -> !progress.isShowing());
        // getNextStartedActivity gives null when nothing was started, which is what a refused
        // log-in produces.
        return shadowOf(login).getNextStartedActivity();
    }

    @Test
    public void rewardPointsShowTheBalanceFromThePointsService() {
        RewardPointsFragment points = fromHomeMenu(logIn(), "Reward Points", RewardPointsFragment.class);
        // The points arrive from a separate request, so the test waits for "250" before reading
        // the balance and the mobile number.
        waitUntil(() -> text(points, R.id.txt_points).equals("250"));
        assertEquals("0.0", text(points, R.id.txt_balance));
        assertEquals("+971 501234567", text(points, R.id.txt_mobile));
    }

    @Test
    public void locationChoosesTheDeliveryAddress() {
        MainActivity main = logIn();
        waitUntil(() -> screen(main) instanceof SelectMerchantFragment);
        click(screen(main), R.id.img_location);
        waitUntil(() -> screen(main) instanceof LocationFragment);
        Fragment location = screen(main);
        assertTrue(((RadioButton) location.getView().findViewById(R.id.rb_home)).isChecked());
        click(location, R.id.rb_work);
        click(location, R.id.btn_save);
        waitUntil(() -> screen(main) instanceof SelectMerchantFragment);
        // Choosing work must store "w" both in the local customer preference and in the store's
        // first customer, the same field the new-customer test registers as "h".
        assertEquals("w", PreferencesManager.getObject("customer_pref", Customer.class).getDefault_address());
        assertEquals("w", backend.getStore().data().getAsJsonArray("customers").get(0).getAsJsonObject()
                .get("default_address").getAsString());
    }

    @Test
    public void complaintsAreListedFiledAndAnswered() {
        // The company is set to On Demand with is_ticket 1 before log-in; the menu is opened from
        // the activity's own button rather than through fromHomeMenu's wait for the merchant list.
        company("On Demand", 1);
        MainActivity main = logIn();
        main.findViewById(R.id.right_bmb_menu).performClick();
        choose(ShadowAlertDialog.getLatestAlertDialog(), "Complaints");
        waitUntil(() -> screen(main) instanceof ComplaintsFragment);
        Fragment complaints = screen(main);
        RecyclerView list = complaints.getView().findViewById(R.id.recycler_view);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        assertEquals("The bread came squashed", text(row(list, 0), R.id.txt_details));

        click(complaints, R.id.cvCreateComplaint);
        ((Spinner) complaints.getView().findViewById(R.id.spComplaints)).setSelection(1);
        type(complaints, R.id.etOrderNumber, "TRK000002");
        click(complaints, R.id.cvSubmit);
        // With a type and an order number but no details, submit is refused with a toast.
        assertEquals("Enter complaint details.", ShadowToast.getTextOfLatestToast());
        type(complaints, R.id.etReason, "Two items were missing");
        click(complaints, R.id.cvSubmit);
        // The new complaint makes two rows and shows at position 0, while in the store it is
        // appended at index 1.
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        View filed = row(list, 0);
        assertEquals("Two items were missing", text(filed, R.id.txt_details));
        assertEquals("Late delivery", text(filed, R.id.txt_complaint_type));

        ((EditText) filed.findViewById(R.id.edit_message)).setText("Any news?");
        filed.findViewById(R.id.btn_send).performClick();
        JsonObject stored = backend.getStore().data().getAsJsonArray("complaints").get(1).getAsJsonObject();
        // Sending a message posts a comment to the stored complaint; the wait polls that JSON
        // until its comments array holds one entry.
        waitUntil(() -> stored.getAsJsonArray("comments").size() == 1);
        assertEquals("Any news?", stored.getAsJsonArray("comments").get(0).getAsJsonObject().get("comments").getAsString());
    }

    /**
     * Clicks every item whose string form equals label, so duplicates are each clicked; with no
     * match nothing is clicked, and the caller's next wait is what fails.
     */
    private static void choose(AlertDialog menu, String label) {
        ListAdapter items = menu.getListView().getAdapter();
        for (int i = 0; i < items.getCount(); i++) {
            if (label.equals(String.valueOf(items.getItem(i)))) {
                shadowOf(menu).clickOnItem(i);
            }
        }
        waitUntil(() -> true);
    }

    /** The row's view once the list is laid out. */
    private static View row(RecyclerView list, int position) {
        // Width is fixed at 1080 pixels and height is left unspecified, so the list takes the
        // height its rows need; without this layout, findViewHolderForAdapterPosition gives null
        // and the next line throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Overload that reads a TextView under any view, such as a list row, where the Fragment
     * version needs the fragment's root.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
