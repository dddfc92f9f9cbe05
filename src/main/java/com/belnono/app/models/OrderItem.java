/*
 * Represents one line of an order, decoded by Gson and stored by Realm. It holds a Product with a
 * quantity, price, tax, discount and charge values, optional tariff, promo and deal data, size and
 * dimension values, and heading fields. Stored prices such as totalPrice and finalPrice are only
 * held and set here, and getTotalAmount recomputes quantity times unitPrice instead of reading
 * them. Equality and hashing depend only on the product's id, so items for the same product count
 * as one entry in collections.
 */
package com.belnono.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;

import java.io.Serializable;

public class OrderItem extends RealmObject implements Serializable {
    @Expose
    @SerializedName("id")
    private long id;
    @Expose
    @SerializedName("product")
    private Product product;
    @Expose
    @SerializedName("selected_product_id")
    private long selected_product_id;
    /**
     * Whole-number count with no setter; it is fixed by the two-argument constructor, the JSON or
     * Realm.
     */
    @Expose
    @SerializedName("quantity")
    private long quantity;
    @Expose
    @SerializedName("unitPrice")
    private double unitPrice;
    @Expose
    @SerializedName("totalPrice")
    private double totalPrice;
    @Expose
    @SerializedName("finalPrice")
    private double finalPrice;
    /**
     * discountAmount has a setter but no getter in this class.
     */
    @Expose
    @SerializedName("discountAmount")
    private double discountAmount;
    @Expose
    @SerializedName("tax")
    private double tax;
    @Expose
    @SerializedName("afterTax")
    private double afterTax;
    @Expose
    @SerializedName("additional_price")
    private double additional_price;
    @Expose
    @SerializedName("destination_charges")
    private double destination_charges;
    @Expose
    @SerializedName("depositAmount")
    private double depositAmount;
    /**
     * Holds the tariff's charges and thresholds as strings; nothing here parses or applies them.
     */
    @Expose
    @SerializedName("order_tariff")
    private OrderTariff order_tariff;
    @Expose
    @SerializedName("discount")
    private Promos discount;
    /**
     * promoPrice is a string while promoID is an int, and the two are set separately.
     */
    @Expose
    @SerializedName("promoPrice")
    private String promoPrice;
    @Expose
    @SerializedName("promoID")
    private int promoID;
    @Expose
    @SerializedName("ingredients")
    private String ingredients;
    /**
     * Defaults to the string "0" rather than null on a newly constructed item.
     */
    @Expose
    @SerializedName("deal")
    private String deal = "0";
    @Expose
    @SerializedName("deal_index")
    private int deal_index;
    @Expose
    @SerializedName("itemDeal")
    private ItemDeal itemDeal;
    /**
     * The flags from is_extra to is_regular are ints and have getters only.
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
    @SerializedName("is_favorite")
    private boolean is_favorite;
    /**
     * Size and weight have getters and setters, but width and height have setters only in this
     * class.
     */
    @Expose
    @SerializedName("itemSize")
    private double itemSize;
    @Expose
    @SerializedName("itemWeight")
    private double itemWeight;
    @Expose
    @SerializedName("itemWidth")
    private double itemWidth;
    @Expose
    @SerializedName("itemHeight")
    private double itemHeight;
    @Expose
    @SerializedName("sizes")
    private RealmList<Sizes> sizes;
    @Expose
    @SerializedName("heading")
    private boolean heading;
    @Expose
    @SerializedName("headingName")
    private String headingName;

    /**
     * Realm needs a public no-argument constructor on RealmObject subclasses, and declaring the
     * two-argument constructor removes Java's implicit one, so this constructor must stay.
     */
    public OrderItem() {
    }

    /**
     * Sets only quantity and product, so every price stays 0.0 until a setter runs and
     * getTotalAmount returns 0 until setUnitPrice is called.
     */
    public OrderItem(long quantity, Product product) {
        this.quantity = quantity;
        this.product = product;
    }

    public long getId() {
        return id;
    }

    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    public long getSelected_product_id() {
        return selected_product_id;
    }

    public long getQuantity() {
        return quantity;
    }

    public double getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(double unitPrice) {
        this.unitPrice = unitPrice;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public double getFinalPrice() {
        return finalPrice;
    }

    public void setFinalPrice(double finalPrice) {
        this.finalPrice = finalPrice;
    }

    public void setDiscountAmount(double discountAmount) {
        this.discountAmount = discountAmount;
    }

    public double getTax() {
        return tax;
    }

    public void setTax(double tax) {
        this.tax = tax;
    }

    public double getAfterTax() {
        return afterTax;
    }

    public void setAfterTax(double afterTax) {
        this.afterTax = afterTax;
    }

    public double getAdditional_price() {
        return additional_price;
    }

    public double getDestination_charges() {
        return destination_charges;
    }

    public double getDepositAmount() {
        return depositAmount;
    }

    public OrderTariff getOrder_tariff() {
        return order_tariff;
    }

    public Promos getDiscount() {
        return discount;
    }

    public String getPromoPrice() {
        return promoPrice;
    }

    public void setPromoPrice(String promoPrice) {
        this.promoPrice = promoPrice;
    }

    public int getPromoID() {
        return promoID;
    }

    public void setPromoID(int promoID) {
        this.promoID = promoID;
    }

    public String getIngredients() {
        return ingredients;
    }

    public void setIngredients(String ingredients) {
        this.ingredients = ingredients;
    }

    public String getDeal() {
        return deal;
    }

    public int getDeal_index() {
        return deal_index;
    }

    public ItemDeal getItemDeal() {
        return itemDeal;
    }

    public int getIs_extra() {
        return is_extra;
    }

    public int getIs_temp() {
        return is_temp;
    }

    public int getIs_regular() {
        return is_regular;
    }

    public int getNo_of_days() {
        return no_of_days;
    }

    public boolean isIs_favorite() {
        return is_favorite;
    }

    public void setIs_favorite(boolean is_favorite) {
        this.is_favorite = is_favorite;
    }

    public double getItemSize() {
        return itemSize;
    }

    public void setItemSize(double itemSize) {
        this.itemSize = itemSize;
    }

    public double getItemWeight() {
        return itemWeight;
    }

    public void setItemWeight(double itemWeight) {
        this.itemWeight = itemWeight;
    }

    public void setItemWidth(double itemWidth) {
        this.itemWidth = itemWidth;
    }

    public void setItemHeight(double itemHeight) {
        this.itemHeight = itemHeight;
    }

    public RealmList<Sizes> getSizes() {
        return sizes;
    }

    public void setSizes(RealmList<Sizes> sizes) {
        this.sizes = sizes;
    }

    public boolean isHeading() {
        return heading;
    }

    public void setHeading(boolean heading) {
        this.heading = heading;
    }

    public String getHeadingName() {
        return headingName;
    }

    public void setHeadingName(String headingName) {
        this.headingName = headingName;
    }

    /**
     * Multiplies the long quantity, widened to double, by unitPrice, so 3 at 2.5 gives 7.5. It
     * ignores discount, tax, totalPrice and finalPrice, so it can differ from the stored totals.
     */
    public double getTotalAmount() {
        return quantity * unitPrice;
    }

    /**
     * Two items are equal when they are the same object or both hold products with the same id,
     * whatever their quantity or price. For example, 2 units and 5 units of product 9 are equal,
     * so a list remove or contains can match a different line. An item whose product is null
     * equals only itself.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof OrderItem)) {
            return false;
        }
        OrderItem other = (OrderItem) o;
        if (product == null || other.product == null) {
            return false;
        }
        return product.getId() == other.product.getId();
    }

    @Override
    public int hashCode() {
        // Keeps the equals contract: items with the same product id hash alike. A null product
        // gives 0, which cannot break equality because such an item equals only itself.
        return product == null ? 0 : Long.valueOf(product.getId()).hashCode();
    }
}
