/*
 * Runs the sign-up screen. The screen collects a customer's name, contact details, password,
 * country and state, plus a home and/or work address, and posts them as a RegisterDTO through
 * AppInitializer.registerUser. onCreate loads the cached company record, the host company id and
 * translated labels, and starts the location permission check. onStart and onResume then apply the
 * company's country, colours and texts and fill the country spinner, from the local store or from
 * the network. Location runs as a chain: permission, then the Play services client, then a
 * settings check, then fused updates. The first fix is reverse-geocoded into the address fields,
 * and a map picker can replace either address. The shared fields homeLocation, workLocation,
 * addressTarget, countryId and stateId carry state between these callbacks and submitRegistration.
 */
package com.belnono.app.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;

import com.app.akplacepicker.models.AddressData;
import com.app.akplacepicker.utilities.IntentBuilder;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.material.textfield.TextInputLayout;
import com.google.maps.model.LatLng;
import com.hbb20.CountryCodePicker;
import com.belnono.app.BaseApplication;
import com.belnono.app.adapters.CountrySpinnerAdapter;
import com.belnono.app.adapters.StateSpinnerAdapter;
import com.belnono.app.aksaru.R;
import com.belnono.app.data.BaseActivity;
import com.belnono.app.data.api.ApiCallback;
import com.belnono.app.data.storage.AddressGeocoder;
import com.belnono.app.data.storage.LocationPermissionHelper;
import com.belnono.app.database.realm.AppRealmStore;
import com.belnono.app.models.Company;
import com.belnono.app.models.Countries;
import com.belnono.app.models.CountriesStates;
import com.belnono.app.models.LanguageLabels;
import com.belnono.app.models.EmiratesStatesProvinces;
import com.belnono.app.models.dto.RegisterDTO;
import com.belnono.app.models.responces.GetCompanyResponse;
import com.belnono.app.util.AppHelper;
import com.belnono.app.util.AppUtils;
import com.belnono.app.util.ConnectivityHelper;
import com.belnono.app.util.ImageLoader2;
import com.belnono.app.util.ProgressDialogHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * The activity registers itself as the listener for the Play services connection, view clicks,
 * geocoder results, fused location fixes, the reward switch and text changes in the mobile field,
 * so each interface method below is a callback entry point rather than a direct call.
 */
public class SignupActivity extends BaseActivity
        implements GoogleApiClient.ConnectionCallbacks,
        View.OnClickListener, AddressGeocoder.AddressCallback,
        GoogleApiClient.OnConnectionFailedListener,
        LocationListener,
        CompoundButton.OnCheckedChangeListener,
        TextWatcher {

    private static final String TAG = SignupActivity.class.getSimpleName();

    /**
     * Assigned in onCreate and later used as the Toast context inside the registration callback.
     */
    private Activity activity = null;

    private ImageView logoImage;

    private CountryCodePicker countryCodePicker;

    private EditText confirmPassword;
    private EditText nameEdit;
    private EditText lastNameEdit;
    private EditText identificationEdit;
    private EditText emailEdit;
    private EditText userNameEdit;

    private EditText mobileEdit;
    private EditText passwordEdit;

    private LinearLayout homeSection;
    private LinearLayout workSection;
    private LinearLayout selectionNote;

    private EditText houseEdit;
    private EditText officeEdit;

    private TextView headerText;
    private TextInputLayout passwordLayout;
    private TextInputLayout confirmPasswordLayout;

    private TextView privacyText;

    private Typeface regularFont;
    private Typeface boldFont;

    //home/work address fields
    private EditText homeAddressEdit;
    private EditText workAddressEdit;
    private ImageView pickAddressIcon;
    private ImageView pickWorkAddressIcon;
    private ImageView updateAddressIcon;
    private ImageView updateWorkAddressIcon;
    private TextView updateLocationText;
    private TextView pickLocationText;

    private TextView updateWorkLocationText;
    private TextView pickWorkLocationText;

    /**
     * Both are created once in bindViews and then mutated in place by onAddressSelected and
     * onActivityResult, never replaced. submitRegistration reads them directly, so a Location that
     * was never filled still reports latitude and longitude 0.0.
     */
    private Location homeLocation;
    private Location workLocation;
    /**
     * Holds the address text from geocoding or the map picker. At submit, any house or office
     * prefix is prepended to it.
     */
    private String homeAddress;
    private String workAddress;

    /**
     * Selects which address a geocode result fills: 0 means home, 1 means work, and -1 (the start
     * value) means both. onClick sets it before calling requestAddressFromLocation.
     */
    private int addressTarget =-1;
    private CardView homeLocationCard;
    private CardView homeSelectCard;

    private CardView workLocationCard;
    private CardView workSelectCard;

    private  String placeholder = "";

    /**
     * A value of 0 means no country, and submitRegistration rejects it. bindViews sets it to 1
     * before the first state query, and the spinner listener and the selectCountry methods
     * overwrite it afterwards.
     */
    private int countryId = 0;
    private int stateId = 0;
    /**
     * Read from AppUtils.getHostId in onCreate. When it is 0 and no company is cached, onStart
     * does not call fetchCompany.
     */
    private int companyId = 0;

    private TextView countryLabel;
    private TextView stateLabel;
    private SwitchCompat pointsSwitch;

    private TextView pointsText;
    private LinearLayout pointsRewardLayout;

    private ImageView workCheck;
    private ImageView homeCheck;

    private ImageView privacyCheck;
    private CardView signUpCard;
    private TextView signUpText;
    private ImageView closeImage;
    private ImageView registerImage;

    private ImageView homeHintImage;
    private ImageView workHintImage;
    private TextView homeHintText;
    private TextView orWorkText;
    private TextView iconDefaultText;
    private TextView companyText;

    /**
     * The check-icon listeners keep these two flags mutually exclusive. submitRegistration
     * requires at least one to be true, and they decide the default_address sent to the server.
     */
    private boolean homeSelected = false;
    private boolean workSelected = false;
    private boolean termsAccepted = false;
    /**
     * Mirrors the reward points switch. onCheckedChanged updates it and submitRegistration sends
     * it.
     */
    private boolean rewardPointsEnabled;

    private CardView emailCard;

    private CardView identificationCard;
    private CardView homeCard;
    private CardView workCard;

    private String extraFirstName;
    private String extraLastName ;
    private String extraEmail ;

    private TextView centerText ;


    private List<Countries> countries;
    private List<EmiratesStatesProvinces> states;

    private Spinner countrySpinner;
    private Spinner stateSpinner;
    private CountrySpinnerAdapter countryAdapter;

    private String countryIsoCode;

    private CardView countryCard;
    private CardView stateCard;

    private LinearLayout countryLayout;
    private LinearLayout stateLayout;

    private LinearLayout bottomLayout;
    /**
     * onCreate sets this to true. The first state selection clears it and re-applies the company
     * country, once the spinners have real data to select from.
     */
    private boolean initialCountryPending = false;
    private Company companyInfo;

    /**
     * Holds translated labels for the current language. When the list is empty, applyLabels falls
     * back to the layout and English texts.
     */
    private ArrayList<LanguageLabels> labels = new ArrayList<>();
    private String languageName;
    private long languageId = 0;
    /**
     * Copied from the inherited realmStore field when this instance's fields are initialised, so
     * it is whatever BaseActivity holds at that moment.
     */
    private AppRealmStore dataStorage = realmStore;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_signup;
    }

    /**
     * Copies launch extras into the form. The email extra fills both the email and the username
     * fields, and fb_id fills the identification field. It must run after the views are found, so
     * bindViews calls it last.
     */
    private void prefillFromIntent(){
        Bundle bundle = getIntent().getExtras();

        if (bundle != null){
            emailEdit.setText(bundle.getString("email"));
            nameEdit.setText(bundle.getString("first_name", ""));
            lastNameEdit.setText(bundle.getString("last_name", ""));

            userNameEdit.setText(bundle.getString("email"));

            identificationEdit.setText(bundle.getString("fb_id"));
        }
    }


    /**
     * When a country is picked, this reloads that country's states, binds a fresh state adapter
     * and defaults stateId to the first state.
     */
    private AdapterView.OnItemSelectedListener countryItemListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
            // The position indexes the countries field, so that list must be the same one the
            // country adapter was built from.
            countryId = (int) countries.get(position).getId();
            states.clear();
            stateId = 0;
            states = dataStorage.getStatesByCountry(countryId);
            stateSpinner.setAdapter(new StateSpinnerAdapter(SignupActivity.this,states,companyInfo));
            // For example, picking a country with no stored states leaves stateId at 0 and hides
            // the state card. A country that has states does not make the card visible again here.
            if (states.size() == 0)
                stateCard.setVisibility(View.GONE);
            else
            stateId = (int) states.get(0).getId();
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    };
    /**
     * Records the chosen state. It also finishes the start-up country selection that onCreate
     * deferred.
     */
    private AdapterView.OnItemSelectedListener stateItemListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
            stateId =  (int) states.get(position).getId();

            // The flag is cleared before the company country is applied. selectCountryForCompany
            // calls setSelection, which can fire these listeners again, and clearing first keeps
            // this block from running twice.
            if (initialCountryPending) {
                initialCountryPending = false;
                if (companyInfo != null && companyInfo.getCo_country() != null) {
                    countryCodePicker.setCountryForNameCode(companyInfo.getCo_country().getIsoalpha2());
                    selectCountryForCompany();
                }
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
        }
    };
    /**
     * Fetches countries and states from the server, saves each list only when it is non-empty,
     * then re-reads countries from the store and rebinds the spinner. On failure or null data the
     * spinner keeps whatever it already shows.
     */
    private void loadCountries() {
        AppInitializer.fetchCountriesStates(new ApiCallback<CountriesStates>() {
            @Override
            public void onResult(CountriesStates data, boolean success, String message) {
                if (success && data != null) {
                    if (data.getCountriesList() != null && data.getCountriesList().size() > 0) {
                        dataStorage.saveCountries(data.getCountriesList());
                    }
                    if (data.getStatesList() != null && data.getStatesList().size() > 0) {
                        dataStorage.saveStatesProvinces(data.getStatesList());
                    }
                    // reload local
                    countries = dataStorage.getCountries();
                    countryAdapter = new CountrySpinnerAdapter(SignupActivity.this, countries,companyInfo);
                    countrySpinner.setAdapter(countryAdapter);
                    countryAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Refreshes the states list and sets stateId to the first state, or to 0 when the country has
     * none. It does not touch the state spinner's adapter; the country listener rebuilds that when
     * the spinner selection changes.
     */
    private void loadStatesForCountry(int countryId) {
        if (states != null)
            states.clear();
        states = dataStorage.getStatesByCountry(countryId);
        if (states.size() == 0) {
            stateId = 0;
        }else
            stateId = (int) states.get(0).getId();
    }

    /**
     * Returns the last len characters of s. For example, lastChars("0501234567", 4) gives "4567".
     * Null, blank or len below 1 gives "", and a string no longer than len comes back unchanged
     * and untrimmed.
     */
    public static String lastChars(String s, int len)
    {
        if (s==null || s.trim().length()==0 || len <1 )
            return "";

        if (s.length()>len)
            s = s.substring(s.length() - len);
        return s;
    }

    private GoogleApiClient googleApiClient;
    private LocationRequest locationRequest;
    protected android.location.Location currentLocation;

    /**
     * Only the first fix after currentLocation was null triggers a reverse geocode; later fixes
     * just update currentLocation. Passing null, as onActivityResult does on a settings cancel,
     * resets the field so that the next real fix geocodes again.
     */
    @Override
    public void onLocationChanged(android.location.Location location) {
        boolean firstFix = currentLocation == null;
        currentLocation = location;
        if (location != null && firstFix) {
            requestAddressFromLocation();
        }
    }

    /**
     * Only mobileEdit has this watcher attached. Despite the local names, mobile holds the first
     * name and code holds the phone number.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        String mobile = nameEdit.getText().toString();
        String code = mobileEdit.getText().toString();
        String lastName = lastNameEdit.getText().toString();
        // The username is generated only when the phone number is exactly 10 digits, or 9 in an
        // Arabic locale. For example, first name "Ana", last name "Diaz" and phone "0501234567"
        // give the username "Ana_Diaz_4567".
        int length = 10;
        if (AppUtils.isArabicLocale())
            length = 9;
        if (!TextUtils.isEmpty(code) && code.length() == length) {
            String finalCode = lastChars(code,4);
            if(!TextUtils.isEmpty(mobile) || !TextUtils.isEmpty(code)) {
                userNameEdit.setText("");
                userNameEdit.setText(mobile +"_"+lastName+"_"+finalCode);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }


    /**
     * EasyPermissions calls this method again once request 503 is granted, so granting the dialog
     * leads straight to connectGoogleApiClient without extra wiring. onRequestPermissionsResult
     * forwards the results that make this happen.
     */
    @AfterPermissionGranted(503)
    private void checkLocationPermission() {
        String perms[] = {Manifest.permission.ACCESS_FINE_LOCATION};
        if (EasyPermissions.hasPermissions(this, perms)) {
            connectGoogleApiClient();
        } else {
            EasyPermissions.requestPermissions(this,
                    "Allow " + getString(R.string.app_name) + " to access this device location",
                    503, perms);
        }
    }

    /**
     * Builds the single request used both for fused updates and for the settings check. It asks
     * for high accuracy with a normal interval of 120000 ms (2 minutes) and a fastest interval of
     * 100000 ms (100 seconds). It must run before requestLocationSettings, which is why
     * setupGoogleApiClient calls it before building the client.
     */
    private void createLocationRequest() {
        locationRequest = LocationRequest.create();
        locationRequest.setInterval(120000); // 2 minute
        locationRequest.setFastestInterval(100000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

    }
    /**
     * With no client yet, this starts the permission path, which may build and connect the client
     * asynchronously. Updates are requested only on a connected client. Otherwise they start later
     * through onConnected, the settings check and its SUCCESS branch.
     */
    protected void startLocationUpdates() {
        if (googleApiClient == null) {
            checkLocationPermission();
        }

        if (googleApiClient != null) {
            if (googleApiClient.isConnected())
                LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);
        }

    }

    /**
     * Removes location updates from the FusedLocationApi.
     */
    protected void stopLocationUpdates() {
        // Does nothing when the client is missing or not connected, so onPause can call it at any
        // point in the lifecycle.
        if (googleApiClient != null) {
            if (googleApiClient.isConnected()) {
                LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
            }
        }
    }

    /**
     * Reverse-geocodes currentLocation, and the result arrives in onAddressSelected. Without
     * connectivity nothing happens and the address fields keep their text. Callers must ensure
     * currentLocation is non-null.
     */
    private void requestAddressFromLocation(){
        if (ConnectivityHelper.getInstance().isConnected()) {
            AddressGeocoder geoCoder = new AddressGeocoder(this);
            geoCoder.geocode(new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()));
        }

    }

    /**
     * When Play services is unavailable, this returns early and googleApiClient stays null, so
     * connectGoogleApiClient does not connect. GPS being off only produces a toast; the client is
     * still built.
     */
    private void setupGoogleApiClient() {
        if (!checkPlayServices())
            return;
        boolean gps_enabled = false;
        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        createLocationRequest();
        googleApiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
        if (!gps_enabled) {
            Toast.makeText(this, getString(R.string.error_enable_gps), Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Writes the geocoded text and the current fix's coordinates into the field chosen by
     * addressTarget. Because addressTarget starts at -1, the very first fix fills both the home
     * and the work address.
     */
    @Override
    public void onAddressSelected(String address) {
        if (addressTarget == 0) {
            homeAddressEdit.setText(address);
            homeAddress = address;
            homeLocation.setLatitude(currentLocation.getLatitude());
            homeLocation.setLongitude(currentLocation.getLongitude());

        } else if (addressTarget == 1){
            workAddressEdit.setText(address);
            workAddress = address;
            workLocation.setLatitude(currentLocation.getLatitude());
            workLocation.setLongitude(currentLocation.getLongitude());

        } else if (addressTarget == -1) { // initial loading fills both addresses
            homeAddressEdit.setText(address);
            homeAddress = address;
            homeLocation.setLatitude(currentLocation.getLatitude());
            homeLocation.setLongitude(currentLocation.getLongitude());


            workAddressEdit.setText(address);
            workAddress = address;
            workLocation.setLatitude(currentLocation.getLatitude());
            workLocation.setLongitude(currentLocation.getLongitude());
        }

    }

    public void onLoading(boolean loading) {
    }

    /**
     * Any result other than SUCCESS returns false. When the user can resolve the problem, the Play
     * services error dialog is shown first, with request code 502.
     */
    private boolean checkPlayServices() {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(this);
        if (result != ConnectionResult.SUCCESS) {
            if (googleAPI.isUserResolvableError(result)) {
                googleAPI.getErrorDialog(this, result,
                        502).show();
            }
            return false;
        }
        return true;
    }

    /**
     * Requires at least 5 characters, so "abcd" is rejected and "abcde" passes.
     */
    private boolean isPasswordValid(String password) {
        return password.length() > 4;
    }

    /**
     * This helper and the colour helpers below do nothing when there is no company or its colour
     * string is empty. When a company is present, the colour getter must not return null, and
     * Color.parseColor throws on a malformed colour string. The filter is queued with post, so it
     * is applied on a later pass of the UI thread.
     */
    private void tintImage( ImageView img){
        if (companyInfo != null  && companyInfo.getColorPrimary().length() > 0) {
            int tint = Color.parseColor(companyInfo.getColorPrimary());
            img.post(new Runnable() {
                @Override
                public void run() {
                    img.setColorFilter(tint);
                }
            });

        }
    }

    /**
     * Paints the layout with the company primary colour, under the same conditions as tintImage.
     */
    private void setLayoutBackground( LinearLayout layout){
        if (companyInfo != null  && companyInfo.getColorPrimary().length() > 0) {
            layout.setBackgroundColor(Color.parseColor(companyInfo.getColorPrimary()));
        }
    }

    /**
     * Sets the card background to the company primary colour when one is defined.
     */
    private void setCardPrimaryColor(CardView card){
        if (companyInfo != null && companyInfo.getColorPrimary().length() > 0) {
            card.setCardBackgroundColor(Color.parseColor(companyInfo.getColorPrimary()));
        }
    }

    /**
     * Applies the company secondary text colour to both the text and the compound drawables of the
     * field.
     */
    private void tintEditText(EditText editText){
        if (companyInfo != null && companyInfo.getSecondaryTextColour().length() > 0) {
            int drawableColor = Color.parseColor(companyInfo.getSecondaryTextColour());
            editText.setTextColor(drawableColor);
            editText.setCompoundDrawableTintList(ColorStateList.valueOf(drawableColor));
        }
    }
    /**
     * Colours plain text with the company secondary text colour when one is defined.
     */
    private void setTextSecondaryColor(TextView textView) {
        if (companyInfo != null && companyInfo.getSecondaryTextColour().length() > 0) {
            textView.setTextColor(Color.parseColor(companyInfo.getSecondaryTextColour()));
        }
    }

    /**
     * Takes the first stored company. If the store is empty or returns null, companyInfo stays
     * null and the default colours and texts are used.
     */
    private void loadCompany(){
        List<Company> companies = dataStorage.getCompanies();
        if (companies != null && companies.size() > 0)
            companyInfo = companies.get(0);

    }

    /**
     * Finds the country whose ISO alpha-2 code matches the company's country, ignoring case. It
     * then sets countryId, loads that country's states and selects the spinner row. With no match,
     * or an empty countries list, countryId is unchanged. Callers check that getCo_country is
     * non-null before calling.
     */
    private void selectCountryForCompany() {
        if (companyInfo != null) {
            countryIsoCode = companyInfo.getCo_country().getIsoalpha2();

            if (countryIsoCode != null && !TextUtils.isEmpty(countryIsoCode)) {

                for (int i = 0; i < countries.size(); i++) {
                    Countries countries1 = countries.get(i);
                    if (countries1.getIsoalpha2().equalsIgnoreCase(countryIsoCode)) {
                        countryId = (int) countries1.getId();
                        loadStatesForCountry(countryId);
                        countrySpinner.setSelection(i);
                    }
                }
            }
        }
    }
    /**
     * Does the same matching as selectCountryForCompany, but for a code chosen in the phone
     * country picker dialog.
     */
    private void selectCountryByIso(String countryCode) {
            if (countryCode != null && !TextUtils.isEmpty(countryCode)) {
            for (int i = 0; i < countries.size(); i++) {
                Countries countries1 = countries.get(i);
                if (countries1.getIsoalpha2().equalsIgnoreCase(countryCode)) {
                    countryId = (int) countries1.getId();
                    loadStatesForCountry(countryId);
                    countrySpinner.setSelection(i);
                }
            }
        }
    }

    /**
     * Loads the company by companyId. On success it stores the company and shows the bottom link
     * only when is_mile_now is 1. It also syncs the phone picker and spinner to the company
     * country and shows the reward points row only when is_reward_points is 1. Failures are
     * ignored. Colours are applied only by applyLabels, which this callback does not call.
     */
    private void fetchCompany(){

        AppInitializer.fetchCompany(companyId, new ApiCallback<GetCompanyResponse>() {
            @Override
            public void onResult(GetCompanyResponse data, boolean success, String message) {
                if (success) {
                    companyInfo = data.getCompany();
                    Log.d("MCompany","onResult: "+ companyInfo.toString());
                    if (companyInfo.getIs_mile_now() == 1)
                        bottomLayout.setVisibility(View.VISIBLE);
                    else
                        bottomLayout.setVisibility(View.GONE);

                    if (countryCodePicker != null && companyInfo != null && companyInfo.getCo_country() != null) {
                        countryCodePicker.setCountryForNameCode(companyInfo.getCo_country().getIsoalpha2());
                        selectCountryForCompany();
                    }

                    if (companyInfo.getIs_reward_points() == 1)
                        pointsRewardLayout.setVisibility(View.VISIBLE);
                    else
                        pointsRewardLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * The static countryDialogOpen flag is cleared when the picker dialog opens and set when it is
     * cancelled. If the cancel callback has set the flag, the dismissal leaves the spinner alone.
     * Otherwise the dismissal selects the spinner country matching the picker and hides the
     * country card.
     */
    private CountryCodePicker.DialogEventsListener countryDialogListener  = new CountryCodePicker.DialogEventsListener() {
        @Override
        public void onCcpDialogDismiss(DialogInterface dialog) {
            if (!countryDialogOpen) {
                selectCountryByIso(countryCodePicker.getSelectedCountryNameCode());
                countryCard.setVisibility(View.GONE);
            }
        }

        @Override
        public void onCcpDialogOpen(Dialog dialog) {
            countryDialogOpen = false;
        }

        @Override
        public void onCcpDialogCancel(DialogInterface dialog) {
            countryDialogOpen = true;
        }
    };

    /**
     * These hints are passed to the map picker. applyLabels replaces them with translations when
     * labels are loaded.
     */
    String searchAddressLabel = "Search Address";
    String confirmAddressLabel = "Confirm Address";

    /**
     * Opens the map picker centred on currentLocation, which must be non-null; onClick checks
     * this. The argument becomes the requestCode seen in onActivityResult: 1001 for home and 1002
     * for work. It shadows the field of the same name and leaves that field unchanged.
     */
    private void openAddressPicker(int addressTarget){
        IntentBuilder builder = new IntentBuilder();
        builder.setGoogleMapApiKey(getString(R.string.map_key))
                .setLatLong(currentLocation.getLatitude(), currentLocation.getLongitude())
                .setMapZoom(19.0F)
                .setAddressRequired(true)
                .setMarkerImageColor(R.color.reject)
                .setFabColor(R.color.black)
                .setButtonColor(getPrimaryColor())
                .setPrimaryTextColor(getPrimaryTextColor())
                .setSecondaryTextColor(getSecondaryTextColor())
                .setSearchBarHint(searchAddressLabel)
                .setSelectButtonText(confirmAddressLabel);

        startActivityForResult(builder.build(this), addressTarget);
    }

    /**
     * Translated labels are loaded only for a language other than English whose id is neither 0
     * nor -1. In every other case labels stays as it was, which is an empty list unless it was
     * filled earlier.
     */
    private void loadLabels() {
        languageId = sessionPrefs.getLanguageId(this);
        languageName = sessionPrefs.getLanguageName(this);
        if (!languageName.equalsIgnoreCase("English") && languageId != 0 && languageId != -1) {
            if (dataStorage != null) {
                if (labels != null)
                    labels.clear();
                labels = dataStorage.getLanguageLabels("21", languageId);
            }
        }
    }

    /**
     * Runs on every resume. It sets translated hints and texts when labels exist, or else only the
     * HTML privacy sentence, then applies the company colours to fields, cards, texts, icons and
     * the two spinner layouts.
     */
    private void applyLabels(){
        String companyName = " Brightway Apps";
        if (companyInfo != null)
            companyName = companyInfo.getFullName();

        if (labels != null && labels.size() > 0) {
            passwordLayout.setHint(AppUtils.translate("Password",labels));
            mobileEdit.setHint(AppUtils.translate("Phone",labels));
            confirmPasswordLayout.setHint(AppUtils.translate("Confirm Password",labels));
            nameEdit.setHint(AppUtils.translate("First Name",labels));
            lastNameEdit.setHint(AppUtils.translate("Last Name",labels));
            identificationEdit.setHint(AppUtils.translate("Customer identification",labels));
            emailEdit.setHint(AppUtils.translate("Email",labels));
            userNameEdit.setHint(AppUtils.translate("Username",labels));
            houseEdit.setHint(AppUtils.translate("House",labels)+ " # / "+ AppUtils.translate("Apartment",labels)+" #");
            homeAddressEdit.setHint(AppUtils.translate("Home Address",labels));
            officeEdit.setHint(AppUtils.translate("Office",labels));
            workAddressEdit.setHint(AppUtils.translate("Work Address",labels));
            countryLabel.setText(AppUtils.translate("Country",labels));
            stateLabel.setText(AppUtils.translate("State",labels));
            updateLocationText.setText(AppUtils.translate("Select",labels));
            pickLocationText.setText(AppUtils.translate("Current",labels));
            updateWorkLocationText.setText(AppUtils.translate("Select",labels));
            pickWorkLocationText.setText(AppUtils.translate("Current",labels));
            privacyText.setText(AppUtils.translate("I Agree to the Terms and Privacy Policy by",labels)+" "+companyName);
            signUpText.setText(AppUtils.translate("Create Account",labels));
            headerText.setText(AppUtils.translate("Create Account",labels));
            homeHintText.setText(AppUtils.translate("Select Home",labels));
            orWorkText.setText(AppUtils.translate("or Work",labels));
            iconDefaultText.setText(AppUtils.translate("icon as default address",labels));
            searchAddressLabel = AppUtils.translate("Search Address",labels);
            confirmAddressLabel = AppUtils.translate("Confirm Address",labels);

        } else {
            // The English fallback renders the terms phrase in bold, underlined and coloured,
            // followed by the company name.
            privacyText.setText(Html.fromHtml("I Agree to the <b><u><font color='blue'>Terms and Privacy Policy</font></u></b> by "+companyName));

        }

        tintEditText(confirmPassword);
        tintEditText(mobileEdit);
        tintEditText(nameEdit);
        tintEditText(lastNameEdit);
        tintEditText(emailEdit);
        tintEditText(identificationEdit);
        tintEditText(userNameEdit);
        tintEditText(passwordEdit);

        tintEditText(houseEdit);
        tintEditText(officeEdit);
        // The phone picker takes the secondary text colour, or a fixed default when the company
        // has none.
        countryCodePicker.setContentColor(getContentTextColor());
        tintEditText(homeAddressEdit);
        tintEditText(workAddressEdit);

        setCardPrimaryColor(countryCard);
        setCardPrimaryColor(stateCard);
        setCardPrimaryColor(emailCard);
        setCardPrimaryColor(identificationCard);
        setCardPrimaryColor(homeCard);
        setCardPrimaryColor(workCard);
        setCardPrimaryColor(homeLocationCard);
        setCardPrimaryColor(homeSelectCard);
        setCardPrimaryColor(workLocationCard);
        setCardPrimaryColor(workSelectCard);


        setTextSecondaryColor(privacyText);
        setTextSecondaryColor(pointsText);
        countryLabel.setTextColor(getPrimaryTextColor());
        headerText.setTextColor(getPrimaryTextColor());
        stateLabel.setTextColor(getPrimaryTextColor());




        tintImage(homeCheck);
        tintImage(workCheck);
        tintImage(privacyCheck);
        tintImage(homeHintImage);
        tintImage(workHintImage);
        tintImage(registerImage);

        setTextSecondaryColor(homeHintText);
        setTextSecondaryColor(orWorkText);
        setTextSecondaryColor(iconDefaultText);

        setLayoutBackground(countryLayout);
        setLayoutBackground(stateLayout);
    }


    /**
     * Every check runs even after an earlier one has failed, and each failing check overwrites
     * focusView. The last failure in order therefore gets focus. For example, an empty first name
     * together with unaccepted terms focuses the privacy check, not the name field.
     */
    private void submitRegistration() {

        // Reset errors.
        nameEdit.setError(null);
        lastNameEdit.setError(null);
        userNameEdit.setError(null);
        passwordEdit.setError(null);
        confirmPassword.setError(null);
        mobileEdit.setError(null);


        // Store values at the time of the sign-up attempt.
        String password = passwordEdit.getText().toString();
        String confirmPasswordStr = confirmPassword.getText().toString();
        String first_name = nameEdit.getText().toString();
        String last_name = lastNameEdit.getText().toString();
        String house_no = houseEdit.getText().toString();
        String office_no = officeEdit.getText().toString();

        String identification = identificationEdit.getText().toString();
        String email = emailEdit.getText().toString();
        String userName = userNameEdit.getText().toString();
        String mobile = mobileEdit.getText().toString();
        String homeAddr = homeAddressEdit.getText().toString();

        View focusView = null;
        boolean cancel = false;

        if (TextUtils.isEmpty(first_name)) {
            nameEdit.setError(getString(R.string.error_field_required));
            focusView = nameEdit;
            cancel = true;
        }

        if (TextUtils.isEmpty(last_name)) {
            lastNameEdit.setError(getString(R.string.error_field_required));
            focusView = lastNameEdit;
            cancel = true;
        }

        if (TextUtils.isEmpty(userName)) {
            userNameEdit.setError(getString(R.string.error_field_required));
            focusView = userNameEdit;
            cancel = true;
        }

        if (TextUtils.isEmpty(mobile)) {
            mobileEdit.setError(getString(R.string.error_field_required));
            focusView = mobileEdit;
            cancel = true;
        }

        try {
            String code = mobile.substring(0, 3);
            Pattern MY_PATTERN = Pattern.compile("(?:\\d{3}-)\\d{9}");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Check for a valid password.
        if (TextUtils.isEmpty(password)) {
            passwordEdit.setError(getString(R.string.error_field_required));
            focusView = passwordEdit;
            cancel = true;
        } else if (!isPasswordValid(password)) {
            passwordEdit.setError(getString(R.string.error_invalid_password));
            focusView = passwordEdit;
            cancel = true;
        }

        if (TextUtils.isEmpty(confirmPasswordStr)) {
            confirmPassword.setError(getString(R.string.error_field_required));
            focusView = confirmPassword;
            cancel = true;
        }else if (!confirmPasswordStr.equals(password)) {
            confirmPassword.setError(getString(R.string.error_password_match));
            focusView = confirmPassword;
            cancel = true;
        }

        // A country id of 0 blocks submission with a translated toast, since the spinner cannot
        // show an inline error.
        if (countryId == 0) {
            Toast.makeText(this,AppUtils.translate("Please Select Country",labels),Toast.LENGTH_LONG).show();
            focusView = countrySpinner;
            cancel = true;
        }

        //if empty, put empty string, else append a separator
        if (TextUtils.isEmpty(house_no))
            house_no = "";
        else
            house_no = house_no +" | ";

        // The office number gets the same treatment as the house number. For example, "B4" becomes
        // "B4 | ", which is prefixed to the work address, giving "B4 | " followed by the address
        // text.
        if (TextUtils.isEmpty(office_no))
            office_no = "";
        else
            office_no = office_no +" | ";

        // A home address is required even when work is the default. Focus goes to the mobile field
        // because the address field is disabled for direct input.
        if (TextUtils.isEmpty(homeAddr)) {
            homeAddressEdit.setError(getString(R.string.error_field_required));
            focusView = mobileEdit;
            cancel = true;
        }

        if (!termsAccepted) {
            Toast.makeText(this,AppUtils.translate("Please accept our terms and condition to move further",labels),Toast.LENGTH_LONG).show();
            focusView = privacyCheck;
            cancel = true;
        }
        // At least one of home or work must be marked as the default address.
        if (!homeSelected && !workSelected){
            Toast.makeText(this,AppUtils.translate("Please select Home or Work",labels),Toast.LENGTH_LONG).show();
            focusView = homeCheck;
            cancel = true;
        }

        // On failure nothing is sent and the last failing view gets focus. Every path that sets
        // cancel also sets focusView, so focusView is non-null here.
        if (cancel) {
            // There was an error; don't attempt sign-up and focus the last
            // form field with an error.
            focusView.requestFocus();
        } else {
            // Uses ANDROID_ID as the device id, or an empty string if reading it throws.
            String u_id = "";
            try {
                u_id = Settings.Secure.getString(this.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // model post parameters
            RegisterDTO regParameters = new RegisterDTO();
            regParameters.setDeviceId(u_id);
            // The full name is built as "first last" and sent both as name and as contact name.
            regParameters.setName(first_name+ " "+last_name);
            regParameters.setContact_name(first_name+ " "+last_name);
            regParameters.setCustomer_identification(identification);
            regParameters.setUserName(userName);
            regParameters.setPhone(mobile);
            // The confirm field is sent as the password. Validation has already required it to
            // equal the password field.
            regParameters.setPassword(confirmPasswordStr);
            regParameters.setCountry(countryId);
            regParameters.setState(stateId);
            regParameters.setCompany_id(companyId);
            regParameters.setEmail(email);
            regParameters.setIs_reward_points(rewardPointsEnabled);

            // homeLocation and workLocation are never null after bindViews, so coordinates are
            // always sent, as 0.0 if no address was ever picked or geocoded.
            if (homeLocation != null){
                regParameters.setLatitude(homeLocation.getLatitude()+ "");
                regParameters.setLongitude(homeLocation.getLongitude()+ "");
                regParameters.setAddress(house_no+ homeAddress);
            }

            if (workLocation != null){
                regParameters.setWork_latitude(workLocation.getLatitude()+ "");
                regParameters.setWork_longitude(workLocation.getLongitude()+ "");
                regParameters.setWork_address(office_no+ workAddress);
            }
            // Home is checked second, so it would override work if both flags were true. The
            // listeners normally keep only one of them set.
            if (workSelected)
                regParameters.setDefault_address("w");
            if (homeSelected)
                regParameters.setDefault_address("h");

            // The progress dialog is dismissed at the top of the callback, whatever the outcome.
            ProgressDialogHelper.show(SignupActivity.this,         AppUtils.translate(getString(R.string.signing_up),labels));
            AppInitializer.registerUser(regParameters, new ApiCallback<Object>() {
                @Override
                public void onResult(Object data, boolean success, String message) {
                    ProgressDialogHelper.dismiss();
                    if (success) {
                        // Any launch extras at all cause the username and the password to be saved
                        // in session preferences under fixed keys.
                        if (getIntent().getExtras() != null){
                            sessionPrefs.putValue("fb_user_name",userNameEdit.getText().toString());
                            sessionPrefs.putValue("fb_user_password",confirmPassword.getText().toString());
                        }

                        Toast toast = Toast.makeText(activity, AppUtils.translate("Sign up complete",labels), Toast.LENGTH_SHORT);
                        toast.show();

                        // After a successful sign-up this opens LoginActivity and finishes, so
                        // Back does not return to the form.
                        Intent i = new Intent(SignupActivity.this, LoginActivity.class);
                        startActivity(i);
                        finish();
                    }
                    else {
                        // On failure the server message is shown and the form stays as filled.
                        Toast toast = Toast.makeText(SignupActivity.this, message, Toast.LENGTH_LONG);
                        toast.show();
                    }
                }
            });
        }
    }

    /**
     * A static field, so its value is shared by every instance of this activity and survives
     * across them while the process lives.
     */
    private static boolean countryDialogOpen = false;




    /**
     * The location cards act only when GPS is on and a fix exists. With GPS on but no fix yet they
     * do nothing, and with GPS off they open the settings dialog. The second if-chain below then
     * handles the other cards on its own.
     */
    @Override
    public void onClick(View view) {
        if (isGpsEnabled()) {
            if (currentLocation != null) {
                 // The current-location card for home also reveals the home and work cards, then
                 // geocodes the fix into the home address.
                 if (view == homeLocationCard) {
                    homeCard.setVisibility(View.VISIBLE);
                    workCard.setVisibility(View.VISIBLE);
                    addressTarget = 0;
                    requestAddressFromLocation();

                } else if (view == homeSelectCard) {
                     // Opens the picker for home; the result arrives in onActivityResult as 1001.
                     openAddressPicker(1001);
                } else if (view == workLocationCard) {
                    addressTarget = 1;
                    requestAddressFromLocation();
                } else if (view == workSelectCard) {
                     // Opens the picker for work; the result arrives in onActivityResult as 1002.
                     openAddressPicker(1002);
                }
            }
        }else if (view == homeLocationCard || view == homeSelectCard
                || view == workLocationCard || view == workSelectCard)
            showGpsDialog();

        if (view == emailCard){
            if (emailEdit.getVisibility() == View.VISIBLE)
                emailEdit.setVisibility(View.GONE);
            else
                emailEdit.setVisibility(View.VISIBLE);
        }else if (view == identificationCard){
            if (identificationEdit.getVisibility() == View.VISIBLE)
                identificationEdit.setVisibility(View.GONE);
            else
                identificationEdit.setVisibility(View.VISIBLE);
        }else if (view == homeCard){
            // Hiding the home section makes home the default. Showing it again clears both default
            // flags, so the user must pick one with the check icons before submitting.
            if (homeSection.getVisibility() == View.VISIBLE) {
                homeSelectCard.setVisibility(View.GONE);
                homeSection.setVisibility(View.GONE);
                selectionNote.setVisibility(View.GONE);
                homeSelected = true;
                workSelected = false;
            }
            else {
                homeSelectCard.setVisibility(View.VISIBLE);
                homeSection.setVisibility(View.VISIBLE);
                selectionNote.setVisibility(View.VISIBLE);
                homeSelected = false;
                workSelected = false;
            }
        }else if (view == workCard){
            // The work card only shows or hides its section; it does not change the default flags.
            if (workSection.getVisibility() == View.VISIBLE)
                workSection.setVisibility(View.GONE);
            else
                workSection.setVisibility(View.VISIBLE);
        }else if (view == closeImage){
            finish();
        }
    }

    /**
     * Offers a shortcut to the system location settings. Cancel just closes the dialog.
     */
    public void showGpsDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this, R.style.MyAlertDialog);
        alertDialog.setTitle("GPS setting!");
        alertDialog.setMessage("Location is disabled, Please enable from Settings");
        alertDialog.setPositiveButton("Setting",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(intent);
                    }
                });
        alertDialog.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        alertDialog.show();
    }

    /**
     * Checks only the GPS provider, so a device with only network location enabled counts as off.
     */
    private boolean isGpsEnabled(){
        LocationManager manager = (LocationManager) getSystemService( Context.LOCATION_SERVICE );
        return manager.isProviderEnabled( LocationManager.GPS_PROVIDER );
    }


    /**
     * Returns the company secondary text colour, or a fixed default when there is no company or
     * the colour is empty.
     */
    private int getContentTextColor(){
        int color = Color.parseColor("#4a4a4a");
        if (companyInfo != null && companyInfo.getSecondaryTextColour().length() > 0)
            return Color.parseColor(companyInfo.getSecondaryTextColour());
        else
            return color;
    }

    /**
     * Finds every view, attaches the listeners, sets the initial visibility and defaults, and
     * reads the starting country and state lists from the store.
     */
    @Override
    protected void bindViews(Bundle savedInstanceState) {

        logoImage = (ImageView) findViewById(R.id.logo);

        regularFont = Typeface.createFromAsset(getResources().getAssets(), "Poppins-Regular.ttf");
        boldFont = Typeface.createFromAsset(getResources().getAssets(), "Poppins-Bold.ttf");

        // Set up the sign-up form.
        countryCard = (CardView) findViewById(R.id.cvCountry);
        stateCard = (CardView) findViewById(R.id.cvState);
        headerText = (TextView) findViewById(R.id.txt_header);

        signUpCard = (CardView) findViewById(R.id.cvSignup);
        countryLayout = (LinearLayout) findViewById(R.id.country_layout);
        stateLayout = (LinearLayout) findViewById(R.id.state_layout);

        countryLabel = (TextView) findViewById(R.id.tvCountry);
        stateLabel = (TextView) findViewById(R.id.tvState);

        updateLocationText = (TextView) findViewById(R.id.tvUpdateLocation);
        pickLocationText = (TextView) findViewById(R.id.tvpickLocation);

        updateWorkLocationText = (TextView) findViewById(R.id.tvUpdateWorkLocation);
        pickWorkLocationText = (TextView) findViewById(R.id.tvpickWorkLocation);

        passwordLayout = (TextInputLayout) findViewById(R.id.tip_password);
        confirmPasswordLayout = (TextInputLayout) findViewById(R.id.tip_confirm_password);

        confirmPassword = (EditText) findViewById(R.id.confirm_password);
        passwordEdit = (EditText) findViewById(R.id.password);
        nameEdit = (EditText) findViewById(R.id.etName);
        lastNameEdit = (EditText) findViewById(R.id.etLastName);
        identificationEdit = (EditText) findViewById(R.id.etidentification);
        emailEdit = (EditText) findViewById(R.id.etEmail);
        userNameEdit = (EditText) findViewById(R.id.etUserName);
        mobileEdit = (EditText) findViewById(R.id.etMobile);
        // Only the mobile field triggers username generation. Editing the first or last name
        // afterwards does not regenerate it.
        mobileEdit.addTextChangedListener(this);

        updateAddressIcon = (ImageView) findViewById(R.id.update_address);
        pickAddressIcon = (ImageView) findViewById(R.id.pick_address);
        updateWorkAddressIcon = (ImageView) findViewById(R.id.update_work_address);
        pickWorkAddressIcon = (ImageView) findViewById(R.id.pick_work_address);

        closeImage = (ImageView) findViewById(R.id.image_close);
        closeImage.setOnClickListener(this);

        registerImage = (ImageView) findViewById(R.id.img_register);
        homeHintImage = (ImageView) findViewById(R.id.hint_home);
        workHintImage = (ImageView) findViewById(R.id.hint_work);

        homeHintText = (TextView) findViewById(R.id.txt_hint);
        orWorkText = (TextView) findViewById(R.id.txt_hint_2);
        iconDefaultText = (TextView) findViewById(R.id.txt_hint_3);

        countryCodePicker = (CountryCodePicker) findViewById(R.id.ccp_loadFullNumber);
        // Selections in the picker dialog drive the spinner through countryDialogListener.
        countryCodePicker.setDialogEventsListener(countryDialogListener);

        countryCodePicker.setTypeFace(regularFont);
        // If no company is loaded when this runs, the picker defaults to the "AE" name code.
        if (companyInfo != null){
            if (companyInfo.getCo_country() != null)
                countryCodePicker.setCountryForNameCode(companyInfo.getCo_country().getIsoalpha2());
        }else
            countryCodePicker.setCountryForNameCode("AE");

        houseEdit = (EditText) findViewById(R.id.txt_house_no);
        officeEdit = (EditText) findViewById(R.id.txt_office_no);

        // Created with an empty provider so later callbacks can set their coordinates in place.
        homeLocation = new Location("");
        workLocation = new Location("");
        privacyCheck = (ImageView) findViewById(R.id.cb_privacy);
        // Terms start unaccepted, and each tap toggles both the flag and the icon.
        termsAccepted = false;
        privacyCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!termsAccepted) {
                    termsAccepted = true;
                    privacyCheck.setImageResource(R.drawable.ic_check_box_black_24dp);

                }else {
                    termsAccepted = false;
                    privacyCheck.setImageResource(R.drawable.ic_check_box_outline_blank_black_24dp);
                }
            }
        });


        // Home starts as the default. Tapping home while it is unselected also deselects work and
        // resets the work icon; tapping it again leaves neither selected.
        homeCheck = (ImageView) findViewById(R.id.cb_home_address);
        homeSelected = true;
        homeCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!homeSelected) {
                    homeSelected = true;
                    workSelected = false;
                    homeCheck.setImageResource(R.drawable.ic_home_selected);
                    workCheck.setImageResource(R.drawable.ic_work_icon);
                }else {
                    homeSelected = false;
                    homeCheck.setImageResource(R.drawable.ic_home_icon);
                }
            }
        });

        workCheck = (ImageView) findViewById(R.id.cb_work_address);
        workSelected = false;
        // Mirrors the home listener: selecting work deselects home, and tapping again clears work.
        workCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!workSelected) {
                    workSelected = true;
                    homeSelected = false;
                    workCheck.setImageResource(R.drawable.ic_work_selected);
                    homeCheck.setImageResource(R.drawable.ic_home_icon);
                }else {
                    workSelected = false;
                    workCheck.setImageResource(R.drawable.ic_work_icon);
                }
            }
        });

        pointsRewardLayout = (LinearLayout) findViewById(R.id.ll_points_reward);

        pointsText = (TextView) findViewById(R.id.txt_points);

        pointsSwitch = (SwitchCompat) findViewById(R.id.points_switch);
        pointsSwitch.setOnCheckedChangeListener(this);

        privacyText = (TextView) findViewById(R.id.txt_privacy);
        // Opens the company terms URL, or a fixed fallback when there is no company or the URL is
        // null. The link opens only if it contains "http"; otherwise the tap does nothing.
        privacyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = "https://www.shopfront.example/terms-and-conditions/";
                if (companyInfo != null)
                    url =companyInfo.getConsumerTermsConditionsUrl();

                if (url == null) url = "https://www.shopfront.example/terms-and-conditions/";

                if (url.contains("http")) {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(i);
                }
            }
        });

        // IME_NULL is the action id reported for the Enter key, which submits the form the same
        // way the sign-up card does.
        confirmPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                if (id == EditorInfo.IME_NULL) {
                    submitRegistration();
                    return true;
                }
                return false;
            }
        });

        // Placeholders; both lists are replaced by store queries a few lines below.
        countries = new ArrayList<>();
        states = new ArrayList<>();

        signUpText = (TextView) findViewById(R.id.email_sign_up_button);
        signUpCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitRegistration();
            }
        });

        countrySpinner = (Spinner) findViewById(R.id.spCountry);
        countrySpinner.setOnItemSelectedListener(countryItemListener);
        // Starts with country 1 so a state list can be read before any spinner selection; the
        // spinner listener then replaces it.
        countryId = 1;

        stateSpinner = (Spinner) findViewById(R.id.spState);
        stateSpinner.setOnItemSelectedListener(stateItemListener);

        //load states for selected country
        countries = dataStorage.getCountries();
        states = dataStorage.getStatesByCountry(countryId);

        homeAddressEdit = (EditText) findViewById(R.id.rg_customer_address);
        // Both address fields accept text only through geocoding or the map picker.
        homeAddressEdit.setClickable(false);
        homeAddressEdit.setEnabled(false);

        workAddressEdit = (EditText) findViewById(R.id.rg_work_address);
        workAddressEdit.setClickable(false);
        workAddressEdit.setEnabled(false);

        homeLocationCard = (CardView) findViewById(R.id.ll_home_location);
        homeLocationCard.setOnClickListener(this);

        homeSelectCard = (CardView) findViewById(R.id.ll_home_select);
        homeSelectCard.setOnClickListener(this);

        workLocationCard = (CardView) findViewById(R.id.ll_work_location);
        workLocationCard.setOnClickListener(this);

        workSelectCard = (CardView) findViewById(R.id.ll_work_select);
        workSelectCard.setOnClickListener(this);

        centerText = (TextView) findViewById(R.id.text_center);
        centerText.setTypeface(regularFont);

        companyText = (TextView) findViewById(R.id.text_company);
        companyText.setTypeface(boldFont);
        emailCard = (CardView)findViewById(R.id.cvEmail);
        emailCard.setOnClickListener(this);

        identificationCard = (CardView)findViewById(R.id.cvIdentification);
        identificationCard.setOnClickListener(this);

        homeCard = (CardView)findViewById(R.id.cvHome);
        homeCard.setOnClickListener(this);

        workCard = (CardView)findViewById(R.id.cvWork);
        workCard.setOnClickListener(this);

        workSection = (LinearLayout) findViewById(R.id.ll_work_section);
        homeSection= (LinearLayout) findViewById(R.id.ll_home_section);
        selectionNote= (LinearLayout) findViewById(R.id.ll_selection_note);
        bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);
        // Opens the company terms URL, or a fallback. Unlike the privacy text, there is no "http"
        // check here.
        bottomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String link = "https://www.shopfront.example/";
                if (companyInfo != null)
                    link = companyInfo.getConsumerTermsConditionsUrl();
                if (link == null)
                    link = "https://www.shopfront.example/";
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                startActivity(browserIntent);
            }
        });

        // The state and country cards start hidden, the email field starts visible and the
        // identification field hidden.
        stateCard.setVisibility(View.GONE);
        countryCard.setVisibility(View.GONE);
        emailEdit.setVisibility(View.VISIBLE);
        identificationEdit.setVisibility(View.GONE);
        pointsText.setText("Register for Reward Points");

        // In an Arabic locale the username cannot be typed, so it relies on the 9-digit
        // auto-generation in afterTextChanged.
        if (AppUtils.isArabicLocale()) {
            userNameEdit.setEnabled(false);
            userNameEdit.setClickable(false);
        } else {
            userNameEdit.setEnabled(true);
            userNameEdit.setClickable(true);
        }

        // Runs after all fields are found, and it can overwrite the username with the email extra.
        prefillFromIntent();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            extraFirstName = bundle.getString("first_name");
            extraLastName = bundle.getString("last_name");
            extraEmail = bundle.getString("email");
        }

        activity = this;
        initialCountryPending = true;
        loadCompany();
        // If permission is already held, this connects at once; otherwise the system prompt
        // appears, and a grant re-enters through @AfterPermissionGranted.
        checkLocationPermission();
        companyId = AppUtils.getHostId(activity);

        loadLabels();
    }





    /**
     * On SUCCESS this starts updates and notifies AppUtils. RESOLUTION_REQUIRED shows the system
     * dialog, whose answer arrives in onActivityResult as 501. SETTINGS_CHANGE_UNAVAILABLE stops
     * updates. Other codes are ignored.
     */
    protected void requestLocationSettings(GoogleApiClient googleApiClient) {
        if (googleApiClient != null) {
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
            PendingResult<LocationSettingsResult> result  =
                    LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
            result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
                @Override
                public void onResult(LocationSettingsResult result) {
                    final Status status = result.getStatus();

                    switch (status.getStatusCode()) {
                        case LocationSettingsStatusCodes.SUCCESS:
                            startLocationUpdates();
                            AppUtils.onPermissionsGranted();
                            break;
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                            try {

                                status.startResolutionForResult(SignupActivity.this, 501);

                            } catch (IntentSender.SendIntentException e) {
                                System.out.println(e.toString());
                            }
                            break;
                        case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                            stopLocationUpdates();
                            break;


                    }
                }
            });
        }
    }
    /**
     * Requires the location permission. It builds the client lazily, which can leave it null
     * without Play services, and connecting leads to onConnected.
     */
    protected void connectGoogleApiClient() {
        if (LocationPermissionHelper.hasLocationPermission(this)) {
            if (googleApiClient == null)
                setupGoogleApiClient();
            if (googleApiClient != null && !googleApiClient.isConnected()) {
                googleApiClient.connect();
            }
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        // A connection is followed by the settings check, which is what finally starts updates.
        requestLocationSettings(googleApiClient);
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.d(TAG, "Connection failed: " + connectionResult.toString());
    }

    @Override
    protected void onResume() {
        super.onResume();

        // An empty logo URL shows the app icon instead. The URL must not be null because isEmpty
        // is called on it.
        AppHelper.init(this);
        String LOGO_URL = AppHelper.getLogoUrl();
        if (LOGO_URL.isEmpty()){

            try {
                String packageName = getApplicationContext().getPackageName();
                Drawable drawable = getPackageManager().getApplicationIcon(packageName);
                logoImage.setImageDrawable(drawable);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }else {
            ImageLoader2.load(LOGO_URL,logoImage);
        }
        // The company country, the restart of location updates and applyLabels run on every
        // resume, so colours and texts are reapplied after returning from other screens.
        if (companyInfo != null && companyInfo.getCo_country() != null) {
            countryCodePicker.setCountryForNameCode(companyInfo.getCo_country().getIsoalpha2());
            selectCountryForCompany();
        }
        if (googleApiClient != null && googleApiClient.isConnected())
            startLocationUpdates();
        applyLabels();
    }

    @Override
    protected void onPause() {
        // Stops updates while the screen is not in the foreground; onResume restarts them if the
        // client is still connected.
        stopLocationUpdates();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Disconnecting here balances the connect made in connectGoogleApiClient.
        if (googleApiClient != null)
            googleApiClient.disconnect();
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        // With a company, this applies its country and the bottom link, then fetches from the
        // network if either list is empty, or otherwise re-reads countries and binds the adapter.
        // Without a company but with a host id it calls fetchCompany; with neither, it does
        // nothing.
        super.onStart();
        if (companyInfo != null) {
            if (companyInfo.getCo_country() != null) {
                countryCodePicker.setCountryForNameCode(companyInfo.getCo_country().getIsoalpha2());
                selectCountryForCompany();
            }
            if (companyInfo.getIs_mile_now() == 1)
                bottomLayout.setVisibility(View.VISIBLE);
            else
                bottomLayout.setVisibility(View.GONE);
            countryAdapter = new CountrySpinnerAdapter(this, countries, companyInfo);
            if (countries.size() == 0 || states.size() == 0) {
                loadCountries();
            } else {
                countries = dataStorage.getCountries();
                countrySpinner.setAdapter(countryAdapter);
            }
        }else if (companyId != 0){
            fetchCompany();
        }
    }

    @Override
    public void onConnectionSuspended(int i) {

    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding to EasyPermissions is what makes the @AfterPermissionGranted method run after
        // a grant.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
    /**
     * Returns the company primary colour, or a fixed default; the map picker uses it for its
     * button.
     */
    public int getPrimaryColor() {
        int color = Color.parseColor("#7E57C2");
        if (companyInfo != null && companyInfo.getColorPrimary().length() > 0)
            return Color.parseColor(companyInfo.getColorPrimary());
        else
            return color;
    }
    /**
     * Returns the company primary text colour, or the same fixed default as getPrimaryColor.
     */
    public int getPrimaryTextColor() {
        int color = Color.parseColor("#7E57C2");
        if (companyInfo != null && companyInfo.getPrimaryTextColour().length() > 0)
            return Color.parseColor(companyInfo.getPrimaryTextColour());
        else
            return color;
    }
    /**
     * Returns the company secondary text colour, with a different fixed default from
     * getContentTextColor.
     */
    public int getSecondaryTextColor() {
        int color = Color.parseColor("#FFFFFF");
        if (companyInfo != null && companyInfo.getSecondaryTextColour().length() > 0)
            return Color.parseColor(companyInfo.getSecondaryTextColour());
        else
            return color;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);

            // 501 is the settings dialog answer; 1001 and 1002 are the home and work picker
            // results.
            switch (requestCode) {
                case 501:
                    switch (resultCode) {
                        case Activity.RESULT_OK:
                            startLocationUpdates();
                            break;
                        case Activity.RESULT_CANCELED:
                           //clear
                            onLocationChanged(null);
                            break;
                        default:
                            break;
                    }
                    break;
                case 1001:
                    if (data != null && resultCode == RESULT_OK) {
                        // The picker's place name becomes the address text, and its coordinates
                        // overwrite the home location in place.
                        AddressData addressData = data.getParcelableExtra("ADDRESS_INTENT");
                        addressData.getAddressList();
                        homeLocation.setLatitude(addressData.getLatitude());
                        homeLocation.setLongitude(addressData.getLongitude());
                        homeAddress = addressData.getPlaceName();

                        homeAddressEdit.setText(homeAddress);
                    }
                    break;
                case 1002:
                    if (data != null && resultCode == RESULT_OK) {
                        // Same as the home case, but for the work address and location.
                        AddressData addressData = data.getParcelableExtra("ADDRESS_INTENT");
                        addressData.getAddressList();
                        workLocation.setLatitude(addressData.getLatitude());
                        workLocation.setLongitude(addressData.getLongitude());
                        workAddress = addressData.getPlaceName();
                        workAddressEdit.setText(workAddress);
                    }
                    break;
            }
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the reward switch is handled. Either state replaces any translated privacy text set
        // by applyLabels with the English HTML sentence, and checking the switch appends the
        // reward points phrase.
        if ( buttonView.getId() == R.id.points_switch){
            rewardPointsEnabled = isChecked;
            String companyName = " Brightway Apps";
            if (companyInfo != null)
                companyName = companyInfo.getFullName();
            if (isChecked)
                privacyText.setText(Html.fromHtml("I Agree to the <b><u><font color='blue'>Terms and Privacy Policy</font></u></b> by "+companyName+"  and Reward Points"));
            else
                privacyText.setText(Html.fromHtml("I Agree to the <b><u><font color='blue'>Terms and Privacy Policy</font></u></b> by "+companyName));
        }

    }

}
