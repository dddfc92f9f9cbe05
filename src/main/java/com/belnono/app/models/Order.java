/*
 * Holds one order as Gson decodes it from the JSON keys named in @SerializedName and as Realm
 * stores it as a RealmObject. Nested Status, Customer, Merchant, DeliverBy and Feedback objects
 * hang off the order, along with RealmLists of items, coupon books, coupons, deals, bids and scan
 * states. Pickup, receiver and creation places are each kept as an address plus latitude and
 * longitude strings. Most fields have only getters and are filled by deserialization or Realm,
 * while a smaller set of totals, lists and payment fields can be changed locally. On a
 * Realm-managed instance every setter must run inside a Realm write transaction.
 */
package com.belnono.app.models;

import com.belnono.app.models.enums.PaymentType;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;

import java.io.Serializable;

public class Order extends RealmObject implements Serializable {
    /**
     * Primary identifier; getIdOrMId prefers it whenever it is above zero.
     */
    @Expose
    @SerializedName("id")
    private long id;
    /**
     * Second identifier, read by getIdOrMId only when id is zero or negative; it has no setter, so
     * it comes only from JSON or Realm.
     */
    @Expose
    @SerializedName("m_id")
    private long m_id;
    @Expose
    @SerializedName("tracking_no")
    private String tracking_no;
    /**
     * Has no ordinary setter; apart from deserialization it changes only through setOfflineStatus.
     */
    @Expose
    @SerializedName("status")
    private Status status;
    @Expose
    @SerializedName("customer")
    private Customer customer;
    @Expose
    @SerializedName("order_merchant")
    private Merchant order_merchant;
    @Expose
    @SerializedName("deliverBy")
    private DeliverBy deliverBy;
    @Expose
    @SerializedName("feedback")
    private Feedback feedback;
    @Expose
    @SerializedName("invoice_id")
    private long invoice_id;
    /**
     * The flags from isDeal to ispickup are ints rather than booleans, so callers compare them
     * against numbers; this class gives them no meaning of its own.
     */
    @Expose
    @SerializedName("isDeal")
    private int isDeal;
    @Expose
    @SerializedName("is_bid")
    private int is_bid;
    @Expose
    @SerializedName("is_redeliver")
    private int is_redeliver;
    @Expose
    @SerializedName("ispickup")
    private int ispickup;
    /**
     * Dates and times are kept as raw strings, with no parsing or format check here.
     */
    @Expose
    @SerializedName("delivery_date")
    private String delivery_date;
    @Expose
    @SerializedName("delivery_time_to")
    private String delivery_time_to;
    @Expose
    @SerializedName("pickup_date")
    private String pickup_date;
    @Expose
    @SerializedName("pickup_time_from")
    private String pickup_time_from;
    @Expose
    @SerializedName("pickup_address")
    private String pickup_address;
    /**
     * Coordinates are strings, not numbers, so any distance or map use must parse them and handle
     * null or malformed text.
     */
    @Expose
    @SerializedName("pickup_latitude")
    private String pickup_latitude;
    @Expose
    @SerializedName("pickup_longitude")
    private String pickup_longitude;
    @Expose
    @SerializedName("receiver_address")
    private String receiver_address;
    @Expose
    @SerializedName("receiver_latitude")
    private String receiver_latitude;
    @Expose
    @SerializedName("receiver_longitude")
    private String receiver_longitude;
    @Expose
    @SerializedName("create_address")
    private String create_address;
    @Expose
    @SerializedName("create_latitude")
    private String create_latitude;
    @Expose
    @SerializedName("create_longitude")
    private String create_longitude;
    /**
     * Amounts from here through destination_charges_with_tax arrive as strings, unlike the double
     * totals further down, so code that adds them must parse each one first.
     */
    @Expose
    @SerializedName("order_total_amount")
    private String order_total_amount;
    @Expose
    @SerializedName("cod_fee")
    private String cod_fee;
    @Expose
    @SerializedName("to_be_received_cod")
    private String to_be_received_cod;
    @Expose
    @SerializedName("declared_insurance_amount")
    private String declared_insurance_amount;
    @Expose
    @SerializedName("destination_charges")
    private String destination_charges;
    @Expose
    @SerializedName("destination_charges_with_tax")
    private String destination_charges_with_tax;
    /**
     * Totals from here to afterTax are numeric; all but delivery_charges and promo_discount_amount
     * have setters, so they can be recalculated on the device and written back.
     */
    @Expose
    @SerializedName("delivery_charges")
    private double delivery_charges;
    @Expose
    @SerializedName("promo_discount_amount")
    private double promo_discount_amount;
    @Expose
    @SerializedName("totalPrice")
    private double totalPrice;
    @Expose
    @SerializedName("totalQty")
    private long totalQty;
    @Expose
    @SerializedName("totalTax")
    private double totalTax;
    @Expose
    @SerializedName("totalAfterDiscount")
    private double totalAfterDiscount;
    @Expose
    @SerializedName("afterTax")
    private double afterTax;
    /**
     * These lists stay null unless the JSON supplies them or a setter assigns them, with
     * dealsArray the one exception; coupons, bidsArray and scan_state have getters only.
     */
    @Expose
    @SerializedName("orderItems")
    private RealmList<OrderItem> orderItems;
    @Expose
    @SerializedName("couponBooks")
    private RealmList<CouponBook> couponBooks;
    @Expose
    @SerializedName("coupons")
    private RealmList<Coupon> coupons;
    /**
     * This is the only list given an initial empty RealmList, so getDealsArray on a freshly
     * constructed order returns an empty list rather than null.
     */
    @Expose
    @SerializedName("dealsArray")
    private RealmList<Deals> dealsArray = new RealmList<>();
    @Expose
    @SerializedName("bidsArray")
    private RealmList<BID> bidsArray;
    @Expose
    @SerializedName("scan_state")
    private RealmList<OrderStates> scan_state;
    /**
     * The fields from recurring to receivedPayment have setters but no getters in this class, so
     * their values leave the object through Gson serialization or Realm storage.
     */
    @Expose
    @SerializedName("recurring")
    private int recurring;
    @Expose
    @SerializedName("address")
    private String address;
    @Expose
    @SerializedName("lat")
    private String lat;
    @Expose
    @SerializedName("lng")
    private String lng;
    @Expose
    @SerializedName("checkNo")
    private String checkNo;
    /**
     * payment_type and paymentType are two separate fields for the payment kind, one an int and
     * one a PaymentType enum. Each setter writes only its own field, so callers must set both to
     * keep them consistent.
     */
    @Expose
    @SerializedName("payment_type")
    private int payment_type;
    @Expose
    @SerializedName("paymentType")
    private PaymentType paymentType;
    @Expose
    @SerializedName("paymentMethod")
    private String paymentMethod;
    @Expose
    @SerializedName("receivedPayment")
    private double receivedPayment;
    /**
     * Local flag set through setSynced; this class never changes it by itself.
     */
    @Expose
    @SerializedName("synced")
    private boolean synced;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getM_id() {
        return m_id;
    }

    public String getTracking_no() {
        return tracking_no;
    }

    public Status getStatus() {
        return status;
    }

    public Customer getCustomer() {
        return customer;
    }

    public void setCustomer(Customer customer) {
        this.customer = customer;
    }

    public Merchant getOrder_merchant() {
        return order_merchant;
    }

    public DeliverBy getDeliverBy() {
        return deliverBy;
    }

    public Feedback getFeedback() {
        return feedback;
    }

    public long getInvoice_id() {
        return invoice_id;
    }

    public int getIsDeal() {
        return isDeal;
    }

    public int getIs_bid() {
        return is_bid;
    }

    public int getIs_redeliver() {
        return is_redeliver;
    }

    public int getIspickup() {
        return ispickup;
    }

    public String getDelivery_date() {
        return delivery_date;
    }

    public String getDelivery_time_to() {
        return delivery_time_to;
    }

    public String getPickup_date() {
        return pickup_date;
    }

    public String getPickup_time_from() {
        return pickup_time_from;
    }

    public String getPickup_address() {
        return pickup_address;
    }

    public String getPickup_latitude() {
        return pickup_latitude;
    }

    public String getPickup_longitude() {
        return pickup_longitude;
    }

    public String getReceiver_address() {
        return receiver_address;
    }

    public String getReceiver_latitude() {
        return receiver_latitude;
    }

    public String getReceiver_longitude() {
        return receiver_longitude;
    }

    public String getCreate_address() {
        return create_address;
    }

    public String getCreate_latitude() {
        return create_latitude;
    }

    public String getCreate_longitude() {
        return create_longitude;
    }

    public String getOrder_total_amount() {
        return order_total_amount;
    }

    public String getCod_fee() {
        return cod_fee;
    }

    public String getTo_be_received_cod() {
        return to_be_received_cod;
    }

    public String getDeclared_insurance_amount() {
        return declared_insurance_amount;
    }

    public String getDestination_charges() {
        return destination_charges;
    }

    public void setDestination_charges(String destination_charges) {
        this.destination_charges = destination_charges;
    }

    public String getDestination_charges_with_tax() {
        return destination_charges_with_tax;
    }

    public double getDelivery_charges() {
        return delivery_charges;
    }

    public double getPromo_discount_amount() {
        return promo_discount_amount;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public long getTotalQty() {
        return totalQty;
    }

    public void setTotalQty(long totalQty) {
        this.totalQty = totalQty;
    }

    public double getTotalTax() {
        return totalTax;
    }

    public void setTotalTax(double totalTax) {
        this.totalTax = totalTax;
    }

    public double getTotalAfterDiscount() {
        return totalAfterDiscount;
    }

    public void setTotalAfterDiscount(double totalAfterDiscount) {
        this.totalAfterDiscount = totalAfterDiscount;
    }

    public double getAfterTax() {
        return afterTax;
    }

    public void setAfterTax(double afterTax) {
        this.afterTax = afterTax;
    }

    public RealmList<OrderItem> getOrderItems() {
        return orderItems;
    }

    public void setOrderItems(RealmList<OrderItem> orderItems) {
        this.orderItems = orderItems;
    }

    public RealmList<CouponBook> getCouponBooks() {
        return couponBooks;
    }

    public void setCouponBooks(RealmList<CouponBook> couponBooks) {
        this.couponBooks = couponBooks;
    }

    public RealmList<Coupon> getCoupons() {
        return coupons;
    }

    public RealmList<Deals> getDealsArray() {
        return dealsArray;
    }

    public void setDealsArray(RealmList<Deals> dealsArray) {
        this.dealsArray = dealsArray;
    }

    public RealmList<BID> getBidsArray() {
        return bidsArray;
    }

    public RealmList<OrderStates> getScan_state() {
        return scan_state;
    }

    public void setRecurring(int recurring) {
        this.recurring = recurring;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setCheckNo(String checkNo) {
        this.checkNo = checkNo;
    }

    public void setPayment_type(int payment_type) {
        this.payment_type = payment_type;
    }

    public void setPaymentType(PaymentType paymentType) {
        this.paymentType = paymentType;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public void setReceivedPayment(double receivedPayment) {
        this.receivedPayment = receivedPayment;
    }

    public boolean isSynced() {
        return synced;
    }

    public void setSynced(boolean synced) {
        this.synced = synced;
    }

    /**
     * Assigns the status unconditionally and is the only method here that writes it.
     */
    public void setOfflineStatus(Status status) {
        this.status = status;
    }

    /**
     * Returns id when it is positive and falls back to m_id otherwise: id 12 with m_id 57 gives
     * 12, id 0 with m_id 57 gives 57, and both zero give 0.
     */
    public long getIdOrMId() {
        return id > 0 ? id : m_id;
    }
}
