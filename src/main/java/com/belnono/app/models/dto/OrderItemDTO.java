/*
 * Outgoing order line item built through setters and then serialized. It has no getters, so values
 * set here are read back only by the JSON writer. Each item names a product by id and carries
 * quantity, discount, deposit, flags, deal data and size details.
 */
package com.belnono.app.models.dto;

import com.belnono.app.models.Sizes;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;

import java.io.Serializable;

public class OrderItemDTO implements Serializable {
    @Expose
    @SerializedName("productId")
    private long productId;
    /**
     * The quantity is a long with no lower bound, so 0 or a negative count is sent as given.
     */
    @Expose
    @SerializedName("quantity")
    private long quantity;
    @Expose
    @SerializedName("discountId")
    private long discountId;
    @Expose
    @SerializedName("depositAmount")
    private double depositAmount;
    /**
     * is_extra, is_temp and is_regular are int flags, while is_favorite is a boolean. The ints
     * serialize as numbers and is_favorite as true or false.
     */
    @Expose
    @SerializedName("is_extra")
    private int is_extra;
    @Expose
    @SerializedName("is_temp")
    private int is_temp;
    @Expose
    @SerializedName("is_regular")
    private int is_regular;
    @Expose
    @SerializedName("no_of_days")
    private int no_of_days;
    @Expose
    @SerializedName("promoID")
    private int promoID;
    @Expose
    @SerializedName("is_favorite")
    private boolean is_favorite;
    /**
     * Ingredients, reward points and deal are text set by the caller, and nothing here parses
     * them.
     */
    @Expose
    @SerializedName("ingredients")
    private String ingredients;
    @Expose
    @SerializedName("reward_points")
    private String reward_points;
    @Expose
    @SerializedName("deal")
    private String deal;
    @Expose
    @SerializedName("deal_index")
    private int deal_index;
    /**
     * The single weight and size values sit beside the sizes list, and setting one does not change
     * the other.
     */
    @Expose
    @SerializedName("weight")
    private double weight;
    @Expose
    @SerializedName("size")
    private double size;
    /**
     * A RealmList of Sizes, even though this DTO is not a Realm type. An unmanaged RealmList holds
     * plain objects and is written out as a JSON array.
     */
    @Expose
    @SerializedName("sizes")
    private RealmList<Sizes> sizes;
    @Expose
    @SerializedName("order_item_size")
    private String order_item_size;

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public void setQuantity(long quantity) {
        this.quantity = quantity;
    }

    public void setDiscountId(long discountId) {
        this.discountId = discountId;
    }

    public void setDepositAmount(double depositAmount) {
        this.depositAmount = depositAmount;
    }

    public void setIs_extra(int is_extra) {
        this.is_extra = is_extra;
    }

    public void setIs_temp(int is_temp) {
        this.is_temp = is_temp;
    }

    public void setIs_regular(int is_regular) {
        this.is_regular = is_regular;
    }

    public void setNo_of_days(int no_of_days) {
        this.no_of_days = no_of_days;
    }

    public void setPromoID(int promoID) {
        this.promoID = promoID;
    }

    public void setIs_favorite(boolean is_favorite) {
        this.is_favorite = is_favorite;
    }

    public void setIngredients(String ingredients) {
        this.ingredients = ingredients;
    }

    public void setReward_points(String reward_points) {
        this.reward_points = reward_points;
    }

    public void setDeal(String deal) {
        this.deal = deal;
    }

    public void setDeal_index(int deal_index) {
        this.deal_index = deal_index;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public void setSize(double size) {
        this.size = size;
    }

    /**
     * Keeps the caller's list reference, not a copy, so later changes to that list show up in the
     * output.
     */
    public void setSizes(RealmList<Sizes> sizes) {
        this.sizes = sizes;
    }

    public void setOrder_item_size(String order_item_size) {
        this.order_item_size = order_item_size;
    }
}
