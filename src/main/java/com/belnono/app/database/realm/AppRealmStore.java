/*
 * Keeps the app's offline data in one SharedPreferences file, each data set stored as a JSON array
 * string under its own key. Writers go through save, which merges by "id", or through write, which
 * replaces a key's array. Readers go through list, first and find, which parse the whole array
 * again on every call and return fresh objects. Queries such as products by brand and category are
 * plain loops over those lists. The app translation and wallet are the exceptions, each kept as
 * one JSON object rather than an array.
 */
package com.belnono.app.database.realm;

import android.content.Context;
import android.content.SharedPreferences;

import com.belnono.app.BaseApplication;
import com.belnono.app.models.AppTranslation;
import com.belnono.app.models.AssetsSerialNo;
import com.belnono.app.models.Brand;
import com.belnono.app.models.Category;
import com.belnono.app.models.ChargCities;
import com.belnono.app.models.Company;
import com.belnono.app.models.ComplaintsType;
import com.belnono.app.models.Countries;
import com.belnono.app.models.CouponBook;
import com.belnono.app.models.Customer;
import com.belnono.app.models.CustomerCategory;
import com.belnono.app.models.CustomerRoom;
import com.belnono.app.models.CustomerType;
import com.belnono.app.models.Deals;
import com.belnono.app.models.EWallet;
import com.belnono.app.models.EmiratesStatesProvinces;
import com.belnono.app.models.GoTroveProduct;
import com.belnono.app.models.LanguageLabels;
import com.belnono.app.models.LocationsLog;
import com.belnono.app.models.MerchantFilterTypes;
import com.belnono.app.models.MerchantTypes;
import com.belnono.app.models.Order;
import com.belnono.app.models.PayPalDetails;
import com.belnono.app.models.Product;
import com.belnono.app.models.ProductOffline;
import com.belnono.app.models.SpecialPrices;
import com.belnono.app.models.TimeSlots;
import com.belnono.app.models.Vehicle;
import com.belnono.app.models.VehicleType;
import com.belnono.app.models.Zones;
import com.belnono.app.models.ZonesPrices;
import com.belnono.app.paytabs.PayTabsDetails;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's local store. Realm's engine cannot load here, so every data set is kept as a Gson
 * JSON array in SharedPreferences under its own key, and queries run over the loaded lists.
 */
public class AppRealmStore {

    /**
     * A separate file from the package-named one that ApiClient uses for the session token, so
     * clearing one does not touch the other.
     */
    private static final String PREFS_NAME = "app_realm_store";

    private static final String COMPANIES = "companies";
    private static final String CUSTOMERS = "customers";
    private static final String ORDERS = "orders";
    private static final String CATEGORIES = "categories";
    private static final String BRANDS = "brands";
    private static final String PRODUCTS = "products";
    private static final String OFFLINE_PRODUCTS = "offline_products";
    private static final String GOTROVE_PRODUCTS = "gotrove_products";
    private static final String DEALS = "deals";
    private static final String TIME_SLOTS = "time_slots";
    private static final String MERCHANT_TYPES = "merchant_types";
    private static final String MERCHANT_TYPE_FILTERS = "merchant_type_filters";
    private static final String APP_TRANSLATION = "app_translation";
    private static final String LABELS = "labels";
    private static final String COUNTRIES = "countries";
    private static final String STATES = "states";
    private static final String COUPON_BOOKS = "coupon_books";
    private static final String ZONES = "zones";
    private static final String ZONE_PRICES = "zone_prices";
    private static final String CHARGE_CITIES = "charge_cities";
    private static final String VEHICLES = "vehicles";
    private static final String VEHICLE_TYPES = "vehicle_types";
    private static final String PAYTABS_DETAILS = "paytabs_details";
    private static final String PAYPAL_DETAILS = "paypal_details";
    private static final String WALLET = "wallet";
    private static final String REQUEST_TYPES = "request_types";
    private static final String CUSTOMER_TYPES = "customer_types";
    private static final String CUSTOMER_CATEGORIES = "customer_categories";
    private static final String CUSTOMER_ROOMS = "customer_rooms";
    private static final String ASSETS_WITH_BARCODES = "assets_with_barcodes";
    private static final String LOCATIONS_LOG = "locations_log";

    private final SharedPreferences prefs;
    /**
     * Plain Gson, unlike ApiClient's Expose-only one, so every non-transient field is persisted
     * whether or not it is annotated.
     */
    private final Gson gson = new Gson();

    public AppRealmStore() {
        // BaseApplication.context must already be set when a store is constructed.
        prefs = BaseApplication.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    // companies

    public void saveCompany(Company company) {
        // Writes a one-element array instead of merging, so each call replaces whatever companies
        // were stored and only the last one saved remains.
        write(COMPANIES, gson.toJsonTree(Collections.singletonList(company)).getAsJsonArray());
    }

    public List<Company> getCompanies() {
        return list(COMPANIES, Company.class);
    }

    public void clearCompanies() {
        remove(COMPANIES);
    }

    // customers

    public void saveCustomer(Customer customer) {
        // Merges by id, so saving a customer already stored replaces it in place and a new one is
        // appended after the others.
        save(CUSTOMERS, Collections.singletonList(customer));
    }

    public Customer getCustomer(long id) {
        return find(CUSTOMERS, Customer.class, "id", id);
    }

    public Customer getCustomerByMid(long mid) {
        return find(CUSTOMERS, Customer.class, "m_id", mid);
    }

    public List<Customer> getCustomers() {
        return list(CUSTOMERS, Customer.class);
    }

    /**
     * Because save replaces matches in place and appends new items, the first customer ever saved
     * stays selected until the customers are cleared.
     */
    public Customer getSelectedCustomer() {
        return first(CUSTOMERS, Customer.class);
    }

    public long getUserId() {
        Customer customer = getSelectedCustomer();
        // 0 stands for no stored customer.
        return customer != null ? customer.getId() : 0;
    }

    /**
     * Returns a new list, empty when the customer is missing or has no special prices; changes to
     * it are not stored.
     */
    public List<SpecialPrices> getSpecialPrices(long customerId) {
        List<SpecialPrices> prices = new ArrayList<>();
        Customer customer = getCustomer(customerId);
        if (customer != null && customer.getSpecialPrices() != null) {
            prices.addAll(customer.getSpecialPrices());
        }
        return prices;
    }

    public void clearCustomerData() {
        remove(CUSTOMERS);
    }

    // orders; the cart (draft) order is the first stored one

    public void saveOrder(Order order) {
        // Merges by id like customers, so the first stored order, the cart, stays first while
        // later orders are appended.
        save(ORDERS, Collections.singletonList(order));
    }

    public Order getOrder() {
        return first(ORDERS, Order.class);
    }

    public Order getOrder(long id) {
        return find(ORDERS, Order.class, "id", id);
    }

    public Order getOrderByMid(long mid) {
        return find(ORDERS, Order.class, "m_id", mid);
    }

    public List<Order> getSavedOrders() {
        return list(ORDERS, Order.class);
    }

    /**
     * Filters the raw JSON instead of parsing models. Entries with no "id" are always kept, and
     * deleting the first order makes the next one the cart.
     */
    public void deleteOrder(long id) {
        JsonArray orders = read(ORDERS);
        JsonArray kept = new JsonArray();
        for (JsonElement order : orders) {
            JsonElement orderId = order.getAsJsonObject().get("id");
            if (orderId == null || orderId.getAsLong() != id) {
                kept.add(order);
            }
        }
        write(ORDERS, kept);
    }

    public void clearCart() {
        remove(ORDERS);
    }

    // catalogue

    public void saveCategories(List<Category> categories) {
        save(CATEGORIES, categories);
    }

    public List<Category> getCategories() {
        return list(CATEGORIES, Category.class);
    }

    public void saveBrands(List<Brand> brands) {
        save(BRANDS, brands);
    }

    public List<Brand> getBrands() {
        return list(BRANDS, Brand.class);
    }

    public void saveProducts(List<Product> products) {
        save(PRODUCTS, products);
    }

    public List<Product> getProducts() {
        return list(PRODUCTS, Product.class);
    }

    public Product getProductById(long id) {
        return find(PRODUCTS, Product.class, "id", id);
    }

    /**
     * A product matches only when both its category and its brand are present and equal the given
     * ids; products lacking either are skipped.
     */
    public List<Product> findProducts(long categoryId, long brandId) {
        List<Product> products = new ArrayList<>();
        for (Product product : getProducts()) {
            if (product.getCategory() != null && product.getCategory().getId() == categoryId
                    && product.getBrand() != null && product.getBrand().getId() == brandId) {
                products.add(product);
            }
        }
        return products;
    }

    public void clearProducts() {
        remove(PRODUCTS);
    }

    public void saveOfflineProducts(List<ProductOffline> products) {
        save(OFFLINE_PRODUCTS, products);
    }

    /**
     * Returns 0 both when the product is missing and when it is out of stock, so the two cases
     * cannot be told apart here.
     */
    public long getProductStock(long productId) {
        ProductOffline product = find(OFFLINE_PRODUCTS, ProductOffline.class, "id", productId);
        return product != null ? product.getInStock() : 0;
    }

    public void saveGoTroveProducts(List<GoTroveProduct> products) {
        save(GOTROVE_PRODUCTS, products);
    }

    public void saveDeals(List<Deals> deals) {
        save(DEALS, deals);
    }

    public Deals getDealById(long id) {
        return find(DEALS, Deals.class, "id", id);
    }

    public void clearCatalog() {
        // Removes these five keys in one edit; Go Trove products, time slots and merchant types
        // stay.
        remove(CATEGORIES, BRANDS, PRODUCTS, OFFLINE_PRODUCTS, DEALS);
    }

    public void saveRouteTimeSlots(List<TimeSlots> timeSlots) {
        save(TIME_SLOTS, timeSlots);
    }

    public List<TimeSlots> getTimeSlots() {
        return list(TIME_SLOTS, TimeSlots.class);
    }

    public void saveMerchantTypes(List<MerchantTypes> merchantTypes) {
        save(MERCHANT_TYPES, merchantTypes);
    }

    public List<MerchantTypes> getMerchantTypes() {
        return list(MERCHANT_TYPES, MerchantTypes.class);
    }

    public void clearMerchantTypes() {
        remove(MERCHANT_TYPES);
    }

    public void saveMerchantTypeFilters(List<MerchantFilterTypes> filterTypes) {
        save(MERCHANT_TYPE_FILTERS, filterTypes);
    }

    public List<MerchantFilterTypes> getMerchantFilterTypes() {
        return list(MERCHANT_TYPE_FILTERS, MerchantFilterTypes.class);
    }

    public void clearMerchantTypeFilters() {
        remove(MERCHANT_TYPE_FILTERS);
    }

    // languages and labels

    public void saveAppTranslation(AppTranslation appTranslation) {
        // Stored as a single object, not an array, so it must not pass through read or save, which
        // expect arrays.
        prefs.edit().putString(APP_TRANSLATION, gson.toJson(appTranslation)).apply();
    }

    public AppTranslation getAppTranslation() {
        // With the key absent, getString gives null and Gson's fromJson returns null for a null
        // string, so the caller gets null.
        return gson.fromJson(prefs.getString(APP_TRANSLATION, null), AppTranslation.class);
    }

    public void saveLabelTranslations(List<LanguageLabels> labels) {
        save(LABELS, labels);
    }

    /**
     * screenId must not be null, since equals is called on it; a label must match both the screen
     * and the language id.
     */
    public ArrayList<LanguageLabels> getLanguageLabels(String screenId, long languageId) {
        ArrayList<LanguageLabels> labels = new ArrayList<>();
        for (LanguageLabels label : list(LABELS, LanguageLabels.class)) {
            if (screenId.equals(label.getScreen_id()) && label.getLanguage_id() == languageId) {
                labels.add(label);
            }
        }
        return labels;
    }

    public void clearTranslations() {
        // Clears the single-object translation and the label array together in one edit.
        remove(APP_TRANSLATION, LABELS);
    }

    // countries and states

    public void saveCountries(List<Countries> countries) {
        save(COUNTRIES, countries);
    }

    public List<Countries> getCountries() {
        return list(COUNTRIES, Countries.class);
    }

    public void saveStatesProvinces(List<EmiratesStatesProvinces> states) {
        save(STATES, states);
    }

    public List<EmiratesStatesProvinces> getEmiratesStates() {
        return list(STATES, EmiratesStatesProvinces.class);
    }

    /**
     * Filters the full list by country id, so an unknown id gives an empty list, not null.
     */
    public List<EmiratesStatesProvinces> getStatesByCountry(long countryId) {
        List<EmiratesStatesProvinces> states = new ArrayList<>();
        for (EmiratesStatesProvinces state : getEmiratesStates()) {
            if (state.getCountry_id() == countryId) {
                states.add(state);
            }
        }
        return states;
    }

    // coupon books

    public void saveCouponBooks(List<CouponBook> couponBooks) {
        save(COUPON_BOOKS, couponBooks);
    }

    public List<CouponBook> getCouponBooks() {
        return list(COUPON_BOOKS, CouponBook.class);
    }

    // delivery and payment settings

    public void saveZones(List<Zones> zones) {
        save(ZONES, zones);
    }

    public List<Zones> getDeliveryZones() {
        return list(ZONES, Zones.class);
    }

    public void saveZonePrices(List<ZonesPrices> zonePrices) {
        save(ZONE_PRICES, zonePrices);
    }

    public List<ZonesPrices> getZonePrices() {
        return list(ZONE_PRICES, ZonesPrices.class);
    }

    public void saveChargeCities(List<ChargCities> cities) {
        save(CHARGE_CITIES, cities);
    }

    public List<ChargCities> getChargeCities() {
        return list(CHARGE_CITIES, ChargCities.class);
    }

    public void saveVehicle(List<Vehicle> vehicles) {
        save(VEHICLES, vehicles);
    }

    public void saveVehiclesList(List<VehicleType> vehicleTypes) {
        save(VEHICLE_TYPES, vehicleTypes);
    }

    public List<VehicleType> getVehicleTypes() {
        return list(VEHICLE_TYPES, VehicleType.class);
    }

    public void savePaytabsDetails(List<PayTabsDetails> details) {
        save(PAYTABS_DETAILS, details);
    }

    public List<PayTabsDetails> getPayTabsDetails() {
        return list(PAYTABS_DETAILS, PayTabsDetails.class);
    }

    public void savePaypalDetails(List<PayPalDetails> details) {
        save(PAYPAL_DETAILS, details);
    }

    public List<PayPalDetails> getPayPalDetails() {
        return list(PAYPAL_DETAILS, PayPalDetails.class);
    }

    /**
     * Returns null when nothing is stored under the wallet key.
     */
    public EWallet getWallet() {
        return gson.fromJson(prefs.getString(WALLET, null), EWallet.class);
    }

    // other settings from the pre-requisite data

    public void saveRequestTypes(List<ComplaintsType> requestTypes) {
        save(REQUEST_TYPES, requestTypes);
    }

    public void clearRequestData() {
        remove(REQUEST_TYPES);
    }

    public void saveCustomerTypes(List<CustomerType> customerTypes) {
        save(CUSTOMER_TYPES, customerTypes);
    }

    public void saveCustomerCategories(List<CustomerCategory> customerCategories) {
        save(CUSTOMER_CATEGORIES, customerCategories);
    }

    public void saveCustomerRooms(List<CustomerRoom> customerRooms) {
        save(CUSTOMER_ROOMS, customerRooms);
    }

    public void saveAssetsWithBarCodes(List<AssetsSerialNo> assets) {
        save(ASSETS_WITH_BARCODES, assets);
    }

    // logs

    public void saveLocationsLog(LocationsLog log) {
        // Appends without the id merge of save, so every log entry is kept, duplicates included,
        // until clearHistoryData.
        JsonArray logs = read(LOCATIONS_LOG);
        logs.add(gson.toJsonTree(log));
        write(LOCATIONS_LOG, logs);
    }

    public void clearHistoryData() {
        remove(LOCATIONS_LOG);
    }

    // The store keeps no addresses, temporary data or login cache; these have nothing to clear.

    public void clearAddressData() {
    }

    public void clearTemporaryData() {
    }

    public void clearLoginCache() {
    }

    /**
     * A missing key reads as an empty array; a stored value that is not a JSON array makes
     * getAsJsonArray throw.
     */
    private JsonArray read(String key) {
        String json = prefs.getString(key, null);
        return json != null ? JsonParser.parseString(json).getAsJsonArray() : new JsonArray();
    }

    private void write(String key, JsonArray items) {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a read right after sees the new array.
        prefs.edit().putString(key, items.toString()).apply();
    }

    /**
     * All keys go in one editor, so they are removed together in a single apply.
     */
    private void remove(String... keys) {
        SharedPreferences.Editor editor = prefs.edit();
        for (String key : keys) {
            editor.remove(key);
        }
        editor.apply();
    }

    /**
     * Like Realm's copyToRealmOrUpdate: an item replaces the stored one with the same "id" (an
     * item without an id, the stored one equal to it), the others are added at the end.
     */
    private void save(String key, Collection<?> items) {
        // Example: stored [{id:1,a},{id:2,b}] and items [{id:2,c},{id:3,d}] become
        // [{id:1,a},{id:2,c},{id:3,d}]. Every item is re-read, so the whole array is rewritten
        // each time.
        JsonArray stored = read(key);
        Map<String, Integer> positions = new HashMap<>();
        for (int i = 0; i < stored.size(); i++) {
            // If stored entries share an identity, the map keeps the last index, and only that
            // entry is replaced later.
            positions.put(identity(stored.get(i).getAsJsonObject()), i);
        }
        for (Object item : items) {
            JsonObject object = gson.toJsonTree(item).getAsJsonObject();
            String identity = identity(object);
            Integer position = positions.get(identity);
            if (position != null) {
                stored.set(position, object);
            } else {
                // Recording the new index means a repeated identity within the same batch replaces
                // the item just appended instead of adding a second copy.
                positions.put(identity, stored.size());
                stored.add(object);
            }
        }
        write(key, stored);
    }

    private String identity(JsonObject object) {
        JsonElement id = object.get("id");
        // getAsString turns a numeric id 5 and a string id "5" into the same key. An entry without
        // an id is identified by its full JSON text, so only an identical entry matches it.
        return id != null ? id.getAsString() : object.toString();
    }

    private <T> List<T> list(String key, Class<T> type) {
        List<T> items = new ArrayList<>();
        for (JsonElement element : read(key)) {
            // Each element becomes a new object, so changes to the returned items are lost unless
            // they are saved again.
            items.add(gson.fromJson(element, type));
        }
        return items;
    }

    private <T> T first(String key, Class<T> type) {
        JsonArray items = read(key);
        // Returns null for a missing or empty key rather than throwing.
        return items.size() > 0 ? gson.fromJson(items.get(0), type) : null;
    }

    /** Like Realm's equalTo(field, value).findFirst(). */
    private <T> T find(String key, Class<T> type, String field, long value) {
        // Linear scan that returns the first element whose field equals the value numerically;
        // elements without the field are skipped, and null means nothing matched.
        for (JsonElement element : read(key)) {
            JsonElement member = element.getAsJsonObject().get(field);
            if (member != null && member.getAsLong() == value) {
                return gson.fromJson(element, type);
            }
        }
        return null;
    }
}
