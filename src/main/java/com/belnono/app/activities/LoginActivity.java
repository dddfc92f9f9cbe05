/*
 * Runs the login screen. It themes itself from the first stored company record and localises its
 * labels from the saved language. The user can sign in with a username and password, or start
 * Facebook or Google sign-in. onCreate wires the views, picks the layout direction and locale,
 * then calls loadTranslations, which refreshes companies and translations from the server;
 * onResume reloads the logo and reapplies labels and theme. A password login runs attemptLogin,
 * then AppInitializer.login, and on success clears local data, stores the customer and calls
 * loadPreReqData, which saves the server's reference data before opening MainActivity. Every
 * colour helper reads the shared company field, which only loadCompany sets.
 */
package com.belnono.app.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belnono.app.BaseApplication;
import com.belnono.app.aksaru.R;
import com.belnono.app.data.BaseActivity;
import com.belnono.app.data.storage.SettingsHelper;
import com.belnono.app.database.realm.AppRealmStore;
import com.belnono.app.models.AppTranslation;
import com.belnono.app.models.Company;
import com.belnono.app.models.Customer;
import com.belnono.app.models.GoTroveProduct;
import com.belnono.app.models.LanguageLabels;
import com.belnono.app.models.PreReqData;
import com.belnono.app.models.ProductOffline;
import com.belnono.app.models.SourceLanguage;
import com.belnono.app.models.dto.LoginDTO;
import com.belnono.app.util.AppHelper;
import com.belnono.app.util.ImageLoader2;
import com.belnono.app.util.ProgressDialogHelper;
import com.belnono.app.util.AppUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.shawnlin.preferencesmanager.PreferencesManager;

import in.championswimmer.libsocialbuttons.BtnSocial;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the new-user link, the forgot-password link and the login card,
 * and as the TextWatcher on both input fields so the login card appears only when both hold text.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

    /**
     * Read from AppUtils.getHostId in onCreate; passed to the translation fetch and added to the
     * LoginDTO when the host resource matches the fixed host in attemptLogin.
     */
    private int hostId = 0;
    /**
     * Set to this in onCreate and used there only to look up hostId.
     */
    private Activity activityRef = null;
    /**
     * Created in onCreate; keeps the last username and password after a successful login, the
     * cached categories, brands, products and merchant, and the language chosen in the dialog.
     */
    private SettingsHelper sessionManager;
    private TextView newUserText;
    private TextView forgotPasswordText;
    private TextView signInText;
    private TextView passwordText;
    private TextView nameText;
    private TextView centerText;
    private TextView companyText;
    private TextView changeLanguageText;
    private Typeface regularFont;
    private Typeface boldFont;
    private ImageView logoImage;
    private ImageView languageImage;
    private ImageView loginImage;
    private BtnSocial facebookLoginButton;
    private BtnSocial googleLoginButton;
    private GoogleSignInClient googleSignInClient;
    private EditText emailEditText;
    private EditText passwordEditText;
    private TextInputLayout passwordLayout;
    private RelativeLayout mainLayout;
    private CardView loginCard;
    private CardView emailBorderCard;
    private CardView emailInnerCard;
    private CardView passwordBorderCard;
    private CardView passwordInnerCard;
    private LinearLayout bottomLayout;
    private LinearLayout languageLayout;
    private GoogleSignInOptions googleSignInOptions;
    /**
     * First row returned by databaseHelper.getCompanies(), loaded once in onCreate; stays null
     * when no company is stored, which sends every colour helper to its fallback or makes it do
     * nothing.
     */
    private Company company;
    /**
     * Language name read in onCreate; it must be set before loadLanguageLabels runs, since that
     * method calls equalsIgnoreCase on it.
     */
    private String selectedLanguage;
    /**
     * Created in setupFacebookLogin; onActivityResult forwards every result to it so the
     * registered Facebook callback can fire.
     */
    private CallbackManager callbackManager;
    /**
     * Translations used by refreshLabels and the language dialog; stays empty unless a non-English
     * language with a usable id is selected.
     */
    private ArrayList<LanguageLabels> labels = new ArrayList<>();
    /**
     * The values 0 and -1 both mean no language is selected, so no labels are loaded for either.
     */
    private long languageId = 0;
    /**
     * Copied from the inherited realmStore when the instance is built, so it keeps whatever
     * reference realmStore held after the superclass constructor ran.
     */
    private AppRealmStore databaseHelper = realmStore;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_log_in;
    }

    /**
     * Pushes the company colours onto every themed view; it runs from refreshLabels on each resume
     * and again after translations load, so all the views it touches must already be bound in
     * onCreate.
     */
    private void applyTheme() {
        styleTextPrimary(signInText);
        styleBackground(mainLayout);
        setCardPrimaryColor(emailInnerCard);
        setCardPrimaryColor(passwordInnerCard);
        styleTextWithText(forgotPasswordText);
        tintEditText(emailEditText);
        tintEditText(passwordEditText);
        styleTextWithText(newUserText);
        styleTextWithText(changeLanguageText);
        styleTextWithText(nameText);
        styleTextWithText(passwordText);
        styleTextWithText(centerText);

        // The login card and the two border cards take the company text colour as their
        // background, while the inner cards above took the primary colour.
        setCardTextColor(loginCard);
        setCardTextColor(emailBorderCard);
        setCardTextColor(passwordBorderCard);

        // Both icons are tinted through tintLogo, which posts the filter to each view's message
        // queue.
        tintLogo(languageImage);
        tintLogo(loginImage);
    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        logoImage = findViewById(R.id.logo);
        newUserText = findViewById(R.id.txt_new_user);
        forgotPasswordText = findViewById(R.id.txt_forgot_password);
        newUserText.setOnClickListener(this);
        forgotPasswordText.setOnClickListener(this);
    }

    /**
     * Connectivity changes are ignored on this screen.
     */
    public void onConnectivityChanged(boolean status) {

    }

    /**
     * Keeps company unchanged (null on first use) when the store returns null or an empty list;
     * otherwise takes the first entry.
     */
    private void loadCompany() {
        List<Company> companyList = databaseHelper.getCompanies();
        if (companyList != null && companyList.size() > 0) {
            company = companyList.get(0);
        }
    }

    private void loadTranslations() {
        // On success this replaces the stored companies and translations and then shows or hides
        // the language picker; on failure nothing is stored and the picker keeps its layout
        // visibility.
        AppInitializer.fetchLanguageData(hostId, new com.belnono.app.data.api.ApiCallback<PreReqData>() {
            @Override
            public void onResult(PreReqData data, boolean success, String message) {
                if (success) {
                    // Both tables are cleared before saving, so a response without companies
                    // leaves no company stored at all.
                    databaseHelper.clearTranslations();
                    databaseHelper.clearCompanies();
                    if (data.getCompanies() != null) {
                        databaseHelper.saveCompany(data.getCompanies());
                    }

                    // The translation record is built only from the parts the response actually
                    // has; the target language list is set only when it is non-empty.
                    AppTranslation appTranslation = new AppTranslation();

                    if (data.getSourceLanguage() != null) {
                        appTranslation.setSourceLanguage(data.getSourceLanguage());
                    }

                    if (data.getTargetLanguage() != null) {
                        appTranslation.setTargetLanguage(data.getTargetLanguage());
                    }

                    if (data.getLabelTranslations() != null) {
                        appTranslation.setLabelTranslations(data.getLabelTranslations());
                    }

                    if (data.getTargetLanguages() != null && data.getTargetLanguages().size() > 0) {
                        appTranslation.setTargetLanguages(data.getTargetLanguages());
                    }

                    databaseHelper.saveAppTranslation(appTranslation);
                    databaseHelper.saveLabelTranslations(data.getLabelTranslations());
                    // The language picker is shown only when AppUtils reports at least one source
                    // language.
                    if (!AppUtils.getSourceLanguages().isEmpty()) {
                        languageLayout.setVisibility(View.VISIBLE);
                    } else {
                        languageLayout.setVisibility(View.GONE);
                    }
                    // Re-themes with the company field loaded in onCreate; the company just saved
                    // above does not reach that field here.
                    applyTheme();
                }
            }
        });
    }

    /**
     * Loads this screen's labels only for a non-English language whose stored id is neither 0 nor
     * -1. For example, "French" with id 3 calls getLanguageLabels("19", 3), while "English", or
     * any language with id 0, leaves labels as it was.
     */
    private void loadLanguageLabels() {

        languageId = sessionPrefs.getLanguageId(this);

        if (!selectedLanguage.equalsIgnoreCase("English")) {
            if (languageId != 0 && languageId != -1 && databaseHelper != null) {
                if (labels != null) labels.clear();
                labels = databaseHelper.getLanguageLabels("19", languageId);
            }
        }
    }

    /**
     * Every result goes first to the Facebook callback manager and then to the superclass; only
     * results carrying RC_SIGN_IN are treated as Google sign-in results.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Facebook
        callbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleGoogleSignInResult(task);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.txt_new_user:
                Intent iRegister = new Intent(LoginActivity.this, SignupActivity.class);
                startActivity(iRegister);
                break;
            case R.id.txt_forgot_password:
                startActivity(new Intent(LoginActivity.this, ForgotPassActivity.class));
                break;
            case R.id.cvLogin:
                attemptLogin(1);
                break;
        }
    }

    /**
     * Order matters here: company is loaded first so the colour helpers can use it, the language
     * id may be reset before labels load, and loadTranslations runs last because its callback
     * touches languageLayout and views that applyTheme themes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loadCompany();

        // The status bar colour is set only on API 21 and above, where the window supports it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(this.getResources().getColor(R.color.bg_grey));
        }

        activityRef = this;
        // sessionManager must exist before the username prefill below and before any login
        // callback.
        sessionManager = new SettingsHelper(LoginActivity.this);

        hostId = AppUtils.getHostId(activityRef);

        setupFacebookLogin();
        setupGoogleLogin();

        // The saved name is looked up among the source languages; a known language sets the layout
        // direction from its position and the locale from its code.
        selectedLanguage = sessionPrefs.getLanguageName(this);
        SourceLanguage sourceLanguage = AppUtils.findSourceLanguage(selectedLanguage);
        if (sourceLanguage != null) {
            if (sourceLanguage.getPosition() == 1) {//RTL
                getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            } else { //LTR
                getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }
            AppUtils.setLocale(this, sourceLanguage.getCode());
        } else {
            // For an unknown name the screen falls back to left-to-right and English and resets
            // the stored language id to 0, so loadLanguageLabels then skips label loading.
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            sessionPrefs.setLanguageId(this, 0);
            AppUtils.setLocale(this, "en");
        }

        // Runs after the locale decision, because the branch above may have reset the language id
        // to 0.
        loadLanguageLabels();

        languageImage = findViewById(R.id.img_language);
        loginImage = findViewById(R.id.img_login);
        signInText = findViewById(R.id.email_sign_in_button);
        changeLanguageText = findViewById(R.id.changeLang);
        nameText = findViewById(R.id.txt_name);
        passwordText = findViewById(R.id.txt_password);
        emailEditText = findViewById(R.id.email);
        // Both fields share this watcher, so a change in either one re-evaluates whether the login
        // card shows.
        emailEditText.addTextChangedListener(this);
        passwordLayout = findViewById(R.id.til_password);
        passwordEditText = findViewById(R.id.password);
        passwordEditText.addTextChangedListener(this);
        // IME_NULL is the action id reported when Enter is pressed, so Enter submits a form login;
        // any other action returns false and the default handling proceeds.
        passwordEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                if (id == EditorInfo.IME_NULL) {
                    attemptLogin(1);
                    return true;
                }
                return false;
            }
        });
        // createFromAsset throws if the named font file is missing from the assets.
        regularFont = Typeface.createFromAsset(getResources().getAssets(), "Poppins-Regular.ttf");
        boldFont = Typeface.createFromAsset(getResources().getAssets(), "Poppins-Bold.ttf");
        centerText = findViewById(R.id.text_center);
        centerText.setTypeface(regularFont);
        companyText = findViewById(R.id.text_company);
        companyText.setTypeface(boldFont);
        mainLayout = findViewById(R.id.main_layout);
        bottomLayout = findViewById(R.id.ll_bottom);
        // Opens the company's terms link in a browser, falling back to the default address when no
        // company is stored or the company returns null for its link.
        bottomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = "https://www.vendor.example/";
                if (company != null) {
                    url = company.getConsumerTermsConditionsUrl();
                }
                if (url == null) {
                    url = "https://www.vendor.example/";
                }
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(browserIntent);
            }
        });
        languageLayout = findViewById(R.id.ll_change_language);
        languageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLanguageDialog();
            }
        });
        loginCard = findViewById(R.id.cvLogin);
        // The login card starts hidden; afterTextChanged shows it once both fields hold non-blank
        // text.
        loginCard.setVisibility(View.GONE);
        loginCard.setOnClickListener(this);

        emailBorderCard = findViewById(R.id.cvEmailBorder);
        emailInnerCard = findViewById(R.id.cvEmailInner);
        passwordBorderCard = findViewById(R.id.cvPasswordBorder);
        passwordInnerCard = findViewById(R.id.cvPasswordInner);


        // Prefills the username saved by the last successful login. This must stay after
        // loginCard, passwordEditText and passwordLayout are bound, because setText fires
        // afterTextChanged, which uses all three.
        final String user = sessionManager.getUserName();
        if (user != null && user.length() > 0) {
            emailEditText.setText(user);
        }

        // The bottom link is shown only when the company's getIs_mile_now value equals 1; with no
        // company it is hidden.
        if (company != null && company.getIs_mile_now() == 1) {
            bottomLayout.setVisibility(View.VISIBLE);
        } else {
            bottomLayout.setVisibility(View.GONE);
        }
        // Started last, once languageLayout and every view themed by applyTheme are bound.
        loadTranslations();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (emailEditText.getText().toString().trim().length() > 0 && passwordEditText.getText().toString().trim().length() > 0) {
            loginCard.setVisibility(View.VISIBLE);
            passwordLayout.setHint("");
        } else {
            loginCard.setVisibility(View.GONE);
            passwordLayout.setHint("Password");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppHelper.init(LoginActivity.this);
        String imagePath = AppHelper.getLogoUrl();
        if (imagePath.isEmpty()) {
            try {
                String packageName = getApplicationContext().getPackageName();
                Drawable icon = getPackageManager().getApplicationIcon(packageName);
                logoImage.setImageDrawable(icon);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        } else ImageLoader2.load(imagePath, logoImage);

        // Reapplies labels and theme on every resume, including the first one after onCreate.
        refreshLabels();
    }

    /**
     * Saves each part of the server's reference data that is present, usually only when its list
     * is non-empty, then opens MainActivity whether or not the fetch succeeded.
     */
    private void loadPreReqData() {
        AppInitializer.fetchPreReqData(new com.belnono.app.data.api.ApiCallback<PreReqData>() {
            @Override
            public void onResult(PreReqData data, boolean success, String message) {
                if (success && data != null) {
                    if (data.getCustomers() != null) {
                        // The customer goes both to preferences under customer_pref and to the
                        // database, overwriting the entry the login callback wrote.
                        PreferencesManager.putObject("customer_pref", data.getCustomers());
                        databaseHelper.saveCustomer(data.getCustomers());
                    }
                    if (data.getCategories() != null && data.getCategories().size() > 0) {
                        databaseHelper.saveCategories(data.getCategories());
                    }
                    // Categories go to sessionManager even when null or empty, while the database
                    // gets them only when non-empty; brands below follow the same pattern.
                    sessionManager.saveCategories(data.getCategories());
                    sessionManager.setAllCategories(data.getCategories());
                    if (data.getEmiratesStatesProvincesList() != null && data.getEmiratesStatesProvincesList().size() > 0) {
                        databaseHelper.saveStatesProvinces(data.getEmiratesStatesProvincesList());
                    }
                    if (data.getBrands() != null && data.getBrands().size() > 0) {
                        databaseHelper.saveBrands(data.getBrands());
                    }
                    sessionManager.saveBrands(data.getBrands());
                    sessionManager.setAllBrands(data.getBrands());

                    if (data.getVehicle() != null && data.getVehicle().size() > 0) {
                        databaseHelper.saveVehicle(data.getVehicle());
                    }
                    if (data.getRequestTypes() != null && data.getRequestTypes().size() > 0) {
                        databaseHelper.saveRequestTypes(data.getRequestTypes());
                    }
                    if (data.getCompanies() != null) {
                        databaseHelper.saveCompany(data.getCompanies());
                        // The company logo address is also published through AppUtils.logoUrl.
                        AppUtils.logoUrl = data.getCompanies().getCompanyLogo();
                    }

                    if (data.getCustomerTypes() != null && data.getCustomerTypes().size() > 0) {
                        databaseHelper.saveCustomerTypes(data.getCustomerTypes());
                    }

                    if (data.getCustomerCategories() != null && data.getCustomerCategories().size() > 0) {
                        databaseHelper.saveCustomerCategories(data.getCustomerCategories());
                    }

                    if (data.getCouponBooks() != null && data.getCouponBooks().size() > 0) {
                        databaseHelper.saveCouponBooks(data.getCouponBooks());
                    }

                    if (data.getAssetsWithbarCodes() != null && data.getAssetsWithbarCodes().size() > 0) {
                        databaseHelper.saveAssetsWithBarCodes(data.getAssetsWithbarCodes());
                    }

                    if (data.getCountriesList() != null && data.getCountriesList().size() > 0) {
                        databaseHelper.saveCountries(data.getCountriesList());
                    }

                    if (data.getVehiclesList() != null && data.getVehiclesList().size() > 0) {
                        databaseHelper.saveVehiclesList(data.getVehiclesList());
                    }
                    if (data.getGotrove_products() != null && data.getGotrove_products().size() > 0) {
                        // A Gson round trip turns the response list into GoTroveProduct objects by
                        // matching JSON field names.
                        Gson gson = new Gson();
                        String json = gson.toJson(data.getGotrove_products());
                        List<GoTroveProduct> gotroveProducts = gson.fromJson(json, new TypeToken<List<GoTroveProduct>>() {
                        }.getType());
                        databaseHelper.saveGoTroveProducts(gotroveProducts);
                    }

                    if (data.getProductsDynamic() != null && data.getProductsDynamic().size() > 0) {

                        // Each incoming product takes the stock count held locally for its id
                        // before saving. For example, product id 42 with a local stock of 7 is
                        // saved with inStock set to 7.
                        for (int i = 0; i < data.getProductsDynamic().size(); i++) {
                            long quantity = databaseHelper.getProductStock(data.getProductsDynamic().get(i).getId());
                            data.getProductsDynamic().get(i).setInStock(quantity);
                        }

                        databaseHelper.saveProducts(data.getProductsDynamic());
                        sessionManager.saveProducts(data.getProductsDynamic());

                        // The same Gson round trip produces the ProductOffline copies that are
                        // saved to the offline table.
                        Gson gson = new Gson();
                        String json = gson.toJson(data.getProductsDynamic());  // Converts list to json string
                        List<ProductOffline> productOfflineObjects = gson.fromJson(json, new TypeToken<List<ProductOffline>>() {
                        }.getType());
                        databaseHelper.saveOfflineProducts(productOfflineObjects);
                    }

                    if (data.getRouteTimeSlot() != null && data.getRouteTimeSlot().size() > 0) {
                        databaseHelper.saveRouteTimeSlots(data.getRouteTimeSlot());
                    }

                    if (data.getMerchant_types() != null && data.getMerchant_types().size() > 0) {
                        // Merchant types and their filters are cleared first, so the new lists
                        // replace the old ones; the other lists here are saved without a prior
                        // clear.
                        databaseHelper.clearMerchantTypes();
                        databaseHelper.saveMerchantTypes(data.getMerchant_types());
                    }

                    if (data.getMerchant_type_filters() != null && data.getMerchant_type_filters().size() > 0) {
                        databaseHelper.clearMerchantTypeFilters();
                        databaseHelper.saveMerchantTypeFilters(data.getMerchant_type_filters());
                    }

                    if (data.getPaytabs_detail() != null && data.getPaytabs_detail().size() > 0) {
                        databaseHelper.savePaytabsDetails(data.getPaytabs_detail());
                    }

                    if (data.getPaypal_details() != null && data.getPaypal_details().size() > 0) {
                        databaseHelper.savePaypalDetails(data.getPaypal_details());
                    }

                    if (data.getCustomer_room() != null && data.getCustomer_room().size() > 0) {
                        databaseHelper.saveCustomerRooms(data.getCustomer_room());
                    }
                    if (data.getCharge_cities() != null && data.getCharge_cities().size() > 0) {
                        databaseHelper.saveChargeCities(data.getCharge_cities());
                    }

                    if (data.getMerchant() != null) {
                        sessionManager.saveSelectedMerchant(data.getMerchant());
                    }

                    if (data.getZones() != null && data.getZones().size() > 0) {
                        databaseHelper.saveZones(data.getZones());
                    }

                    if (data.getZonePrices() != null && data.getZonePrices().size() > 0) {
                        databaseHelper.saveZonePrices(data.getZonePrices());
                    }

                    if (data.getRedeemPoints() != null) {
                        PreferencesManager.putObject("redeem_points_pref", data.getRedeemPoints());
                    }
                }
                // Outside the success check, so a failed fetch still dismisses the progress dialog
                // and leaves for MainActivity.
                openMainActivity();
            }
        });
    }

    /**
     * A successful Facebook login with a current token fetches the profile; cancel and error are
     * ignored. The button runs a stored-credential login (mode 2) when a token already exists and
     * otherwise starts a login asking for four read permissions.
     */
    private void setupFacebookLogin() {
        callbackManager = CallbackManager.Factory.create();
        facebookLoginButton = findViewById(R.id.fb_login_button);

        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                boolean isLoggedIn = AccessToken.getCurrentAccessToken() != null;
                if (isLoggedIn) {
                    fetchFacebookProfile(AccessToken.getCurrentAccessToken());
                }
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException exception) {
            }
        });

        facebookLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isLoggedIn = AccessToken.getCurrentAccessToken() != null;
                if (isLoggedIn) {
                    attemptLogin(2);
                } else {
                    LoginManager.getInstance().logInWithReadPermissions(LoginActivity.this, Arrays.asList("email", "public_profile", "user_birthday", "user_location"));
                }
            }
        });
    }

    /**
     * Sends an asynchronous Graph request for the listed profile fields. On completion it opens
     * SignupActivity prefilled with first name, last name, email and Facebook id; if any of those
     * four fields is missing, getString throws JSONException, which is only logged, and no signup
     * screen opens.
     */
    private void fetchFacebookProfile(AccessToken accessToken) {

        GraphRequest request = GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                Log.d("TAG", object.toString());
                try {

                    String first_name = object.getString("first_name");
                    String last_name = object.getString("last_name");
                    String email = object.getString("email");
                    String fb_id = object.getString("id");

                    Intent i = new Intent(LoginActivity.this, SignupActivity.class);
                    i.putExtra("first_name", first_name);
                    i.putExtra("last_name", last_name);
                    i.putExtra("email", email);
                    i.putExtra("fb_id", fb_id);
                    startActivity(i);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        Bundle parameters = new Bundle();
        parameters.putString("fields", "id, first_name, last_name, name, email, gender, birthday");
        request.setParameters(parameters);
        request.executeAsync();
    }

    /**
     * Builds the client to request an ID token for the server_client_id resource plus email and
     * profile; the button starts sign-in, and its result comes back through onActivityResult.
     */
    private void setupGoogleLogin() {
        googleLoginButton = findViewById(R.id.googel_login_button);
        googleSignInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.server_client_id))
                .requestEmail()
                .requestProfile()
                .build();
        // Build a GoogleSignInClient with the options above.
        googleSignInClient = GoogleSignIn.getClient(LoginActivity.this, googleSignInOptions);
        googleLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startGoogleSignIn();
            }
        });
    }

    /**
     * getResult throws ApiException when sign-in failed, and the status code is logged.
     */
    private void handleGoogleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
        } catch (ApiException e) {
            Log.d("GoogleLogin", "signInResult:failed code= : " + e.getStatusCode());
        }
    }

    /**
     * Requires at least five characters, untrimmed: "abcd" fails, and "abcde" passes.
     */
    private boolean isPasswordValid(String password) {
        return password.length() > 4;
    }

    /**
     * Mode 1 validates the form fields; any other mode uses the credentials saved under
     * fb_user_name and fb_user_password. Both modes then build a LoginDTO, show progress and call
     * AppInitializer.login.
     */
    private void attemptLogin(int vValue) {
        View focusView;
        String email = "";
        String password = "";
        boolean cancel;
        if (vValue == 1) {
            // Reset errors.
            emailEditText.setError(null);
            passwordEditText.setError(null);
            // Store values at the time of the login attempt.
            email = emailEditText.getText().toString();
            password = passwordEditText.getText().toString();
            cancel = false;
            focusView = null;
            // Check for a valid password, if the user entered one.
            if (TextUtils.isEmpty(password)) {
                passwordEditText.setError(getString(R.string.error_field_required));
                focusView = passwordEditText;
                cancel = true;
            } else if (!isPasswordValid(password)) {
                passwordEditText.setError(getString(R.string.error_invalid_password));
                focusView = passwordEditText;
                cancel = true;
            }
            // Check that an email address was entered.
            if (TextUtils.isEmpty(email)) {
                emailEditText.setError(getString(R.string.error_field_required));
                focusView = emailEditText;
                cancel = true;
            }
        } else {
            email = sessionPrefs.getValue("fb_user_name");
            password = sessionPrefs.getValue("fb_user_password");
            // Returns only when both stored values are empty; with either one present the login
            // proceeds.
            if (TextUtils.isEmpty(email) && TextUtils.isEmpty(password)) {
                return;
            }
            cancel = false;
            focusView = null;
        }
        if (cancel) {
            focusView.requestFocus();
        } else {
            LoginDTO loginDTO;
            // Only when the lastmile_host resource equals this fixed host is hostId sent in the
            // DTO.
            if ("https://backend.example/api/v1/".equalsIgnoreCase(getResources().getString(R.string.lastmile_host))) {
                loginDTO = new LoginDTO(email, password, hostId);
            } else {
                loginDTO = new LoginDTO(email, password);
            }

            // The dialog stays up on success until openMainActivity dismisses it, and is dismissed
            // directly on failure.
            ProgressDialogHelper.show(this, getString(R.string.logging_in));

            // email and password are reassigned above, so they are not effectively final; these
            // copies let the anonymous callback capture them.
            String emailToUse = email;
            String passwordToUse = password;

            AppInitializer.login(loginDTO, new com.belnono.app.data.api.ApiCallback<Customer>() {
                @Override
                public void onResult(Customer data, boolean success, String message) {
                    hideProgress();
                    if (data != null && success) {
                        // A successful login first drops the login cache and both image caches.
                        databaseHelper.clearLoginCache();
                        ImageLoader.getInstance().clearMemoryCache();
                        ImageLoader.getInstance().clearDiskCache();

                        // When a customer is already stored, a different id wipes cart, requests,
                        // customer, address and history data and forgets last_pre_req_time, while
                        // the same id clears only cart, requests and temporary data. With no
                        // stored customer, neither branch runs.
                        if (PreferencesManager.getObject("customer_pref", Customer.class) != null) {
                            if (PreferencesManager.getObject("customer_pref", Customer.class).getId() != data.getId()) {
                                PreferencesManager.remove("last_pre_req_time");
                                databaseHelper.clearCart();
                                databaseHelper.clearRequestData();
                                databaseHelper.clearCart();
                                databaseHelper.clearCustomerData();
                                databaseHelper.clearAddressData();
                                databaseHelper.clearHistoryData();
                                PreferencesManager.remove("last_pre_req_time");
                            } else {
                                databaseHelper.clearCart();
                                databaseHelper.clearRequestData();
                                databaseHelper.clearCart();
                                databaseHelper.clearTemporaryData();
                            }
                        }

                        // These session caches are refilled by loadPreReqData after login.
                        if (sessionManager != null) {
                            sessionManager.clearCategories();
                            sessionManager.clearBrands();
                            sessionManager.clearProducts();
                            sessionManager.clearMerchant();
                        }

                        PreferencesManager.putObject("customer_pref", data);
                        AppInitializer.reinitialize();

                        BaseApplication.getInstance().refreshUser();

                        try {
                            // Stores the login time in epoch milliseconds; a failure here is only
                            // logged and does not stop the login.
                            PreferencesManager.putLong("last_login_time", Calendar.getInstance().getTimeInMillis());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The saved username is what onCreate prefills on the next visit.
                        sessionManager.setUserName(emailToUse);
                        sessionManager.setPassword(passwordToUse);

                        AppUtils.isLoggedIn = true;
                        // Login continues in loadPreReqData, which ends by opening MainActivity.
                        loadPreReqData();
                    } else {
                        // On failure the dialog is dismissed, and a toast appears only when the
                        // server sent a non-empty message.
                        ProgressDialogHelper.dismiss();
                        if (!TextUtils.isEmpty(message)) {
                            Toast.makeText(LoginActivity.this, message, Toast.LENGTH_LONG).show();
                        }
                    }
                }
            });
        }
    }

    /**
     * Texts are replaced only when labels were loaded; the theme is always reapplied. The
     * translated "Powered by" text gets a trailing space.
     */
    private void refreshLabels() {
        if (labels != null && labels.size() > 0) {
            newUserText.setText(AppUtils.translate("Register New User", labels));
            forgotPasswordText.setText(AppUtils.translate("Forgot Password", labels));
            changeLanguageText.setText(AppUtils.translate("Language", labels));
            signInText.setText(AppUtils.translate("Login", labels));
            String powered_by = AppUtils.translate("Powered by", labels);
            centerText.setText(powered_by + " ");
            emailEditText.setHint(AppUtils.translate("Username", labels));
            passwordEditText.setHint(AppUtils.translate("Password", labels));
        }
        applyTheme();
    }

    /**
     * Does nothing without a company. The text colour must be non-null, since length() is called
     * on it, and parseable by Color.parseColor, which throws IllegalArgumentException otherwise;
     * the filter is posted so it runs on the view's queue.
     */
    private void tintLogo(final ImageView logo) {
        if (company != null && company.getPrimaryTextColour().length() > 0) {
            final int tintColor = Color.parseColor(company.getPrimaryTextColour());
            logo.post(new Runnable() {
                @Override
                public void run() {
                    logo.setColorFilter(tintColor);
                }
            });
        }
    }

    private void setCardPrimaryColor(CardView card) {
        if (company != null && company.getColorPrimary().length() > 0) {
            // Also writes the parsed colour to the shared BaseApplication.primaryColor, so other
            // code reading it sees the company colour after this runs.
            BaseApplication.primaryColor = Color.parseColor(company.getColorPrimary());
            card.setCardBackgroundColor(BaseApplication.primaryColor);
        }
    }

    private void setCardTextColor(CardView card) {
        if (company != null && company.getPrimaryTextColour().length() > 0) {
            card.setCardBackgroundColor(Color.parseColor(company.getPrimaryTextColour()));
        }
    }

    private void tintEditText(EditText editText) {
        if (company != null && company.getPrimaryTextColour().length() > 0) {
            int primary = Color.parseColor(company.getPrimaryTextColour());
            editText.setTextColor(primary);
            editText.setBackgroundTintList(ColorStateList.valueOf(primary));
        }
    }

    /**
     * Falls back to white when no company text colour is available.
     */
    private void styleTextWithText(TextView textView) {
        int white = Color.parseColor("#FFFFFF");
        if (company != null && company.getPrimaryTextColour().length() > 0) {
            int primaryTextColour = Color.parseColor(company.getPrimaryTextColour());
            textView.setTextColor(primaryTextColour);
        } else {
            textView.setTextColor(white);
        }
    }

    /**
     * Uses the primary colour for the text, falling back to white.
     */
    private void styleTextPrimary(TextView textView) {
        int white = Color.parseColor("#FFFFFF");
        if (company != null && company.getColorPrimary().length() > 0) {
            int primary = Color.parseColor(company.getColorPrimary());
            textView.setTextColor(primary);
        } else {
            textView.setTextColor(white);
        }
    }

    /**
     * Falls back to the colour from AppUtils.getPrimaryColor when the company has no primary
     * colour.
     */
    private void styleBackground(View view) {
        int defaultColor = AppUtils.getPrimaryColor(this);
        if (company != null && company.getColorPrimary().length() > 0) {
            int primary = Color.parseColor(company.getColorPrimary());
            view.setBackgroundColor(primary);
        } else {
            view.setBackgroundColor(defaultColor);
        }
    }

    /**
     * English always sits at index 0 of the adapter, and the remaining languages follow in list
     * order with their English entries removed. So for languages [English, French, Arabic], the
     * list becomes [French, Arabic], and choosing index 2 maps through which - 1 to Arabic.
     */
    private void showLanguageDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Setting Dialog Title
        builder.setTitle(AppUtils.translate("Select Language", labels));

        final List<SourceLanguage> languages = AppUtils.getSourceLanguages();

        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_selectable_list_item);
        arrayAdapter.add(AppUtils.translate("English", labels));
        if (languages != null && languages.size() > 0) {
            for (int i = 0; i < languages.size(); i++) {
                // The i-- after a removal keeps the loop from skipping the element that shifts
                // into slot i.
                if (!languages.get(i).getName().equalsIgnoreCase("English"))
                    arrayAdapter.add(AppUtils.translate(languages.get(i).getName(), labels));
                else languages.remove(i--);
            }
        }

        builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    sessionManager.setLanguageName(LoginActivity.this, "English");
                    sessionManager.setLanguageId(LoginActivity.this, 0);
                    AppUtils.setLocale(LoginActivity.this, "en");
                } else {
                    SourceLanguage language = languages.get(which - 1);
                    if (language != null) {
                        sessionManager.setLanguageName(LoginActivity.this, language.getName());
                        sessionManager.setLanguageId(LoginActivity.this, language.getId());
                        AppUtils.setLocale(LoginActivity.this, language.getCode());
                    }
                }

                // Restarts this screen so onCreate applies the new locale, layout direction and
                // labels from scratch.
                Intent intent = new Intent(LoginActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        });
        builder.show();
    }

    /**
     * Request code that startGoogleSignIn sends and that onActivityResult matches to recognise the
     * Google result.
     */
    private static final int RC_SIGN_IN = 2002;

    private void startGoogleSignIn() {
        Intent signInIntent = googleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    /**
     * Finishing after the start removes the login screen from the back stack.
     */
    private void openMainActivity() {
        ProgressDialogHelper.dismiss();
        startActivity(new Intent(LoginActivity.this, MainActivity.class));
        finish();
    }
}
