/*
 * Describes one catalog product as decoded by Gson and stored by Realm. It holds the id, name,
 * description, price and tax, images, category, brand and measurement unit, food details,
 * ingredient, size and promo lists, a stock count, several int flags, promo data and local
 * selection state. Many values that look numeric are strings and must be parsed before arithmetic:
 * calories, weight, min_weight, qtyMultiPlyByUnitPrice and promo_price. Only some fields have
 * setters; the rest change only through deserialization or Realm.
 */
package com.belnono.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;

import java.io.Serializable;

public class Product extends RealmObject implements Serializable {
    /**
     * OrderItem's equals and hashCode compare this id. Changing it through setId after an item
     * holding this product is in a HashSet, or used as a HashMap key, leaves that item in the
     * wrong bucket.
     */
    @Expose
    @SerializedName("id")
    private long id;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("description")
    private String description;
    /**
     * price and tax are doubles; tax has no setter here.
     */
    @Expose
    @SerializedName("price")
    private double price;
    @Expose
    @SerializedName("tax")
    private double tax;
    @Expose
    @SerializedName("image_url")
    private String image_url;
    @Expose
    @SerializedName("category")
    private Category category;
    @Expose
    @SerializedName("brand")
    private Brand brand;
    @Expose
    @SerializedName("measurementUnit")
    private MeasurementUnit measurementUnit;
    @Expose
    @SerializedName("calories")
    private String calories;
    @Expose
    @SerializedName("preparation_time")
    private String preparation_time;
    @Expose
    @SerializedName("serving_size")
    private String serving_size;
    @Expose
    @SerializedName("weight")
    private String weight;
    @Expose
    @SerializedName("image_chilli")
    private String image_chilli;
    @Expose
    @SerializedName("image_healthy")
    private String image_healthy;
    @Expose
    @SerializedName("image_vegetarian")
    private String image_vegetarian;
    @Expose
    @SerializedName("image_description")
    private String image_description;
    @Expose
    @SerializedName("ingredients")
    private RealmList<ProductIngredients> ingredients;
    @Expose
    @SerializedName("sizes")
    private RealmList<FoodSizes> sizes;
    /**
     * Starts as an empty RealmList on a new instance, unlike ingredients and sizes, which stay
     * null until set by the JSON or Realm.
     */
    @Expose
    @SerializedName("promos")
    private RealmList<Promos> promos = new RealmList<>();
    /**
     * Stock is a long with a setter so the device can adjust it; setInStock accepts any value,
     * including negative ones.
     */
    @Expose
    @SerializedName("inStock")
    private long inStock;
    /**
     * The fields from isDistance to extras are ints with getters only, and this class attaches no
     * meaning to their values.
     */
    @Expose
    @SerializedName("isDistance")
    private int isDistance;
    @Expose
    @SerializedName("isUnitMultipleByQty")
    private int isUnitMultipleByQty;
    @Expose
    @SerializedName("is_bid")
    private int is_bid;
    @Expose
    @SerializedName("extras")
    private int extras;
    @Expose
    @SerializedName("min_weight")
    private String min_weight;
    @Expose
    @SerializedName("qtyMultiPlyByUnitPrice")
    private String qtyMultiPlyByUnitPrice;
    /**
     * is_favorite also exists on OrderItem; the two are separate fields, and setting one does not
     * change the other.
     */
    @Expose
    @SerializedName("is_favorite")
    private boolean is_favorite;
    /**
     * A double, whereas OrderItem's quantity is a long, so moving a value between them needs an
     * explicit cast that drops any fraction: 2.7 becomes 2.
     */
    @Expose
    @SerializedName("selectedQty")
    private double selectedQty;
    /**
     * promo_code is an int and promo_price a string, matching the types of OrderItem's promoID and
     * promoPrice.
     */
    @Expose
    @SerializedName("promo_code")
    private int promo_code;
    @Expose
    @SerializedName("promo_price")
    private String promo_price;
    @Expose
    @SerializedName("heading")
    private boolean heading;
    /**
     * deal and dealData have setters but no getters in this class; deal is a boolean here, while
     * OrderItem keeps its deal as a string.
     */
    @Expose
    @SerializedName("deal")
    private boolean deal;
    @Expose
    @SerializedName("dealData")
    private Deals dealData;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getTax() {
        return tax;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public Category getCategory() {
        return category;
    }

    public Brand getBrand() {
        return brand;
    }

    public MeasurementUnit getMeasurementUnit() {
        return measurementUnit;
    }

    public String getCalories() {
        return calories;
    }

    public String getPreparation_time() {
        return preparation_time;
    }

    public String getServing_size() {
        return serving_size;
    }

    public String getWeight() {
        return weight;
    }

    public String getImage_chilli() {
        return image_chilli;
    }

    public String getImage_healthy() {
        return image_healthy;
    }

    public String getImage_vegetarian() {
        return image_vegetarian;
    }

    public String getImage_description() {
        return image_description;
    }

    public RealmList<ProductIngredients> getIngredients() {
        return ingredients;
    }

    public RealmList<FoodSizes> getSizes() {
        return sizes;
    }

    public RealmList<Promos> getPromos() {
        return promos;
    }

    public long getInStock() {
        return inStock;
    }

    public void setInStock(long inStock) {
        this.inStock = inStock;
    }

    public int getIsDistance() {
        return isDistance;
    }

    public int getIsUnitMultipleByQty() {
        return isUnitMultipleByQty;
    }

    public int getIs_bid() {
        return is_bid;
    }

    public int getExtras() {
        return extras;
    }

    public String getMin_weight() {
        return min_weight;
    }

    public String getQtyMultiPlyByUnitPrice() {
        return qtyMultiPlyByUnitPrice;
    }

    public boolean isIs_favorite() {
        return is_favorite;
    }

    public void setIs_favorite(boolean is_favorite) {
        this.is_favorite = is_favorite;
    }

    public double getSelectedQty() {
        return selectedQty;
    }

    public void setSelectedQty(double selectedQty) {
        this.selectedQty = selectedQty;
    }

    public int getPromo_code() {
        return promo_code;
    }

    public void setPromo_code(int promo_code) {
        this.promo_code = promo_code;
    }

    public String getPromo_price() {
        return promo_price;
    }

    public void setPromo_price(String promo_price) {
        this.promo_price = promo_price;
    }

    public boolean isHeading() {
        return heading;
    }

    public void setHeading(boolean heading) {
        this.heading = heading;
    }

    public void setDeal(boolean deal) {
        this.deal = deal;
    }

    public void setDealData(Deals dealData) {
        this.dealData = dealData;
    }
}
