/*
 * Groups many pieces of reference data that Gson decodes from one JSON object. These are single
 * company, customer, merchant, redeem-points and language records, plus lists of categories,
 * brands, products, deals, vehicles, customer types, locations, zones, payment-provider details
 * and more. It is not a RealmObject, so Realm cannot store it directly; only its members can be
 * saved. The class has getters only, so it is read after decoding rather than built up field by
 * field. Any key absent from the JSON leaves its field null, and each getter returns the field
 * unchanged, so callers must null-check every list.
 */
package com.belnono.app.models;

import com.belnono.app.paytabs.PayTabsDetails;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;

import java.io.Serializable;
import java.util.List;

public class PreReqData implements Serializable {
    /**
     * companies and customers each hold one object, not a list, despite their plural keys.
     */
    @Expose
    @SerializedName("companies")
    private Company companies;
    @Expose
    @SerializedName("customers")
    private Customer customers;
    @Expose
    @SerializedName("merchant")
    private Merchant merchant;
    @Expose
    @SerializedName("redeemPoints")
    private RedeemPoints redeemPoints;
    /**
     * sourceLanguage and targetLanguage share the SourceLanguage type, and targetLanguages holds
     * several of them.
     */
    @Expose
    @SerializedName("sourceLanguage")
    private SourceLanguage sourceLanguage;
    @Expose
    @SerializedName("targetLanguage")
    private SourceLanguage targetLanguage;
    /**
     * targetLanguages and labelTranslations are RealmLists while every other collection here is a
     * plain List, so only these two can be assigned straight to a RealmList field of a Realm model
     * without first copying into a new RealmList.
     */
    @Expose
    @SerializedName("targetLanguages")
    private RealmList<SourceLanguage> targetLanguages;
    @Expose
    @SerializedName("labelTranslations")
    private RealmList<LanguageLabels> labelTranslations;
    @Expose
    @SerializedName("categories")
    private List<Category> categories;
    @Expose
    @SerializedName("brands")
    private List<Brand> brands;
    /**
     * products and productsDynamic both hold Product objects but come from separate keys; nothing
     * here merges or deduplicates them.
     */
    @Expose
    @SerializedName("products")
    private List<Product> products;
    @Expose
    @SerializedName("productsDynamic")
    private List<Product> productsDynamic;
    @Expose
    @SerializedName("deals")
    private List<Deals> deals;
    @Expose
    @SerializedName("reviews")
    private List<Reviews> reviews;
    @Expose
    @SerializedName("vehicle")
    private List<Vehicle> vehicle;
    @Expose
    @SerializedName("vehiclesList")
    private List<VehicleType> vehiclesList;
    @Expose
    @SerializedName("requestTypes")
    private List<ComplaintsType> requestTypes;
    @Expose
    @SerializedName("customerTypes")
    private List<CustomerType> customerTypes;
    @Expose
    @SerializedName("customerCategories")
    private List<CustomerCategory> customerCategories;
    /**
     * Has the same element type as Order's couponBooks, but is held as a plain List rather than a
     * RealmList.
     */
    @Expose
    @SerializedName("couponBooks")
    private List<CouponBook> couponBooks;
    @Expose
    @SerializedName("assetsWithbarCodes")
    private List<AssetsSerialNo> assetsWithbarCodes;
    @Expose
    @SerializedName("countriesList")
    private List<Countries> countriesList;
    @Expose
    @SerializedName("emiratesStatesProvincesList")
    private List<EmiratesStatesProvinces> emiratesStatesProvincesList;
    @Expose
    @SerializedName("gotrove_products")
    private List<GoTroveProduct> gotrove_products;
    @Expose
    @SerializedName("routeTimeSlot")
    private List<TimeSlots> routeTimeSlot;
    @Expose
    @SerializedName("merchant_types")
    private List<MerchantTypes> merchant_types;
    @Expose
    @SerializedName("merchant_type_filters")
    private List<MerchantFilterTypes> merchant_type_filters;
    /**
     * paytabs_detail and paypal_details arrive as lists, so a caller wanting one entry must check
     * for null and empty before taking the first.
     */
    @Expose
    @SerializedName("paytabs_detail")
    private List<PayTabsDetails> paytabs_detail;
    @Expose
    @SerializedName("paypal_details")
    private List<PayPalDetails> paypal_details;
    @Expose
    @SerializedName("customer_room")
    private List<CustomerRoom> customer_room;
    @Expose
    @SerializedName("charge_cities")
    private List<ChargCities> charge_cities;
    /**
     * zones and zonePrices are separate lists, and no link between a zone and its prices is kept
     * here.
     */
    @Expose
    @SerializedName("zones")
    private List<Zones> zones;
    @Expose
    @SerializedName("zonePrices")
    private List<ZonesPrices> zonePrices;

    public Company getCompanies() {
        return companies;
    }

    public Customer getCustomers() {
        return customers;
    }

    public Merchant getMerchant() {
        return merchant;
    }

    public RedeemPoints getRedeemPoints() {
        return redeemPoints;
    }

    public SourceLanguage getSourceLanguage() {
        return sourceLanguage;
    }

    public SourceLanguage getTargetLanguage() {
        return targetLanguage;
    }

    /**
     * Returns the same RealmList object that Gson filled, so changes made through it alter this
     * object.
     */
    public RealmList<SourceLanguage> getTargetLanguages() {
        return targetLanguages;
    }

    public RealmList<LanguageLabels> getLabelTranslations() {
        return labelTranslations;
    }

    public List<Category> getCategories() {
        return categories;
    }

    public List<Brand> getBrands() {
        return brands;
    }

    public List<Product> getProducts() {
        return products;
    }

    public List<Product> getProductsDynamic() {
        return productsDynamic;
    }

    public List<Deals> getDeals() {
        return deals;
    }

    public List<Reviews> getReviews() {
        return reviews;
    }

    public List<Vehicle> getVehicle() {
        return vehicle;
    }

    public List<VehicleType> getVehiclesList() {
        return vehiclesList;
    }

    public List<ComplaintsType> getRequestTypes() {
        return requestTypes;
    }

    public List<CustomerType> getCustomerTypes() {
        return customerTypes;
    }

    public List<CustomerCategory> getCustomerCategories() {
        return customerCategories;
    }

    public List<CouponBook> getCouponBooks() {
        return couponBooks;
    }

    public List<AssetsSerialNo> getAssetsWithbarCodes() {
        return assetsWithbarCodes;
    }

    public List<Countries> getCountriesList() {
        return countriesList;
    }

    public List<EmiratesStatesProvinces> getEmiratesStatesProvincesList() {
        return emiratesStatesProvincesList;
    }

    public List<GoTroveProduct> getGotrove_products() {
        return gotrove_products;
    }

    public List<TimeSlots> getRouteTimeSlot() {
        return routeTimeSlot;
    }

    public List<MerchantTypes> getMerchant_types() {
        return merchant_types;
    }

    public List<MerchantFilterTypes> getMerchant_type_filters() {
        return merchant_type_filters;
    }

    public List<PayTabsDetails> getPaytabs_detail() {
        return paytabs_detail;
    }

    public List<PayPalDetails> getPaypal_details() {
        return paypal_details;
    }

    public List<CustomerRoom> getCustomer_room() {
        return customer_room;
    }

    public List<ChargCities> getCharge_cities() {
        return charge_cities;
    }

    public List<Zones> getZones() {
        return zones;
    }

    public List<ZonesPrices> getZonePrices() {
        return zonePrices;
    }
}
