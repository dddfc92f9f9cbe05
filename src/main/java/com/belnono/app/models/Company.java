/*
 * Realm-stored, Gson-mapped company settings: names, links, colour strings, nested country,
 * currency and type records, lists of complaint types, gateways and charge cities, a run of int
 * flags and two double point values. Every field has only a getter, so values come from JSON
 * parsing or the Realm store, never from app code. LivePreviewActivity reads the first Company
 * from AppRealmStore and passes it to its object adapter.
 */
package com.belnono.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;

import java.io.Serializable;

public class Company extends RealmObject implements Serializable {
    /**
     * Names and URLs are plain strings, null when the JSON omits them.
     */
    @Expose
    @SerializedName("fullName")
    private String fullName;
    @Expose
    @SerializedName("shortName")
    private String shortName;
    @Expose
    @SerializedName("website")
    private String website;
    @Expose
    @SerializedName("company_logo_path")
    private String company_logo_path;
    @Expose
    @SerializedName("secondCompanyLogo")
    private String secondCompanyLogo;
    @Expose
    @SerializedName("consumerTermsConditionsUrl")
    private String consumerTermsConditionsUrl;
    /**
     * Colours are kept as unparsed strings; converting them is left to callers, who must also
     * handle null.
     */
    @Expose
    @SerializedName("colorPrimary")
    private String colorPrimary;
    @Expose
    @SerializedName("colorPrimaryDark")
    private String colorPrimaryDark;
    @Expose
    @SerializedName("primaryTextColour")
    private String primaryTextColour;
    @Expose
    @SerializedName("secondaryTextColour")
    private String secondaryTextColour;
    @Expose
    @SerializedName("iconColour")
    private String iconColour;
    @Expose
    @SerializedName("buttonsBackgroundColour")
    private String buttonsBackgroundColour;
    /**
     * co_country, company_currency and company_type are single Realm model objects; each is null
     * when its key is missing from the JSON.
     */
    @Expose
    @SerializedName("co_country")
    private Countries co_country;
    @Expose
    @SerializedName("company_currency")
    private CompanyCurrency company_currency;
    @Expose
    @SerializedName("company_type")
    private CompanyType company_type;
    /**
     * These three are RealmLists, so their element types must be Realm model types; a missing key
     * leaves a list null rather than empty.
     */
    @Expose
    @SerializedName("complain_types")
    private RealmList<ComplaintsType> complain_types;
    @Expose
    @SerializedName("gateway")
    private RealmList<Gateway> gateway;
    @Expose
    @SerializedName("charge_cities")
    private RealmList<Cities> charge_cities;
    /**
     * The fields from here to is_ticket are ints, not booleans: a missing key gives 0, and a JSON
     * true or false in their place makes Gson fail the parse.
     */
    @Expose
    @SerializedName("consumerReschedule")
    private int consumerReschedule;
    @Expose
    @SerializedName("isCashEnable")
    private int isCashEnable;
    @Expose
    @SerializedName("isCourier")
    private int isCourier;
    @Expose
    @SerializedName("isCreditCard")
    private int isCreditCard;
    @Expose
    @SerializedName("isMLKitenable")
    private int isMLKitenable;
    @Expose
    @SerializedName("isMarketPlaceRestaurantView")
    private int isMarketPlaceRestaurantView;
    @Expose
    @SerializedName("isTimeSlots")
    private int isTimeSlots;
    @Expose
    @SerializedName("isWtVolRequired")
    private int isWtVolRequired;
    @Expose
    @SerializedName("is_bid")
    private int is_bid;
    @Expose
    @SerializedName("is_chat_enabled")
    private int is_chat_enabled;
    @Expose
    @SerializedName("is_dinein")
    private int is_dinein;
    @Expose
    @SerializedName("is_mile_now")
    private int is_mile_now;
    @Expose
    @SerializedName("is_promotion_off")
    private int is_promotion_off;
    @Expose
    @SerializedName("is_reward_points")
    private int is_reward_points;
    @Expose
    @SerializedName("is_ticket")
    private int is_ticket;
    /**
     * The two point values are doubles and default to 0.0 when absent.
     */
    @Expose
    @SerializedName("points_accrual")
    private double points_accrual;
    @Expose
    @SerializedName("points_redeem")
    private double points_redeem;

    public String getFullName() {
        return fullName;
    }

    public String getShortName() {
        return shortName;
    }

    public String getWebsite() {
        return website;
    }

    public String getCompany_logo_path() {
        return company_logo_path;
    }

    public String getSecondCompanyLogo() {
        return secondCompanyLogo;
    }

    public String getConsumerTermsConditionsUrl() {
        return consumerTermsConditionsUrl;
    }

    public String getColorPrimary() {
        return colorPrimary;
    }

    public String getColorPrimaryDark() {
        return colorPrimaryDark;
    }

    public String getPrimaryTextColour() {
        return primaryTextColour;
    }

    public String getSecondaryTextColour() {
        return secondaryTextColour;
    }

    public String getIconColour() {
        return iconColour;
    }

    public String getButtonsBackgroundColour() {
        return buttonsBackgroundColour;
    }

    public Countries getCo_country() {
        return co_country;
    }

    public CompanyCurrency getCompany_currency() {
        return company_currency;
    }

    public CompanyType getCompany_type() {
        return company_type;
    }

    public RealmList<ComplaintsType> getComplain_types() {
        return complain_types;
    }

    public RealmList<Gateway> getGateway() {
        return gateway;
    }

    public RealmList<Cities> getCharge_cities() {
        return charge_cities;
    }

    public int getConsumerReschedule() {
        return consumerReschedule;
    }

    public int getIsCashEnable() {
        return isCashEnable;
    }

    public int getIsCourier() {
        return isCourier;
    }

    public int getIsCreditCard() {
        return isCreditCard;
    }

    public int getIsMLKitenable() {
        return isMLKitenable;
    }

    public int getIsMarketPlaceRestaurantView() {
        return isMarketPlaceRestaurantView;
    }

    public int getIsTimeSlots() {
        return isTimeSlots;
    }

    public int getIsWtVolRequired() {
        return isWtVolRequired;
    }

    public int getIs_bid() {
        return is_bid;
    }

    public int getIs_chat_enabled() {
        return is_chat_enabled;
    }

    public int getIs_dinein() {
        return is_dinein;
    }

    public int getIs_mile_now() {
        return is_mile_now;
    }

    public int getIs_promotion_off() {
        return is_promotion_off;
    }

    public int getIs_reward_points() {
        return is_reward_points;
    }

    public int getIs_ticket() {
        return is_ticket;
    }

    public double getPoints_accrual() {
        return points_accrual;
    }

    public double getPoints_redeem() {
        return points_redeem;
    }

    /**
     * Reads the same field as getCompany_logo_path, so the two getters always return the same
     * value.
     */
    public String getCompanyLogo() {
        return company_logo_path;
    }
}
