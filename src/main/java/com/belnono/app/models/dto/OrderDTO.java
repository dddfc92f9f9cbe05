/*
 * Outgoing order request body that callers fill field by field through setters before it is
 * serialized. Items and payment transactions each exist twice: as a list, filled through the list
 * that getItems or getTransactionsValues returns, and as a String field set on its own. Nothing
 * here keeps each pair in step. Only deliver_on can be read back, so every other value is
 * write-only from Java.
 */
package com.belnono.app.models.dto;

import com.belnono.app.models.PaymentTransactions;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderDTO implements Serializable {
    /**
     * The order id is a long that stays 0 until setOrderId is called.
     */
    @Expose
    @SerializedName("orderId")
    private long orderId;
    /**
     * Starts as an empty list, so a new DTO never returns null here. Callers add items to the
     * returned list directly.
     */
    @Expose
    @SerializedName("items")
    private List<OrderItemDTO> items = new ArrayList<>();
    /**
     * Serialized under its own key beside items. Setting it does not change the items list, and
     * adding items does not change it.
     */
    @Expose
    @SerializedName("itemsString")
    private String itemsString;
    /**
     * Starts empty like items. PaymentTransactions objects added to the returned list are
     * serialized as nested JSON.
     */
    @Expose
    @SerializedName("transactionsValues")
    private List<PaymentTransactions> transactionsValues = new ArrayList<>();
    /**
     * Text companion to transactionsValues, written under a separate key and never derived from
     * the list here.
     */
    @Expose
    @SerializedName("transactions")
    private String transactions;
    @Expose
    @SerializedName("deal_id")
    private String deal_id;
    /**
     * Route and zone ids are longs that default to 0 when left unset.
     */
    @Expose
    @SerializedName("routeId")
    private long routeId;
    @Expose
    @SerializedName("pickup_zone_id")
    private long pickup_zone_id;
    @Expose
    @SerializedName("delivery_zone_id")
    private long delivery_zone_id;
    /**
     * Time windows, addresses and coordinates are all kept as text. Nothing here checks their
     * format or that "from" comes before "to".
     */
    @Expose
    @SerializedName("available_time_from")
    private String available_time_from;
    @Expose
    @SerializedName("available_time_to")
    private String available_time_to;
    @Expose
    @SerializedName("receiver_phone")
    private String receiver_phone;
    /**
     * Flags such as recurring, ispickup, is_p2p and is_quote are ints, so the JSON carries numbers
     * instead of true or false.
     */
    @Expose
    @SerializedName("recurring")
    private int recurring;
    @Expose
    @SerializedName("address")
    private String address;
    /**
     * Latitude and longitude are Strings, so no numeric rounding is applied before sending.
     */
    @Expose
    @SerializedName("latitude")
    private String latitude;
    @Expose
    @SerializedName("longitude")
    private String longitude;
    @Expose
    @SerializedName("notes")
    private String notes;
    @Expose
    @SerializedName("locality")
    private String locality;
    @Expose
    @SerializedName("sublocality")
    private String sublocality;
    @Expose
    @SerializedName("ispickup")
    private int ispickup;
    @Expose
    @SerializedName("is_p2p")
    private int is_p2p;
    @Expose
    @SerializedName("is_quote")
    private int is_quote;
    /**
     * bid, vehicle_type and destination_city_id are plain ints that default to 0 when unset.
     */
    @Expose
    @SerializedName("bid")
    private int bid;
    @Expose
    @SerializedName("vehicle_type")
    private int vehicle_type;
    @Expose
    @SerializedName("destination_city_id")
    private int destination_city_id;
    /**
     * This is a boxed Integer, unlike the other ids. It stays null when setMerchant_id is never
     * called or is passed null, rather than defaulting to 0.
     */
    @Expose
    @SerializedName("merchant_id")
    private Integer merchant_id;
    /**
     * promoId and promo_code are set separately, and nothing here checks that they refer to the
     * same promo.
     */
    @Expose
    @SerializedName("promoId")
    private int promoId;
    @Expose
    @SerializedName("promo_code")
    private String promo_code;
    /**
     * The only double amount. The other money values, such as declared_amt and to_be_received_cod,
     * are Strings and are not parsed here.
     */
    @Expose
    @SerializedName("order_amount")
    private double order_amount;
    /**
     * The online-payment switch is a String rather than a boolean or int, so its value is sent as
     * text.
     */
    @Expose
    @SerializedName("isOnlinePayment")
    private String isOnlinePayment;
    @Expose
    @SerializedName("payment_token")
    private String payment_token;
    @Expose
    @SerializedName("customer_password")
    private String customer_password;
    @Expose
    @SerializedName("payment_currency")
    private String payment_currency;
    @Expose
    @SerializedName("transaction_id")
    private String transaction_id;
    @Expose
    @SerializedName("payment_paypal_transaction_id")
    private String payment_paypal_transaction_id;
    @Expose
    @SerializedName("payee")
    private String payee;
    @Expose
    @SerializedName("declared_amt")
    private String declared_amt;
    @Expose
    @SerializedName("to_be_received_cod")
    private String to_be_received_cod;
    @Expose
    @SerializedName("deliver_on")
    private String deliver_on;
    /**
     * The pickup date and time window are text and are independent of available_time_from and
     * available_time_to.
     */
    @Expose
    @SerializedName("pickup_date")
    private String pickup_date;
    @Expose
    @SerializedName("pickup_time_from")
    private String pickup_time_from;
    @Expose
    @SerializedName("pickup_time_to")
    private String pickup_time_to;
    /**
     * Pickup and receiver addresses each pair with their own latitude and longitude strings,
     * separate from the top-level address, latitude and longitude.
     */
    @Expose
    @SerializedName("pickup_address")
    private String pickup_address;
    @Expose
    @SerializedName("pickup_latitude")
    private String pickup_latitude;
    @Expose
    @SerializedName("pickup_longitude")
    private String pickup_longitude;
    @Expose
    @SerializedName("receiver_name")
    private String receiver_name;
    @Expose
    @SerializedName("receiver_address")
    private String receiver_address;
    @Expose
    @SerializedName("receiver_latitude")
    private String receiver_latitude;
    @Expose
    @SerializedName("receiver_longitude")
    private String receiver_longitude;
    /**
     * booksJson and couponsJson are plain String fields, so Gson writes them as quoted string
     * values, not as nested objects. Their content is not checked here.
     */
    @Expose
    @SerializedName("booksJson")
    private String booksJson;
    @Expose
    @SerializedName("couponsJson")
    private String couponsJson;

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    /**
     * Returns the list itself, not a copy, so additions made through it end up in the serialized
     * items.
     */
    public List<OrderItemDTO> getItems() {
        return items;
    }

    public void setItemsString(String itemsString) {
        this.itemsString = itemsString;
    }

    /**
     * Works like getItems: callers add transactions to this list itself.
     */
    public List<PaymentTransactions> getTransactionsValues() {
        return transactionsValues;
    }

    public void setTransactions(String transactions) {
        this.transactions = transactions;
    }

    public void setDeal_id(String deal_id) {
        this.deal_id = deal_id;
    }

    public void setRouteId(long routeId) {
        this.routeId = routeId;
    }

    public void setPickup_zone_id(long pickup_zone_id) {
        this.pickup_zone_id = pickup_zone_id;
    }

    public void setDelivery_zone_id(long delivery_zone_id) {
        this.delivery_zone_id = delivery_zone_id;
    }

    public void setAvailable_time_from(String available_time_from) {
        this.available_time_from = available_time_from;
    }

    public void setAvailable_time_to(String available_time_to) {
        this.available_time_to = available_time_to;
    }

    public void setReceiver_phone(String receiver_phone) {
        this.receiver_phone = receiver_phone;
    }

    public void setRecurring(int recurring) {
        this.recurring = recurring;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setLocality(String locality) {
        this.locality = locality;
    }

    public void setSublocality(String sublocality) {
        this.sublocality = sublocality;
    }

    public void setIspickup(int ispickup) {
        this.ispickup = ispickup;
    }

    public void setIs_p2p(int is_p2p) {
        this.is_p2p = is_p2p;
    }

    public void setIs_quote(int is_quote) {
        this.is_quote = is_quote;
    }

    public void setBid(int bid) {
        this.bid = bid;
    }

    public void setVehicle_type(int vehicle_type) {
        this.vehicle_type = vehicle_type;
    }

    public void setDestination_city_id(int destination_city_id) {
        this.destination_city_id = destination_city_id;
    }

    public void setMerchant_id(Integer merchant_id) {
        this.merchant_id = merchant_id;
    }

    public void setPromoId(int promoId) {
        this.promoId = promoId;
    }

    public void setPromo_code(String promo_code) {
        this.promo_code = promo_code;
    }

    /**
     * The amount is stored as given, with no rounding or sign check.
     */
    public void setOrder_amount(double order_amount) {
        this.order_amount = order_amount;
    }

    public void setIsOnlinePayment(String isOnlinePayment) {
        this.isOnlinePayment = isOnlinePayment;
    }

    public void setPayment_token(String payment_token) {
        this.payment_token = payment_token;
    }

    public void setCustomer_password(String customer_password) {
        this.customer_password = customer_password;
    }

    public void setPayment_currency(String payment_currency) {
        this.payment_currency = payment_currency;
    }

    public void setTransaction_id(String transaction_id) {
        this.transaction_id = transaction_id;
    }

    public void setPayment_paypal_transaction_id(String payment_paypal_transaction_id) {
        this.payment_paypal_transaction_id = payment_paypal_transaction_id;
    }

    public void setPayee(String payee) {
        this.payee = payee;
    }

    public void setDeclared_amt(String declared_amt) {
        this.declared_amt = declared_amt;
    }

    public void setTo_be_received_cod(String to_be_received_cod) {
        this.to_be_received_cod = to_be_received_cod;
    }

    /**
     * The only getter besides the two lists, so code can read the delivery date back after setting
     * it. The value is text and is not parsed as a date.
     */
    public String getDeliver_on() {
        return deliver_on;
    }

    public void setDeliver_on(String deliver_on) {
        this.deliver_on = deliver_on;
    }

    public void setPickup_date(String pickup_date) {
        this.pickup_date = pickup_date;
    }

    public void setPickup_time_from(String pickup_time_from) {
        this.pickup_time_from = pickup_time_from;
    }

    public void setPickup_time_to(String pickup_time_to) {
        this.pickup_time_to = pickup_time_to;
    }

    public void setPickup_address(String pickup_address) {
        this.pickup_address = pickup_address;
    }

    public void setPickup_latitude(String pickup_latitude) {
        this.pickup_latitude = pickup_latitude;
    }

    public void setPickup_longitude(String pickup_longitude) {
        this.pickup_longitude = pickup_longitude;
    }

    public void setReceiver_name(String receiver_name) {
        this.receiver_name = receiver_name;
    }

    public void setReceiver_address(String receiver_address) {
        this.receiver_address = receiver_address;
    }

    public void setReceiver_latitude(String receiver_latitude) {
        this.receiver_latitude = receiver_latitude;
    }

    public void setReceiver_longitude(String receiver_longitude) {
        this.receiver_longitude = receiver_longitude;
    }

    public void setBooksJson(String booksJson) {
        this.booksJson = booksJson;
    }

    public void setCouponsJson(String couponsJson) {
        this.couponsJson = couponsJson;
    }
}
