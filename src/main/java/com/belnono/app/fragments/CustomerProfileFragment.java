/*
 * Edits a customer profile cached in preferences. onViewReady binds the views, reads the cached
 * Customer and lets populateFields fill the form. submitCustomer then validates the input, writes
 * it back into the same object and sends it to the API, whose onResult caches the reply and leaves
 * the screen. Home and work coordinates come from two sources: the device's current fix, which
 * AddressGeocoder turns into text delivered to onAddressSelected, or a place-picker activity whose
 * result reaches onActivityResult. The company and translated labels are loaded in onCreate, ahead
 * of the view setup that uses them, and the labels are reapplied on every resume.
 */
package com.belnono.app.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;

import com.app.akplacepicker.models.AddressData;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.maps.model.LatLng;
import com.hbb20.CountryCodePicker;
import com.belnono.app.adapters.CountrySpinnerAdapter;
import com.belnono.app.adapters.StateSpinnerAdapter;
import com.belnono.app.activities.MainActivity;
import com.belnono.app.aksaru.R;
import com.belnono.app.base.BaseFragment;
import com.belnono.app.data.api.ApiCallback;
import com.belnono.app.data.storage.AddressGeocoder;
import com.belnono.app.data.storage.SettingsHelper;
import com.belnono.app.listeners.BackPressListener;
import com.belnono.app.models.Company;
import com.belnono.app.models.Countries;
import com.belnono.app.models.Customer;
import com.belnono.app.models.EmiratesStatesProvinces;
import com.belnono.app.models.LanguageLabels;
import com.belnono.app.models.RedeemPoints;
import com.belnono.app.util.AppHelper;
import com.belnono.app.util.AppUtils;
import com.belnono.app.util.ConnectivityHelper;
import com.belnono.app.util.LocationListener2;
import com.shawnlin.preferencesmanager.PreferencesManager;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Serves as its own callback for several sources: the API save reply, geocoded address text, the
 * reward-points switch, the four location cards, location fixes and back presses.
 */
public class CustomerProfileFragment extends BaseFragment implements ApiCallback<Customer>,
        AddressGeocoder.AddressCallback, GoogleApiClient.OnConnectionFailedListener,
        CompoundButton.OnCheckedChangeListener, View.OnClickListener, LocationListener2.LocationCallback, AdapterView.OnItemSelectedListener, BackPressListener {

    /**
     * Profile being edited. It is read from preferences in onViewReady, copied into the form by
     * populateFields and changed in place by submitCustomer. When nothing is cached it is null,
     * and submitCustomer creates a fresh one.
     */
    private Customer customer;
    /**
     * Countries in the same order as the country spinner's adapter; countrySelectionListener uses
     * a spinner position directly as an index into this list.
     */
    private List<Countries> countries;
    /**
     * States of the currently chosen country; replaced whenever the user picks another country.
     */
    private List<EmiratesStatesProvinces> emiratesStates;
    private EditText customerNameField, emailField, contactPersonField, landlineField,
            homeAddressField, workAddressField, areaField, houseNoField, officeNoField, identificationField;
    /**
     * Coordinates behind the home and work address texts. submitCustomer refuses to save while the
     * home coordinates are zero, and it sends "0" for work when workLocation is null.
     */
    protected Location homeLocation, workLocation;
    private EditText mobileField;
    private CardView saveCard;

    private Typeface poppinsTypeface;
    /**
     * Last place names from the picker or geocoder; onAddressSelected overwrites workAddressText
     * on every geocode, whichever field it fills.
     */
    private String homeAddressText;
    private String workAddressText;
    /**
     * Set when an update card is tapped, so that the next geocoded address fills that field.
     * Cleared once the field is filled or when the user focuses it.
     */
    private boolean homeAddressPending;
    private boolean workAddressPending;
    /**
     * Lets geocoded text fill both address fields unasked. It only acts while customerId is
     * negative, and it is switched off for this view once either address field gains focus.
     */
    private boolean autoFillAddress;
    /**
     * Mirrors the reward-points switch; only onCheckedChanged writes it.
     */
    private boolean rewardPointsEnabled;
    private Spinner countrySpinner, emiratesSpinner, stateSpinner;
    /**
     * Selected country id. The value 0 means none, and submitCustomer refuses to save with it.
     */
    private int countryId = 0;
    /**
     * Selected state id; reset to 0 whenever the user changes the country.
     */
    private int stateId = 0;
    /**
     * While false, the next country selection callback is swallowed and only sets this back to
     * true. That way a selection made by populateFields in code does not reload the states or
     * reset stateId.
     */
    private boolean countrySpinnerInitialized;
    /**
     * Home and work are exclusive toggles: after any click handler at most one is true, and saving
     * needs one of them.
     */
    private boolean homeSelected = false;
    private boolean workSelected = false;
    /**
     * Terms acceptance. submitCustomer checks it only when reward points are on and their layout
     * is visible.
     */
    private boolean privacyAccepted;
    private RedeemPoints redeemPoints;
    /**
     * Language name from SettingsHelper. Labels are loaded only when it is not "English", ignoring
     * case.
     */
    private String languageCode = "";
    /**
     * Translation table used by updateLabels; while it is empty, the built-in English texts stay.
     */
    private ArrayList<LanguageLabels> languageLabels = new ArrayList<LanguageLabels>();
    /**
     * Id of the chosen language; 0 and -1 both count as no language.
     */
    private long languageId = 0L;
    private SettingsHelper languageLabelsLoader;

    /**
     * Search hint and confirm-button text handed to the place picker; updateLabels replaces them
     * with translations.
     */
    private String searchAddressLabel = "Search Address";
    private String confirmAddressLabel = "Confirm Address";
    /**
     * First company row from the database, or null. It drives the colors, the links, whether
     * reward points are visible and the phone country.
     */
    private Company company;

    private ImageView homeRadio;
    private ImageView workRadio;
    private ImageView privacyCheckIcon;
    private LinearLayout rewardPointsLayout;
    private TextView pointsText;
    private SwitchCompat rewardPointsSwitch;
    private TextView privacyText;
    private TextView bounzIdText;
    private LinearLayout privacyLayout;
    private TextView homeAddressLabel;
    private TextView workAddressLabel;
    private TextView countryLabel;
    private TextView statesLabel;
    private ImageView saveIcon;
    private TextView saveText;
    private TextView changePasswordText, tvUpdateLocation, tvPickLocation, tvUpdateWorkLocation, tvPickWorkLocation;
    private ImageView updateAddressIcon, pickAddressIcon, updateWorkAddressIcon, pickWorkAddressIcon;
    private CardView cvUpdateLocation, cvPickLocation, cvUpdateWorkLocation, cvPickWorkLocation, cvEmirate;
    private CardView cvChangePassword;
    private CountryCodePicker phoneCountryPicker;
    /**
     * Read from the customer_id argument in onCreate. It stays 0 when the no-argument factory is
     * used.
     */
    private long customerId;

    /**
     * Turns currentLocation into address text in the background, and the answer arrives at
     * onAddressSelected. Callers must make sure currentLocation is non-null. Offline nothing
     * happens, so any pending flag set by onClick stays set until a later geocode succeeds.
     */
    private void requestCurrentLocation() {
        if (ConnectivityHelper.getInstance().isConnected()) {

            new AddressGeocoder(CustomerProfileFragment.this)
                    .geocode(new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()));
        }
    }

    /**
     * Takes the first stored company, if any. On a null or empty list company stays null, and
     * every color helper then keeps its fallback.
     */
    private void loadCompany() {
        List<Company> companies = getDatabase().getCompanies();

        if (companies != null && companies.size() > 0) {
            company = companies.get(0);
        }
    }

    /**
     * Returns the company's primary text colour, or a fixed fallback color when the company is
     * missing or its value is empty. Color.parseColor throws IllegalArgumentException if the
     * stored string is not a valid color.
     */
    private int resolvePrimaryTextColor() {
        int color = Color.parseColor("#4a4a4a");

        if (company != null && company.getPrimaryTextColour().length() > 0) {
            color = Color.parseColor(company.getPrimaryTextColour());
        }
        return color;
    }

    /**
     * Fills languageLabels from the database, but only for a non-English language with a real id.
     * It needs languageLabelsLoader, which onCreate creates just before calling this. If
     * getDatabase() returns null, the previous labels are kept.
     */
    private void loadLanguageLabels() {
        languageId = languageLabelsLoader.getLanguageId(getActivity());
        languageCode = languageLabelsLoader.getLanguageName(getActivity());

        if (!languageCode.equalsIgnoreCase("English")) {
            if (languageId != 0 && languageId != -1) {
                if (getDatabase() != null) {
                    if (languageLabels != null)
                        languageLabels.clear();
                    languageLabels = getDatabase().getLanguageLabels("16", languageId);
                }
            }
        }
    }

    public CustomerProfileFragment() {

    }

    /**
     * Factory without a customer id. onCreate then reads customerId as 0, and address autofill
     * stays off because it needs a negative id.
     */
    public static CustomerProfileFragment newInstance() {
        final CustomerProfileFragment record = new CustomerProfileFragment();
        Bundle args = new Bundle();
        record.setArguments(args);
        return record;
    }

    /**
     * Stores the id under customer_id, the key that onCreate reads back.
     */
    public static CustomerProfileFragment newInstance(long customerId) {
        final CustomerProfileFragment record = new CustomerProfileFragment();
        Bundle args = new Bundle();
        args.putLong("customer_id", customerId);
        record.setArguments(args);
        return record;
    }

    /**
     * Validates the form, copies it into customer and sends it to the API. Every check runs, so
     * each failing check shows its toast. Only one missing required field gets an error and focus,
     * unless the landline check also fails. Name, email, default address and coordinates are
     * written to customer before the cancel test, so they stay on the object even when the save is
     * refused.
     */
    private void submitCustomer() {
        // A fresh Customer gets no id. An existing one is stamped with customerId from the
        // arguments, which is 0 if none was passed.
        if (customer == null) {
            customer = new Customer();
        } else {
            customer.setCustomer_id(customerId);
        }
        String address, name, email, phone, area, contactPerson, mobileNumber, location, houseNo, officeNo, identification;
        name = customerNameField.getText().toString();
        email = emailField.getText().toString();
        phone = landlineField.getText().toString();
        mobileNumber = mobileField.getText().toString();
        contactPerson = contactPersonField.getText().toString();
        address = homeAddressField.getText().toString();
        houseNo = houseNoField.getText().toString();
        officeNo = officeNoField.getText().toString();
        location = workAddressField.getText().toString();
        area = areaField.getText().toString();
        identification = identificationField.getText().toString();


        boolean cancel = false;

        // check for customer name
        if (TextUtils.isEmpty(name)) {
            customerNameField.setError(getString(R.string.error_field_required));
            customerNameField.requestFocus();
            cancel = true;
        } else if (TextUtils.isEmpty(contactPerson)) {
            contactPersonField.setError(getString(R.string.error_field_required));
            contactPersonField.requestFocus();
            cancel = true;
        } else if (TextUtils.isEmpty(mobileNumber)) {
            mobileField.setError(getString(R.string.error_field_required));
            mobileField.requestFocus();
            cancel = true;
        } else if (TextUtils.isEmpty(address)) {
            homeAddressField.setError(getString(R.string.error_field_required));
            homeAddressField.requestFocus();
            cancel = true;
        }

        // Landline is optional, but if given it must be exactly 9 characters. For example,
        // "041234567" passes, while "04123456" (8 characters) fails and takes focus from any
        // earlier field.
        if (!TextUtils.isEmpty(phone)) {
            if (phone.length() != 9) {
                landlineField.setError("Landline Only 9 digit required");
                landlineField.requestFocus();
                cancel = true;
            }
        }

        // countryId is set either by populateFields, when the stored country matches a row, or by
        // a user pick in countrySelectionListener. If neither happened it is still 0.
        if (countryId == 0) {
            cancel = true;
            Toast.makeText(getActivity(), "Please Select Country", Toast.LENGTH_LONG).show();

        }

        if (!homeSelected && !workSelected) {
            cancel = true;
            Toast.makeText(getActivity(), "Please select Home or Work.", Toast.LENGTH_LONG).show();

        }

        // Acceptance is demanded only when the switch is on and the reward layout is shown.
        // populateFields hides that layout when the company flag is not 1, which removes this
        // requirement.
        if (rewardPointsEnabled && rewardPointsLayout.getVisibility() == View.VISIBLE) {
            if (!privacyAccepted) {
                cancel = true;
                Toast.makeText(getActivity(), "Please accept Terms and Privacy Policy for reward points.", Toast.LENGTH_LONG).show();

            }
        }

        // Home is tested last, so "h" would win if both were set. With neither set,
        // default_address keeps its earlier value, but the save is cancelled anyway.
        if (workSelected)
            customer.setDefault_address("w");
        if (homeSelected)
            customer.setDefault_address("h");

        // house / office numbers are stored in front of the address, separated by " | "
        String houseNumber = "";
        String officeNumber = "";
        // Example: house "12" and address "Main St" are stored as "12 | Main St". populateFields
        // splits this back on "|" and trims both parts. An empty house number stores the bare
        // address.
        if (!TextUtils.isEmpty(houseNo))
            houseNumber = houseNo + " | ";
        if (!TextUtils.isEmpty(officeNo))
            officeNumber = officeNo + " | ";

        customer.setName(name);
        customer.setEmail(email);

        // Without home coordinates both are set to 0, and the zero check below then refuses to
        // save.
        if (homeLocation != null) {
            customer.setLatitude(homeLocation.getLatitude());
            customer.setLongitude(homeLocation.getLongitude());
        } else {
            customer.setLatitude(0);
            customer.setLongitude(0);
        }

        // Work coordinates are stored as strings. With no workLocation the work address is
        // cleared, even if its text field holds text.
        if (workLocation != null) {
            customer.setWork_address(officeNumber + location);
            customer.setWork_latitude("" + workLocation.getLatitude());
            customer.setWork_longitude("" + workLocation.getLongitude());
        } else {
            customer.setWork_address("");
            customer.setWork_latitude("0");
            customer.setWork_longitude("0");
        }

        // A coordinate of exactly 0 on either axis counts as missing. So a point on the equator or
        // the prime meridian is refused as well.
        if (customer.getLongitude() == 0 || customer.getLatitude() == 0) {
            Toast.makeText(getActivity(), "Please update address first", Toast.LENGTH_LONG).show();
            cancel = true;
        }

        if (cancel) {
            return;
        }
        // These fields are written only after validation passes. The created-at stamp is set to
        // the current time on every save, not only the first.
        customer.setQuantity(0);
        customer.setAddress(houseNumber + address);
        customer.setCustomer_identification(identification);
        customer.setArea(area);
        customer.setPhoneNumber(phone);
        customer.setMobileNumber(mobileNumber);
        customer.setContactPerson(contactPerson);
        // The emirate id is whatever the emirates adapter reports as the id of the selected item.
        customer.setEmirate_province_state_id(emiratesSpinner.getSelectedItemId());
        customer.setCountry_id(countryId);
        customer.setState_id(stateId);
        customer.setMCreated_at(AppUtils.formatTimestamp(System.currentTimeMillis()));
        customer.setIs_reward_points(rewardPointsEnabled);

        // The progress indicator stays up until onResult hides it, and onResult is also where the
        // API's reply arrives.
        showProgress(getString(R.string.submitting_request), false);
        getApiClient().saveCustomer(customer, 0, this, true, null);
    }

    @Override
    public void onResult(Customer customer, boolean isNew, String message) {
        hideProgress();
        PreferencesManager.putObject("customer_pref", customer);
        getActivity().onBackPressed();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_register_customer;
    }

    public void onClickView(View view) {

    }

    @Override
    protected void onViewReady(View view, @Nullable Bundle savedInstanceState) {
        // Binds all views, wires the listeners and gives the spinners their adapters, then fills
        // and themes the form.
        getActivity().setTitle("");
        MainActivity.updateHeaderState(getString(R.string.myaccount), false, false);
        poppinsTypeface = Typeface.createFromAsset(getResources().getAssets(), "Poppins-Regular.ttf");
        // Registers this fragment for back presses; onBackRequested removes the registration
        // again.
        getNavigator().setBackPressListener(this);
        // Uses the same preferences key that onResult writes. null means no stored profile,
        // and populateFields then fills nothing.
        customer = (Customer) PreferencesManager.getObject("customer_pref", Customer.class);
        customerNameField = (EditText) view.findViewById(R.id.rg_customer_name);
        identificationField = view.findViewById(R.id.rg_customer_identity);
        landlineField = (EditText) view.findViewById(R.id.rg_contact_number);
        mobileField = (EditText) view.findViewById(R.id.rg_contact_mobile);
        contactPersonField = (EditText) view.findViewById(R.id.rg_contact_person);
        homeAddressField = (EditText) view.findViewById(R.id.rg_customer_address);
        workAddressField = (EditText) view.findViewById(R.id.rg_work_address);
        areaField = (EditText) view.findViewById(R.id.rg_customer_area);
        emailField = (EditText) view.findViewById(R.id.rg_customer_email);
        // Points membership data from preferences; populateFields shows its customer id when one
        // is present.
        redeemPoints = (RedeemPoints) PreferencesManager.getObject("redeem_points_pref", RedeemPoints.class);
        updateAddressIcon = view.findViewById(R.id.update_address);
        pickAddressIcon = view.findViewById(R.id.pick_address);
        updateWorkAddressIcon = view.findViewById(R.id.update_work_address);
        pickWorkAddressIcon = view.findViewById(R.id.pick_work_address);
        tvUpdateLocation = view.findViewById(R.id.tvUpdateLocation);
        tvPickLocation = view.findViewById(R.id.tvpickLocation);
        tvUpdateWorkLocation = view.findViewById(R.id.tvUpdateWorkLocation);
        tvPickWorkLocation = view.findViewById(R.id.tvpickWorkLocation);
        saveIcon = view.findViewById(R.id.rg_save);
        saveText = view.findViewById(R.id.save_text);
        cvChangePassword = view.findViewById(R.id.cvChangePassword);
        cvChangePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getNavigator().replaceFragment(ChangePasswordFragment.newInstance(), true, true);
            }
        });
        changePasswordText = view.findViewById(R.id.txt_change_password);

        phoneCountryPicker = view.findViewById(R.id.ccp_loadFullNumber);
        phoneCountryPicker.setTypeFace(poppinsTypeface);

        homeAddressLabel = view.findViewById(R.id.txt_home_address);
        workAddressLabel = view.findViewById(R.id.txt_work_address);
        countryLabel = view.findViewById(R.id.tvCountry);
        statesLabel = view.findViewById(R.id.tvEmirates);

        cvUpdateLocation = view.findViewById(R.id.cvUpdateLocation);
        // All four location cards share this fragment's onClick, which tells them apart by
        // comparing view identity.
        cvUpdateLocation.setOnClickListener(this);

        cvPickLocation = view.findViewById(R.id.cvPickLocation);
        cvPickLocation.setOnClickListener(this);

        cvUpdateWorkLocation = view.findViewById(R.id.cvUpdateWorkLocation);
        cvUpdateWorkLocation.setOnClickListener(this);

        cvPickWorkLocation = view.findViewById(R.id.cvPickWorkLocation);
        cvPickWorkLocation.setOnClickListener(this);

        cvEmirate = view.findViewById(R.id.cvEmirate);

        saveCard = view.findViewById(R.id.cvSave);

        saveCard.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                submitCustomer();
            }
        });


        // Reset on every view creation, so a rebuilt view starts with autofill on and no pending
        // geocode.
        homeAddressPending = false;
        workAddressPending = false;
        countrySpinnerInitialized = false;
        autoFillAddress = true;
        countries = new ArrayList<Countries>();
        emiratesStates = new ArrayList<EmiratesStatesProvinces>();
        emiratesSpinner = (Spinner) view.findViewById(R.id.spEmirates);
        countrySpinner = (Spinner) view.findViewById(R.id.spCountry);
        countrySpinner.setOnItemSelectedListener(countrySelectionListener);
        stateSpinner = (Spinner) view.findViewById(R.id.spState);
        // Replaces the empty list with the database list, so the adapter and
        // countrySelectionListener index the same object.
        countries = getDatabase().getCountries();
        countrySpinner.setAdapter(new CountrySpinnerAdapter(getActivity(), countries, company));
        // The emirates spinner starts with every state. A user's country change narrows it through
        // getStatesByCountry.
        emiratesSpinner.setAdapter(new StateSpinnerAdapter(getActivity(), getDatabase().getEmiratesStates(), company));

        houseNoField = (EditText) view.findViewById(R.id.txt_house_no);
        officeNoField = (EditText) view.findViewById(R.id.txt_office_no);
        homeRadio = (ImageView) view.findViewById(R.id.cb_home_address);
        homeSelected = false;
        // Tapping home selects it and clears work, or deselects it if it was already selected. The
        // work handler mirrors this, so the two are never both true.
        homeRadio.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (!homeSelected) {
                    homeSelected = true;
                    workSelected = false;
                    homeRadio.setImageResource(R.drawable.ic_home_selected);
                    workRadio.setImageResource(R.drawable.ic_work_icon);
                } else {
                    homeSelected = false;
                    homeRadio.setImageResource(R.drawable.ic_home_icon);
                }
            }
        });

        workRadio = (ImageView) view.findViewById(R.id.cb_work_address);
        workSelected = false;
        workRadio.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (!workSelected) {
                    workSelected = true;
                    homeSelected = false;
                    workRadio.setImageResource(R.drawable.ic_work_selected);
                    homeRadio.setImageResource(R.drawable.ic_home_icon);
                } else {
                    workSelected = false;
                    workRadio.setImageResource(R.drawable.ic_work_icon);
                }
            }
        });

        rewardPointsLayout = view.findViewById(R.id.ll_points_reward);
        pointsText = view.findViewById(R.id.txt_points);
        rewardPointsSwitch = view.findViewById(R.id.points_switch);
        rewardPointsSwitch.setOnCheckedChangeListener(this);
        privacyLayout = view.findViewById(R.id.ll_privacy);
        privacyCheckIcon = view.findViewById(R.id.cb_privacy);
        privacyAccepted = false;
        // Toggles acceptance and swaps the checkbox icon to match.
        privacyCheckIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!privacyAccepted) {
                    privacyAccepted = true;
                    privacyCheckIcon.setImageResource(R.drawable.ic_check_box_black_24dp);
                } else {
                    privacyAccepted = false;
                    privacyCheckIcon.setImageResource(R.drawable.ic_check_box_outline_blank_black_24dp);
                }
            }
        });
        privacyText = view.findViewById(R.id.txt_privacy);
        bounzIdText = view.findViewById(R.id.txt_bounz_id);


        // Opens the company's terms URL when it has a non-empty one, otherwise a built-in address.
        // Either one is launched only if it contains "http".
        privacyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String link = "https://www.consumer-portal.example/terms-and-conditions/";
                if (company != null) {
                    if (company.getConsumerTermsConditionsUrl() != null && company.getConsumerTermsConditionsUrl().length() != 0)
                        link = company.getConsumerTermsConditionsUrl();
                }
                if (link != null && link.contains("http")) {
                    Log.d("LinkClick", "---------------: Enter ");
                    Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                    startActivity(myIntent);
                }

            }
        });
        // Order matters here. The fields are filled only after every view and adapter exists,
        // because populateFields sets spinner selections and icons. Theming comes last.
        populateFields();
        applyThemeColors(view);
    }

    /**
     * Applies the company colors. The location, emirate, country and state cards get the primary
     * color, and labels, fields and icons get the company's text colors when they are set. The
     * save and change-password cards reverse the scheme: the primary text colour becomes the
     * background and the primary color the text.
     */
    private void applyThemeColors(final View view) {

        final int colorPrimary = getPrimaryColor();
        final int primaryTextColor = resolvePrimaryTextColor();

        CardView cvUpdateLocation = view.findViewById(R.id.cvUpdateLocation);
        cvUpdateLocation.setCardBackgroundColor(colorPrimary);

        CardView cvPickLocation = view.findViewById(R.id.cvPickLocation);
        cvPickLocation.setCardBackgroundColor(colorPrimary);

        CardView cvUpdateWorkLocation = view.findViewById(R.id.cvUpdateWorkLocation);
        cvUpdateWorkLocation.setCardBackgroundColor(colorPrimary);

        CardView cvPickWorkLocation = view.findViewById(R.id.cvPickWorkLocation);
        cvPickWorkLocation.setCardBackgroundColor(colorPrimary);

        CardView cvEmirate = view.findViewById(R.id.cvEmirate);
        cvEmirate.setCardBackgroundColor(colorPrimary);

        CardView cvCountry = view.findViewById(R.id.cvCountry);
        cvCountry.setCardBackgroundColor(colorPrimary);

        CardView cvState = view.findViewById(R.id.cvState);
        cvState.setCardBackgroundColor(colorPrimary);

        phoneCountryPicker.setContentColor(primaryTextColor);

        applySecondaryTextColour(homeAddressLabel);
        applySecondaryTextColour(workAddressLabel);
        tintImage(homeRadio);
        tintImage(workRadio);
        tintImage(privacyCheckIcon);

        applyPrimaryTextColour(countryLabel);
        applyPrimaryTextColour(statesLabel);

        // Both text colors set here are overwritten below by applyColorPrimaryText. Without a
        // company primary color, that call makes the text white instead of the fallback used here.
        saveText.setTextColor(getPrimaryColor());
        changePasswordText.setTextColor(getPrimaryColor());

        tintImage(saveIcon);

        applySecondaryTextColour(customerNameField);
        applySecondaryTextColour(identificationField);
        applySecondaryTextColour(contactPersonField);
        applySecondaryTextColour(landlineField);
        applySecondaryTextColour(mobileField);
        applySecondaryTextColour(homeAddressField);
        applySecondaryTextColour(workAddressField);
        applySecondaryTextColour(areaField);
        applySecondaryTextColour(emailField);
        applySecondaryTextColour(houseNoField);
        applySecondaryTextColour(officeNoField);
        applySecondaryTextColour(privacyText);
        applySecondaryTextColour(bounzIdText);
        applySecondaryTextColour(pointsText);

        setCardPrimaryBackground(saveCard);
        applyColorPrimaryText(saveText);

        setCardPrimaryBackground(cvChangePassword);
        applyColorPrimaryText(changePasswordText);
    }

    /**
     * Tints only when the company defines a primary color. The filter is applied through post, so
     * it runs on the UI thread after work already queued for the view. It then stays on the view
     * when populateFields or the click handlers swap the image.
     */
    private void tintImage(final ImageView imageView) {

        if (company != null && company.getColorPrimary().length() > 0) {
            final int color = Color.parseColor(company.getColorPrimary());

            imageView.post(new Runnable() {
                @Override
                public void run() {
                    imageView.setColorFilter(color);
                }
            });
        }
    }

    /**
     * Without a company text colour, the card keeps its layout background.
     */
    private void setCardPrimaryBackground(final CardView cardView) {

        if (company != null && company.getPrimaryTextColour().length() > 0) {
            cardView.setCardBackgroundColor(Color.parseColor(company.getPrimaryTextColour()));
        }
    }

    /**
     * Unlike the other helpers this always sets a color: white when the company has no primary
     * color.
     */
    private void applyColorPrimaryText(TextView textView) {
        int textColor = Color.parseColor("#FFFFFF");
        if (company != null && company.getColorPrimary().length() > 0) {
            textView.setTextColor(Color.parseColor(company.getColorPrimary()));
        } else {
            textView.setTextColor(textColor);
        }
    }

    /**
     * Leaves the view's current color when the company gives none; applySecondaryTextColour below
     * follows the same rule.
     */
    private void applyPrimaryTextColour(TextView textView) {
        if (company != null && company.getPrimaryTextColour().length() > 0) {
            textView.setTextColor(Color.parseColor(company.getPrimaryTextColour()));
        }
    }

    private void applySecondaryTextColour(TextView textView) {
        if (company != null && company.getSecondaryTextColour().length() > 0) {
            textView.setTextColor(Color.parseColor(company.getSecondaryTextColour()));
        }
    }

    /**
     * Copies the cached customer into the form and the toggles. When customer is null it does
     * nothing, leaving every field blank and both toggles off.
     */
    private void populateFields() {

        if (customer != null) {
            final boolean tablet = AppUtils.isTablet();

            // The landline field is hidden on tablets, but its text is still filled in.
            if (tablet) {
                landlineField.setVisibility(View.GONE);
            } else {
                landlineField.setVisibility(View.VISIBLE);
            }
            landlineField.setText(customer.getPhoneNumber());
            contactPersonField.setText(customer.getContactPerson());

            if (customer.getMobileNumber() != null)
                mobileField.setText(customer.getMobileNumber());
            customerNameField.setText(customer.getName());
            if (!TextUtils.isEmpty(customer.getCustomer_identification()))
                identificationField.setText(customer.getCustomer_identification());

            if (!TextUtils.isEmpty(customer.getAddress())) {
                // Only the first two "|" tokens are used: the first becomes the house number and
                // the second the address.
                if (customer.getAddress().contains(" | ")) {
                    StringTokenizer tokens = new StringTokenizer(customer.getAddress(), "|");
                    String houseNoItem = tokens.nextToken().trim();
                    String addressItem = tokens.nextToken().trim();
                    houseNoField.setText(houseNoItem);
                    homeAddressField.setText(addressItem);
                } else
                    homeAddressField.setText(customer.getAddress());
            }
            emailField.setText(customer.getEmail());
            // Home location is rebuilt from the stored coordinates, so a saved profile passes the
            // zero-coordinate check without a new fix.
            homeLocation = new Location("");
            homeLocation.setLongitude(customer.getLongitude());
            homeLocation.setLatitude(customer.getLatitude());

            if (customer.getArea() != null)
                areaField.setText(customer.getArea());
            if (customer.getWork_address() != null) {
                if (customer.getWork_address().contains(" | ")) {
                    StringTokenizer tokens = new StringTokenizer(customer.getWork_address(), "|");
                    String officeNoItem = tokens.nextToken().trim();
                    String workAddressItem = tokens.nextToken().trim();
                    officeNoField.setText(officeNoItem);
                    workAddressField.setText(workAddressItem);
                } else
                    workAddressField.setText(customer.getWork_address());
            }

            // workLocation always exists after this. Without stored coordinates it stays at 0,0,
            // which submitCustomer then sends as "0.0".
            workLocation = new Location("");
            if (!TextUtils.isEmpty(customer.getWork_longitude())) {
                workLocation.setLongitude(Double.valueOf(customer.getWork_longitude()));
                workLocation.setLatitude(Double.valueOf(customer.getWork_latitude()));
            }

            // Restores the toggle from "h" or "w". Any other value leaves both off, and saving
            // stays blocked until one is chosen.
            if (customer.getDefault_address().equalsIgnoreCase("h")) {
                homeSelected = true;
                workSelected = false;
                homeRadio.setImageResource(R.drawable.ic_home_selected);
                workRadio.setImageResource(R.drawable.ic_work_icon);
            } else if (customer.getDefault_address().equalsIgnoreCase("w")) {
                workSelected = true;
                homeSelected = false;
                workRadio.setImageResource(R.drawable.ic_work_selected);
                homeRadio.setImageResource(R.drawable.ic_home_icon);
            }
            // setChecked notifies onCheckedChanged only when the state actually changes, and that
            // listener is the only writer of rewardPointsEnabled. The visibility and acceptance
            // set below then replace what the listener did.
            rewardPointsSwitch.setChecked(customer.isIs_reward_points());
            // The points customer id is shown only when it is present and is not "0".
            if (redeemPoints != null && !TextUtils.isEmpty(redeemPoints.getPoints_customer_id()) && !redeemPoints.getPoints_customer_id().equals("0")) {
                bounzIdText.setVisibility(View.VISIBLE);
                bounzIdText.setText("BOUNZ Id: " + redeemPoints.getPoints_customer_id());
            } else {
                bounzIdText.setVisibility(View.GONE);
            }
            // A customer already in the reward program is treated as having accepted the terms.
            if (customer.isIs_reward_points()) {
                privacyLayout.setVisibility(View.VISIBLE);
                privacyAccepted = true;
                privacyCheckIcon.setImageResource(R.drawable.ic_check_box_black_24dp);

            } else {
                privacyLayout.setVisibility(View.GONE);
                privacyAccepted = false;
                privacyCheckIcon.setImageResource(R.drawable.ic_check_box_outline_blank_black_24dp);

            }

            // A company flag other than 1, or no company at all, hides reward points and resets
            // acceptance, so submitCustomer skips the terms check.
            if (company != null && company.getIs_reward_points() == 1) {
                rewardPointsLayout.setVisibility(View.VISIBLE);
            } else {
                rewardPointsLayout.setVisibility(View.GONE);
                privacyLayout.setVisibility(View.GONE);
                privacyAccepted = false;
            }

            // Matches against a fresh getCountries query, assuming the same order as the adapter's
            // list. Example: ids [5, 7] and customer country 7. Index 0 sets the flag true; index
            // 1 sets it false, stores 7 and selects position 1. The spinner's next selection
            // callback is then swallowed, and the states stay as loaded. With no match the flag
            // ends true, and that callback loads the states of the selected position.
            List<Countries> countries = getDatabase().getCountries();
            if (countries != null) {
                for (int i = 0; i < countries.size(); i++) {
                    if (customer.getCountry_id() == countries.get(i).getId()) {
                        countrySpinnerInitialized = false;
                        countryId = (int) countries.get(i).getId();
                        countrySpinner.setSelection(i);
                        break;
                    } else {
                        countrySpinnerInitialized = true;
                    }
                }
            }

            List<EmiratesStatesProvinces> states = getDatabase().getEmiratesStates();
            if (states != null) {
                for (int i = 0; i < states.size(); i++) {
                    // The emirate is matched by name, ignoring case, against the full state list
                    // that the emirates adapter started with.
                    if (customer.getEmirate_state_province().equalsIgnoreCase(states.get(i).getName())) {
                        emiratesSpinner.setSelection(i);
                        break;
                    }
                }
            }

            // The state spinner is matched by id, and stateId is restored in the same step.
            List<EmiratesStatesProvinces> emiratesList = getDatabase().getEmiratesStates();
            if (emiratesList != null) {
                for (int i = 0; i < emiratesList.size(); i++) {
                    if (customer.getState_id() == emiratesList.get(i).getId()) {
                        stateId = (int) emiratesList.get(i).getId();
                        stateSpinner.setSelection(i);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Launches the place picker centred on currentLocation, so a fix must already exist. The
     * request code is 100 for home or 200 for work, and onActivityResult uses it to choose which
     * fields to fill.
     */
    private void openAddressPicker(int pickLocation) {

        Intent placesPickerIntent = new com.app.akplacepicker.utilities.IntentBuilder()
                .setGoogleMapApiKey(getString(R.string.map_key))
                .setLatLong(currentLocation.getLatitude(), currentLocation.getLongitude())
                .setMapZoom(19.0F)
                .setAddressRequired(true)
                .setMarkerImageColor(R.color.reject)
                .setFabColor(R.color.black)
                .setButtonColor(getPrimaryColor())
                .setPrimaryTextColor(R.color.white)
                .setSecondaryTextColor(R.color.white)
                .setSearchBarHint(searchAddressLabel)
                .setSelectButtonText(confirmAddressLabel)
                .build(getActivity());
        startActivityForResult(placesPickerIntent, pickLocation);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // homeLocation and workLocation are changed in place and are created first when missing.
        // Any exception is caught and only logged.
        if (requestCode == 100) {

            // A cancelled picker or missing data leaves the fields as they were. A picked place
            // replaces only the address text and coordinates, never the house or office number.
            if (data != null && resultCode == Activity.RESULT_OK) {//get coordinates address

                try {
                    AddressData address = data.getParcelableExtra(
                            "ADDRESS_INTENT"
                    );
                    if (address != null) {
                        address.getAddressList();
                        if (homeLocation == null)
                            homeLocation = new Location("");
                        homeLocation.setLatitude(address.getLatitude());
                        homeLocation.setLongitude(address.getLongitude());
                        homeAddressText = address.getPlaceName();
                        homeAddressField.setText(homeAddressText);
                    }
                } catch (Exception e) {
                    Log.d("Exception", e.getLocalizedMessage());
                }
            }
        } else if (requestCode == 200) {
            if (resultCode == Activity.RESULT_OK && data != null) {//get coordinates address
                try {
                    AddressData address = data.getParcelableExtra(
                            "ADDRESS_INTENT"
                    );
                    if (address != null) {
                        address.getAddressList();
                        if (workLocation == null)
                            workLocation = new Location("");
                        workLocation.setLatitude(address.getLatitude());
                        workLocation.setLongitude(address.getLongitude());
                        workAddressText = address.getPlaceName();
                        workAddressField.setText(workAddressText);
                    }
                } catch (Exception e) {
                    Log.d("Exception", e.getLocalizedMessage());
                }
            }
        }
    }

    /**
     * Company primary color, or a fixed fallback. It also colors the picker's buttons and the
     * theme's cards.
     */
    public int getPrimaryColor() {
        int primaryColor = Color.parseColor("#7E57C2");

        if (company != null && company.getColorPrimary().length() > 0) {
            primaryColor = Color.parseColor(company.getColorPrimary());
        }
        return primaryColor;
    }

    /**
     * Handles country changes made by the user. The state list and adapter are rebuilt for the new
     * country and stateId is reset. The emirate card is hidden when getStatesByCountry returns an
     * empty list.
     */
    private AdapterView.OnItemSelectedListener countrySelectionListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> arg0, View arg1,
                                   int position, long id) {
            if (countrySpinnerInitialized) {
                countryId = (int) countries.get(position).getId();
                emiratesStates.clear();
                stateId = 0;
                emiratesStates = getDatabase().getStatesByCountry(countryId);
                emiratesSpinner.setAdapter(new StateSpinnerAdapter(getActivity(), emiratesStates, company));
                if (emiratesStates.size() == 0)
                    cvEmirate.setVisibility(View.GONE);
                else
                    cvEmirate.setVisibility(View.VISIBLE);
            } else
                countrySpinnerInitialized = true;


        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0) {

        }
    };

    @Override
    public void onAddressSelected(String address) {
        workAddressText = address;

        homeAddressField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    homeAddressPending = false;
                    autoFillAddress = false;
                }
            }
        });
        workAddressField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    workAddressPending = false;
                    autoFillAddress = false;
                }
            }
        });
        if (workAddressPending) {
            workAddressPending = false;
            if (!TextUtils.isEmpty(address))
                workAddressField.setText(address);
        } else if (autoFillAddress && customerId < 0) {
            if (!TextUtils.isEmpty(address))
                workAddressField.setText(address);
        }
        if (homeAddressPending) {
            homeAddressPending = false;
            if (!TextUtils.isEmpty(address))
                homeAddressField.setText(address);
        } else if (autoFillAddress && customerId < 0) {
            if (!TextUtils.isEmpty(address))
                homeAddressField.setText(address);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        if (compoundButton.getId() == R.id.points_switch) {
            rewardPointsEnabled = b;
            if (rewardPointsEnabled) {
                privacyLayout.setVisibility(View.VISIBLE);
            } else {
                privacyLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onBackRequested() {
        getNavigator().setBackPressListener(null);
        if (getActivity() != null) getActivity().onBackPressed();
    }


    @Override
    public void onClick(View view) {
        // currentLocation is copied, not shared. With no fix yet, the location becomes null, no
        // geocode runs and the pending flag stays set. submitCustomer then refuses to save until a
        // location is obtained.
        if (view == cvUpdateLocation) {
            homeAddressPending = true;
            homeLocation = currentLocation != null ? new Location(currentLocation) : null;
            if (homeLocation != null)
                requestCurrentLocation();
        } else if (view == cvUpdateWorkLocation) {
            workAddressPending = true;
            workLocation = currentLocation != null ? new Location(currentLocation) : null;
            if (workLocation != null)
                requestCurrentLocation();
        } else if (view == cvPickLocation) {
            // These request codes must match the branches in onActivityResult: 100 fills home, 200
            // fills work.
            openAddressPicker(100);
        } else if (view == cvPickWorkLocation) {
            openAddressPicker(200);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        initFragment();

        if (getArguments() != null)
            customerId = getArguments().getLong("customer_id", 0L);

        loadCompany();

        languageLabelsLoader = new SettingsHelper(getActivity());

        loadLanguageLabels();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        menu.clear();
        inflater.inflate(R.menu.contact_us_menu, menu);
        MenuItem menuItem = menu.findItem(R.id.ic_contact_us);
        menuItem.setVisible(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        disconnectGoogleApi();
    }

    @Override
    public void onLocationChanged(@Nullable Location location) {
        super.onLocationChanged(location);

        if (currentLocation != null && (customer == null || TextUtils.isEmpty(customer.getAddress()))) {
            requestCurrentLocation();
        } else if (customer != null && !TextUtils.isEmpty(customer.getWork_address())) {
            if (currentLocation != null && customer != null) {
                if (customer.getAddress().equalsIgnoreCase(homeAddressField.getText().toString())) {

                }
            }
        } else if (currentLocation != null)
            requestCurrentLocation();
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        AppHelper.hideKeyboard(getActivity());
        AppHelper.clearFocus();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.ic_contact_us) {

            String link = "https://www.consumer-portal.example/privacy/";
            if (company != null) {
                if (company.getWebsite() != null)
                    link = company.getWebsite();
            }
            if (link != null && link.contains("http")) {
                Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                startActivity(myIntent);
            }
            return true;
        } else
            return super.onOptionsItemSelected(item);

    }

    @Override
    public void onPause() {
        super.onPause();

        stopLocationUpdates();
    }

    @Override
    public void onResume() {
        super.onResume();

        startLocationUpdates();
        updateLabels();
    }

    /**
     * With translations loaded, applies them to hints, labels, buttons and picker texts; without
     * them, only the terms text is set. In both cases the sentence is parsed as HTML and followed
     * by the company's full name, or by a built-in title when there is no company.
     */
    private void updateLabels() {
        String headerTitle = " Example Vendor";
        if (company != null)
            headerTitle = company.getFullName();
        if (languageLabels != null && languageLabels.size() > 0) {

            MainActivity.updateHeaderState(AppUtils.translate(getString(R.string.myaccount), languageLabels), false, true);
            customerNameField.setHint(AppUtils.translate("Customer Name", languageLabels));
            contactPersonField.setHint(AppUtils.translate("Contact Person", languageLabels));
            mobileField.setHint(AppUtils.translate("MOBILE NUMBER", languageLabels));
            landlineField.setHint(AppUtils.translate("Landline Number", languageLabels));
            identificationField.setHint(AppUtils.translate("Customer identification", languageLabels));
            emailField.setHint(AppUtils.translate("Email", languageLabels));
            homeAddressField.setHint(AppUtils.translate("Home Address", languageLabels));
            areaField.setHint(AppUtils.translate("Area", languageLabels));
            workAddressField.setHint(AppUtils.translate("Work Address", languageLabels));
            countryLabel.setText(AppUtils.translate("Country", languageLabels));
            statesLabel.setText(AppUtils.translate("States", languageLabels));
            homeAddressLabel.setText(AppUtils.translate("Home Address", languageLabels));
            workAddressLabel.setText(AppUtils.translate("Work Address", languageLabels));
            tvUpdateLocation.setText(AppUtils.translate("Select", languageLabels));
            tvPickLocation.setText(AppUtils.translate("Current", languageLabels));
            tvUpdateWorkLocation.setText(AppUtils.translate("Select", languageLabels));
            tvPickWorkLocation.setText(AppUtils.translate("Current", languageLabels));
            saveText.setText(AppUtils.translate("Save Changes", languageLabels));
            changePasswordText.setText(AppUtils.translate("Change Password", languageLabels));
            // The translated picker texts take effect the next time openAddressPicker runs.
            searchAddressLabel = AppUtils.translate("Search Address", languageLabels);
            confirmAddressLabel = AppUtils.translate("Confirm Address", languageLabels);
            String translatedText = AppUtils.translate("I Agree to the <b><u><font color='blue'>Terms and Privacy Policy</font></u></b> by", languageLabels);
            privacyText.setText(Html.fromHtml(translatedText + headerTitle));
        } else {
            privacyText.setText(Html.fromHtml("I Agree to the <b><u><font color='blue'>Terms and Privacy Policy</font></u></b> by " + headerTitle));
        }

    }

    @Override
    public void onStart() {
        super.onStart();

        if (company != null) {
            if (company.getCo_country() != null)
                phoneCountryPicker.setCountryForNameCode(company.getCo_country().getIsoalpha2());
        } else
            phoneCountryPicker.setCountryForNameCode("AE");
    }
}
