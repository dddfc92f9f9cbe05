/*
 * Stores app settings in the private "app_settings" SharedPreferences and keeps session objects in
 * static fields. Persistent values are written with apply, so they are saved in the background yet
 * read back at once by later getters in the same process. Static fields are shared by every
 * instance and last only as long as the process. The clear methods give fresh empty lists, not
 * null. Methods with a Context parameter use that context instead of the one set by the
 * constructor or init.
 */
package com.belnono.app.data.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.belnono.app.models.Brand;
import com.belnono.app.models.Category;
import com.belnono.app.models.Deals;
import com.belnono.app.models.Merchant;
import com.belnono.app.models.MerchantTypes;
import com.belnono.app.models.Order;
import com.belnono.app.models.Product;
import com.belnono.app.models.Reviews;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * The app's settings. The chosen language, the user name and a hash of the password, plain values
 * stored by key, the order-placed flag and the merchant choice live in SharedPreferences. The
 * order being edited, the selected merchant and the catalog loaded for it (categories, brands,
 * products, deals, reviews) are kept in memory for the session, shared by every instance; the
 * lists handed out hold the stored items (products in a list of their own), so changes made to
 * their items are kept.
 */
public class SettingsHelper {
    private static final String PREFS_NAME = "app_settings";

    /**
     * Null until saveOrder is called, and again after clearSavedOrder.
     */
    private static Order savedOrder;
    private static Merchant merchant;
    private static Deals selectedDeal;
    private static List<Category> categories = new ArrayList<>();
    private static List<Category> allCategories = new ArrayList<>();
    private static List<Brand> brands = new ArrayList<>();
    private static List<Brand> allBrands = new ArrayList<>();
    private static List<Product> products = new ArrayList<>();
    private static List<Deals> deals = new ArrayList<>();
    private static List<Reviews> reviews = new ArrayList<>();

    /**
     * Used by the getters without a Context parameter; init replaces it.
     */
    private Context context;

    public SettingsHelper(Context context) {
        init(context);
    }

    public void init(Context context) {
        this.context = context;
    }

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private SharedPreferences getPrefs() {
        return getPrefs(context);
    }

    // Language

    public String getLanguageName(Context context) {
        // "English" when no language name was stored.
        return getPrefs(context).getString("language_name", "English");
    }

    public void setLanguageName(Context context, String languageName) {
        getPrefs(context).edit().putString("language_name", languageName).apply();
    }

    public long getLanguageId(Context context) {
        // 0 when no language id was stored.
        return getPrefs(context).getLong("language_id", 0);
    }

    public void setLanguageId(Context context, long languageId) {
        getPrefs(context).edit().putLong("language_id", languageId).apply();
    }

    // Login

    public String getUserName() {
        return getPrefs().getString("user_name", "");
    }

    public void setUserName(String userName) {
        getPrefs().edit().putString("user_name", userName).apply();
    }

    /** Keeps a salted PBKDF2 hash of the password, never the password itself. */
    public void setPassword(String password) {
        // A new 16-byte random salt per call, so setting the same password twice stores different
        // values.
        byte[] salt = new byte[16];
        new SecureRandom().nextBytes(salt);
        // Stored as the base64 salt, a colon, then the base64 hash. Base64 never contains a colon,
        // so the split in isPassword gives exactly two parts.
        getPrefs().edit().putString("password_hash", Base64.encodeToString(salt, Base64.NO_WRAP) + ":"
                + Base64.encodeToString(hash(password, salt), Base64.NO_WRAP)).apply();
    }

    /** Whether password is the one last given to setPassword. */
    public boolean isPassword(String password) {
        // With nothing stored, the default "" splits into one empty part, so the length check
        // fails and the result is false.
        String[] saved = getPrefs().getString("password_hash", "").split(":");
        // The stored salt is reused to hash the given password, and MessageDigest.isEqual compares
        // the stored and new hashes byte for byte.
        return saved.length == 2 && MessageDigest.isEqual(Base64.decode(saved[1], Base64.NO_WRAP),
                hash(password, Base64.decode(saved[0], Base64.NO_WRAP)));
    }

    private static byte[] hash(String password, byte[] salt) {
        try {
            // PBKDF2 with HMAC-SHA1, 10000 iterations and a 256-bit key length gives a 32-byte
            // hash.
            return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                    .generateSecret(new PBEKeySpec(password.toCharArray(), salt, 10000, 256)).getEncoded();
        } catch (GeneralSecurityException e) {
            // The checked exception is wrapped when the platform lacks the algorithm, so callers
            // need no try block.
            throw new IllegalStateException(e);
        }
    }

    // Values stored by key

    public String getValue(String key) {
        // Null when the key was never stored, which callers such as LoadoutManager test for.
        return getPrefs().getString(key, null);
    }

    public void putValue(String key, String value) {
        getPrefs().edit().putString(key, value).apply();
    }

    // Order

    public boolean isOrderPlaced(Context context) {
        // false until setOrderPlaced(context, true) is called.
        return getPrefs(context).getBoolean("order_placed", false);
    }

    public void setOrderPlaced(Context context, boolean placed) {
        getPrefs(context).edit().putBoolean("order_placed", placed).apply();
    }

    public void saveOrder(Order order) {
        savedOrder = order;
    }

    public Order getSavedOrder() {
        return savedOrder;
    }

    public void clearSavedOrder() {
        savedOrder = null;
    }

    // Merchant

    public void saveSelectedMerchant(Merchant selectedMerchant) {
        // Held in memory only, so it is lost when the process ends, unlike the id stored by
        // saveSelectedMerchantId.
        merchant = selectedMerchant;
    }

    public Merchant getMerchant() {
        return merchant;
    }

    public void clearMerchant() {
        merchant = null;
    }

    public void saveSelectedMerchantId(String merchantId) {
        getPrefs().edit().putString("selected_merchant_id", merchantId).apply();
    }

    public String getSelectedMerchantId() {
        // "0" when no merchant id was stored.
        return getPrefs().getString("selected_merchant_id", "0");
    }

    public void setMerchantTypeId(String merchantTypeId) {
        getPrefs().edit().putString("merchant_type_id", merchantTypeId).apply();
    }

    public void saveMerchantTypeName(String merchantTypeName) {
        getPrefs().edit().putString("merchant_type_name", merchantTypeName).apply();
    }

    public String getMerchantType() {
        return getPrefs().getString("merchant_type_name", "");
    }

    /**
     * The merchant type stored by setMerchantTypeId and saveMerchantTypeName, or null when no type
     * id is stored.
     */
    public MerchantTypes getSavedMerchantType() {
        // Null here means setMerchantTypeId was never called. The name is read separately and is
        // "" when never saved.
        String id = getPrefs().getString("merchant_type_id", null);
        if (id == null) {
            return null;
        }
        MerchantTypes merchantType = new MerchantTypes();
        // The stored id must be decimal text: for example, "12" becomes id 12, while non-numeric
        // text makes parseLong throw NumberFormatException.
        merchantType.setId(Long.parseLong(id));
        merchantType.setMerchant_name(getMerchantType());
        return merchantType;
    }

    public int getSavedPosition() {
        // 0 when no position is stored under "saved_position".
        return getPrefs().getInt("saved_position", 0);
    }

    // Catalog of the selected merchant

    public void saveCategories(List<Category> list) {
        // Stores the caller's list itself, so later changes to that list show in getCategories.
        categories = list;
    }

    public List<Category> getCategories() {
        return categories;
    }

    public void clearCategories() {
        // A new empty list, so a list handed out before keeps its items.
        categories = new ArrayList<>();
    }

    public void setAllCategories(List<Category> list) {
        allCategories = list;
    }

    public List<Category> getAllCategories() {
        return allCategories;
    }

    public void saveBrands(List<Brand> list) {
        brands = list;
    }

    public List<Brand> getBrands() {
        return brands;
    }

    public void clearBrands() {
        brands = new ArrayList<>();
    }

    public void setAllBrands(List<Brand> list) {
        allBrands = list;
    }

    public List<Brand> getAllBrands() {
        return allBrands;
    }

    public void saveProducts(List<Product> list) {
        // The stored list is the caller's own; getProducts copies it on the way out, not on the
        // way in.
        products = list;
    }

    /** A new list of the stored products, so a caller that clears its list keeps the catalogue. */
    public List<Product> getProducts() {
        return new ArrayList<>(products);
    }

    public void clearProducts() {
        products = new ArrayList<>();
    }

    public void saveDeals(List<Deals> list) {
        deals = list;
    }

    public List<Deals> getDeals() {
        return deals;
    }

    public void clearDeals() {
        deals = new ArrayList<>();
    }

    public void setSelectedDeal(Deals deal) {
        selectedDeal = deal;
    }

    public Deals getSelectedDeal() {
        return selectedDeal;
    }

    public void saveReviews(List<Reviews> list) {
        reviews = list;
    }

    public List<Reviews> getReviews() {
        return reviews;
    }

    public void clearReviews() {
        reviews = new ArrayList<>();
    }
}
