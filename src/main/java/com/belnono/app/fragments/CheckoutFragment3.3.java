package com.belnono.app.fragments;

import static com.belnono.app.util.AppUtils.toServerFormat;
import static com.belnono.app.util.AppUtils.translate;

import android.location.Location;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import androidx.cardview.widget.CardView;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;
import com.hbb20.CountryCodePicker;
import com.belnono.app.adapters.BidAdapter;
import com.belnono.app.adapters.BrandSpinnerAdapter;
import com.belnono.app.adapters.CategoryListAdapter;
import com.belnono.app.adapters.CouponBookAdapter;
import com.belnono.app.adapters.MeasurementUnitAdapter;
import com.belnono.app.base.BaseFragment;
import com.belnono.app.base.api.ApiCallback;
import com.belnono.app.base.helpers.GeocodeTask;
import com.belnono.app.base.helpers.SettingsHelper;
import com.belnono.app.listeners.OnAddressSelectListener;
import com.belnono.app.listeners.OnCartChangeListener;
import com.belnono.app.listeners.OnCategoryClickListener;
import com.belnono.app.listeners.OnCouponListener;
import com.belnono.app.listeners.OnDateSelectListener;
import com.belnono.app.listeners.OnOrderItemListener;
import com.belnono.app.listeners.OnPaymentListener;
import com.belnono.app.listeners.OnProductClickListener;
import com.belnono.app.listeners.OnTimeSelectListener;
import com.belnono.app.listeners.OnZoneSelectListener;
import com.belnono.app.models.Category;
import com.belnono.app.models.Company;
import com.belnono.app.models.Coupon;
import com.belnono.app.models.CouponBook;
import com.belnono.app.models.Customer;
import com.belnono.app.models.LanguageLabels;
import com.belnono.app.models.Order;
import com.belnono.app.models.OrderItem;
import com.belnono.app.models.Route;
import com.belnono.app.models.Zones;
import com.belnono.app.models.dto.OrderDTO;
import com.belnono.app.models.dto.OrderItemDTO;
import com.paypal.android.sdk.payments.PayPalConfiguration;
import java.util.ArrayList;
import java.util.List;
import ru.slybeaver.slycalendarview.SlyCalendarDialog;

/**
 * Checkout screen. It collects addresses, dates, payment and items, and sends them to the server
 * as one OrderDTO.
 */
public class CheckoutFragment3 extends BaseFragment implements View.OnClickListener, OnCategoryClickListener,
        OnProductClickListener, OnOrderItemListener, OnCartChangeListener, OnAddressSelectListener, OnDateSelectListener, OnTimeSelectListener,
        GoogleApiClient.OnConnectionFailedListener, OnPaymentListener, GeocodeTask.AddressPickerCallback, TextWatcher,
        OnZoneSelectListener, OnCouponListener, BrandSpinnerAdapter.BrandSpinnerAdapterCallback,
        CategoryListAdapter.CardSelectionCallback,
        SlyCalendarDialog.Callback, CompoundButton.OnCheckedChangeListener, BidAdapter.BidClickListener {

    private static PayPalConfiguration payPalConfiguration;
    public static ArrayList<View> sharedViews = new ArrayList<>();
    private static boolean isLoaded = false;
    private static boolean isRefreshNeeded = false;
    private EditText addressField;
    private EditText codInput;
    private EditText declareAmountInput;
    private String lastName;
    private String dropoffAddress;
    private CountryCodePicker countryCodePicker;
    private TextView bidTimeFromText;
    private long promoId;
    private LinearLayout cardPaymentLayout;
    private TextView pickupAddressText;
    private LinearLayout cardButtonsLayout;
    private TextView totalText;
    private TextView bidTimeToText;
    private Location pickupLocation;
    private Location pickupLocation2;
    private LinearLayout addressLayout;
    private Location bidLocation;
    private LinearLayout bottomLayout;
    private TextView priceValueText;
    private Order lastOrder;
    private String currentAddress;
    private TextView additionalPriceTotalText;
    private Customer customer;
    private String currentDeliveryAddress;
    private TextView destinationChargesText;
    private TextView taxText;
    private TextView amountLabel;
    private TextView declareValueText;
    private TextView addressText;
    private TextView dateText;
    private ImageView addBookButton;
    private TextView phoneView;
    private TextView emailView;
    private LinearLayout layoutPhone;
    private EditText barcodeInput;
    private TextView bidAddressText;
    private CouponBookAdapter booksAdapter;
    private EditText apartmentInput;
    private EditText confirmApartmentInput;
    private CardView summaryCard;
    private SettingsHelper settingsHelper;
    private String bidPickupDate;
    private Spinner brandSpinner;
    private String bidDeliveryDate;
    private Spinner categorySpinner;
    private Spinner categorySpinner2;
    private LinearLayout layoutStops;
    private TextView headerText;
    private TextView descriptionText;
    private TextView deliveryExpandableText;
    private EditText notesInput;
    private TextView dateValueText;
    private TextView unitPriceText;
    private Spinner destinationCitySpinner;
    private TextView textWeight;
    private TextView additionalChargesText;
    private TextView destinationChargeText;
    private TextView dateDisplay;
    private TextView deliverTimeFromText;
    private EditText receiverNameInput;
    private MeasurementUnitAdapter measurementUnitAdapter;
    private TextView deliverTimeToText;
    public Company company;
    private LinearLayout bottomBarLayout;
    private LinearLayout gatewayLayout;
    private Spinner addressSpinner;
    private LinearLayout bottomLayout2;
    private ImageView checkIcon;
    private TextView destinationValueText;
    private Spinner deliveryZoneSpinner;
    private ImageView imageSelected;
    private CardView cardDateOption;
    private CardView bidCard2;
    private int categoryIndex2 = 0;
    private int itemsCount = 0;
    private double itemHeight = 0;
    private double discount = 0;
    private int onlinePaymentFlag = 0;
    private int paymentMethod = 0;
    private String transactionId = "";
    private String paymentToken = "";
    private String cardReference = "";
    private String currencyCode = "AED";
    private double grandTotal = 0;
    /**
     * Sent as is_p2p. It also chooses which date and time fields feed the delivery window.
     */
    private int deliveryType = 1;
    private ArrayList<LanguageLabels> languageLabels = new ArrayList<>();
    private Category selectedCategory = null;
    private int pickupAddressType = 0;
    private int brandIndex = 0;
    private int bidPickupType = 0;
    private boolean isDelivery = true;
    private String payee = "S";
    /**
     * Both start as separate empty orders. After a quote they refer to the same object.
     */
    private Order order = new Order();
    private Order draftOrder = new Order();

    /**
     * Fetches the transaction id off the main thread. A non-null id places the final order (type
     * 1). A null id only hides the dialog, so no order is placed.
     */
    private class PaymentTokenTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... strings) {
            return payTabsClient.fetchTransactionId(paymentReference);
        }

        @Override
        protected void onPostExecute(String token) {
            super.onPostExecute(token);
            hideProgressDialog();
            if (token != null) {
                transactionId = token;
                submitOrder(1);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog("Please Wait....", false);
        }
    }

    /**
     * Type 2 asks for a quote and shows the price summary. Any other type places the final order
     * and leaves the screen when the call succeeds.
     */
    private void submitOrder(int type) {
        // An empty cart shows a toast and stops before anything is sent. A null order stops
        // silently.
        if (itemsCount == 0) {
            Toast.makeText(getActivity(), translate("Please select items to place order", languageLabels), Toast.LENGTH_SHORT).show();
            return;
        }

        if (order == null) {
            return;
        }

        // A quote (type 2) stores the current order as the draft; this shares the same object, it
        // is not a copy. A later non-bid submit sends that draft again, so the final order matches
        // what was quoted. Bid categories keep the current order as it is.
        if (type == 2) {
            draftOrder = order;
        } else if (selectedCategory == null || selectedCategory.getIs_bid() != 1) {
            if (draftOrder != null) {
                order = draftOrder;
            }
        }

        // The dialog is hidden only in the placeOrder callback. The early returns above happen
        // before it appears.
        showProgressDialog(getString(com.belnono.app.aksaru.R.string.submitting_request), false);

        OrderDTO orderDTO = new OrderDTO();
        orderDTO.setOrderId(order.getId());
        orderDTO.setRecurring(0);
        order.setRecurring(0);

        for (OrderItem orderItem : order.getOrderItems()) {
            OrderItemDTO orderItemDTO = new OrderItemDTO();
            orderItemDTO.setProductId(orderItem.getProduct().getId());
            orderItemDTO.setQuantity(orderItem.getQuantity());
            if (orderItem.getDiscount() != null) {
                orderItemDTO.setDiscountId(orderItem.getDiscount().getId());
            }
            orderItemDTO.setDepositAmount(orderItem.getDepositAmount());
            orderItemDTO.setIs_extra(orderItem.getIs_extra());
            orderItemDTO.setIs_temp(orderItem.getIs_temp());
            orderItemDTO.setIs_regular(orderItem.getIs_regular());
            orderItemDTO.setNo_of_days(orderItem.getNo_of_days());
            orderItemDTO.setWeight(orderItem.getItemWeight());
            orderItemDTO.setSize(orderItem.getItemSize());
            orderItemDTO.setSizes(orderItem.getSizes());
            // Built as discount, itemHeight and item size joined by colons. For example, 0.0, 12.5
            // and "M" give "0.0:12.5:M".
            orderItemDTO.setOrder_item_size(discount + ":" + itemHeight + ":" + orderItem.getItemSize());
            orderDTO.getItems().add(orderItemDTO);
        }

        // A null book or coupon list is still sent, as the empty array "[]".
        List<String> bookIds = new ArrayList<>();
        if(order.getCouponBooks() != null){
            for (CouponBook couponBook : order.getCouponBooks()) {
                bookIds.add(String.valueOf(couponBook.getId()));
            }
        }

        List<String> couponIds = new ArrayList<>();
        if(order.getCoupons() != null){
            for (Coupon coupon : order.getCoupons()) {
                couponIds.add(String.valueOf(coupon.getId()));
            }
        }

        Gson gson = new Gson();
        // Every backslash is removed from the Gson output before it is sent, including any that
        // Gson wrote as escapes.
        orderDTO.setItemsString(gson.toJson(orderDTO.getItems()).replace("\\", ""));
        orderDTO.setBooksJson(gson.toJson(bookIds).replace("\\", ""));
        orderDTO.setCouponsJson(gson.toJson(couponIds).replace("\\", ""));

        // Country code plus the digits typed in addressField. For example, "+971" and "501234567"
        // give "+971501234567".
        orderDTO.setReceiver_phone(countryCodePicker.getSelectedCountryCodeWithPlus() + addressField.getText().toString());
        orderDTO.setIs_p2p(deliveryType);

        String pickupApt = apartmentInput.getText().toString();
        // An apartment of "12B" becomes the prefix "12B | "; a blank field adds nothing. This
        // prefix goes on pickup and main addresses. pickupPrefix2 goes on receiver addresses.
        String pickupPrefix = TextUtils.isEmpty(pickupApt) ? "" : (pickupApt + " | ");

        String confirmPickupApt = confirmApartmentInput.getText().toString();
        String pickupPrefix2 = TextUtils.isEmpty(confirmPickupApt) ? "" : (confirmPickupApt + " | ");

        // Type 1 uses the customer address, 2 the work address, 3 the picked location, and
        // anything else the current location. With types 3 and default, a null location leaves the
        // receiver fields unset.
        if (pickupAddressType == 1) {
            orderDTO.setReceiver_latitude(customer.getLatitude() + "");
            orderDTO.setReceiver_longitude(customer.getLongitude() + "");
            orderDTO.setReceiver_address(pickupPrefix2 + customer.getAddress());
        } else if (pickupAddressType == 2) {
            orderDTO.setReceiver_latitude(customer.getWork_latitude() + "");
            orderDTO.setReceiver_longitude(customer.getWork_longitude() + "");
            orderDTO.setReceiver_address(pickupPrefix2 + customer.getWork_address());
        } else if (pickupAddressType == 3) {
            if (pickupLocation2 != null) {
                orderDTO.setReceiver_latitude(pickupLocation2.getLatitude() + "");
                orderDTO.setReceiver_longitude(pickupLocation2.getLongitude() + "");
                orderDTO.setReceiver_address(pickupPrefix2 + addressText.getText().toString());
            }
        } else {
            if (currentLocation != null) {
                orderDTO.setReceiver_latitude(currentLocation.getLatitude() + "");
                orderDTO.setReceiver_longitude(currentLocation.getLongitude() + "");
                orderDTO.setReceiver_address(pickupPrefix2 + currentAddress);
            }
        }

        // The pickup and main address follow the same 1, 2, 3 or default choice, based on
        // brandIndex. In the default case, pickup_address uses currentDeliveryAddress and address
        // uses the text shown.
        if (isDelivery) {
            orderDTO.setIspickup(1);
            if (brandIndex == 1) {
                orderDTO.setPickup_latitude(customer.getLatitude() + "");
                orderDTO.setPickup_longitude(customer.getLongitude() + "");
                orderDTO.setPickup_address(pickupPrefix + customer.getAddress());
                orderDTO.setLatitude(customer.getLatitude() + "");
                orderDTO.setLongitude(customer.getLongitude() + "");
                orderDTO.setAddress(pickupPrefix + customer.getAddress());
            } else if (brandIndex == 2) {
                orderDTO.setPickup_latitude(customer.getWork_latitude() + "");
                orderDTO.setPickup_longitude(customer.getWork_longitude() + "");
                orderDTO.setPickup_address(pickupPrefix + customer.getWork_address());
                orderDTO.setLatitude(customer.getWork_latitude() + "");
                orderDTO.setLongitude(customer.getWork_longitude() + "");
                orderDTO.setAddress(pickupPrefix + customer.getWork_address());
            } else if (brandIndex == 3) {
                if (pickupLocation != null) {
                    orderDTO.setPickup_latitude(pickupLocation.getLatitude() + "");
                    orderDTO.setPickup_longitude(pickupLocation.getLongitude() + "");
                    orderDTO.setPickup_address(pickupPrefix + pickupAddressText.getText().toString());
                    orderDTO.setLatitude(pickupLocation.getLatitude() + "");
                    orderDTO.setLongitude(pickupLocation.getLongitude() + "");
                    orderDTO.setAddress(pickupPrefix + pickupAddressText.getText().toString());
                }
            } else {
                if (pickupLocation != null) {
                    orderDTO.setPickup_latitude(pickupLocation.getLatitude() + "");
                    orderDTO.setPickup_longitude(pickupLocation.getLongitude() + "");
                    orderDTO.setPickup_address(pickupPrefix + currentDeliveryAddress);
                    orderDTO.setLatitude(pickupLocation.getLatitude() + "");
                    orderDTO.setLongitude(pickupLocation.getLongitude() + "");
                    orderDTO.setAddress(pickupPrefix + pickupAddressText.getText().toString());
                }
            }

            orderDTO.setPickup_date(toServerFormat(dateText.getText().toString()));
            orderDTO.setPickup_time_from(toServerFormat(phoneView.getText().toString()));
            orderDTO.setPickup_time_to(toServerFormat(emailView.getText().toString()));
        } else {
            orderDTO.setIspickup(0);
            orderDTO.setPickup_latitude("");
            orderDTO.setPickup_longitude("");
            orderDTO.setPickup_address("");
        }

        // A category index of 1234 is sent as vehicle type 0.
        orderDTO.setVehicle_type(categoryIndex2 == 1234 ? 0 : categoryIndex2);
        orderDTO.setReceiver_name(receiverNameInput.getText().toString());
        // With no selection, getSelectedItemId returns Long.MIN_VALUE. Its low 32 bits are zero,
        // so the int cast also gives 0. Ids above the int range are truncated.
        long destCityId = destinationCitySpinner.getSelectedItemId();
        if (destCityId != 0) {
            orderDTO.setDestination_city_id((int) destCityId);
        } else {
            orderDTO.setDestination_city_id(0);
        }

        orderDTO.setPayee(payee);
        if (codInput.getText().toString() != null && !codInput.getText().toString().isEmpty() && codInput.getText().toString().length() > 0) {
            orderDTO.setTo_be_received_cod(codInput.getText().toString());
        } else {
            orderDTO.setTo_be_received_cod("0");
        }

        if (declareAmountInput.getText().toString() != null && !declareAmountInput.getText().toString().isEmpty() && declareAmountInput.getText().toString().length() > 0) {
            orderDTO.setDeclared_amt(declareAmountInput.getText().toString());
        } else {
            orderDTO.setDeclared_amt("0");
        }

        orderDTO.setLocality(lastName);
        orderDTO.setSublocality(dropoffAddress);

        Zones pickupZone = (Zones) addressSpinner.getSelectedItem();
        Zones deliveryZone = (Zones) deliveryZoneSpinner.getSelectedItem();
        // Zone ids are sent only when both spinners have a selection.
        if (pickupZone != null && deliveryZone != null) {
            orderDTO.setPickup_zone_id(pickupZone.getId());
            orderDTO.setDelivery_zone_id(deliveryZone.getId());
        }

        // The offline path clears these fields themselves, not only the request. The "AED" default
        // currency stays "" for any later submit from this fragment.
        if (onlinePaymentFlag == 0) {
            paymentToken = "";
            transactionId = "";
            cardReference = "";
            currencyCode = "";
        } else {
            if (cardReference == null && cardReference.equalsIgnoreCase("null")
                    && TextUtils.isEmpty(cardReference)) {
                cardReference = "";
            }
            if (transactionId == null && transactionId.equalsIgnoreCase("null")
                    && TextUtils.isEmpty(transactionId)) {
                transactionId = "";
            }
        }

        orderDTO.setIsOnlinePayment("" + onlinePaymentFlag);

        // Method 1 blanks the card fields and sends transactionId as the PayPal transaction id,
        // along with grandTotal. Method 0 and every other value send the card reference, token,
        // currency and transaction id.
        if (paymentMethod == 0) {
            orderDTO.setCustomer_password(cardReference);
            orderDTO.setPayment_token(paymentToken);
            orderDTO.setPayment_currency(currencyCode);
            orderDTO.setTransaction_id(transactionId);
        } else if (paymentMethod == 1) {
            orderDTO.setCustomer_password("");
            orderDTO.setPayment_token("");
            orderDTO.setPayment_currency("");
            orderDTO.setTransaction_id("");
            orderDTO.setPayment_paypal_transaction_id(transactionId);
            orderDTO.setOrder_amount(grandTotal);
        } else {
            orderDTO.setCustomer_password(cardReference);
            orderDTO.setPayment_token(paymentToken);
            orderDTO.setPayment_currency(currencyCode);
            orderDTO.setTransaction_id(transactionId);
        }

        // Promo id is read only when the arguments hold "product_id". Bundle.getLong returns 0 if
        // "promo_id" is absent. The long is cast to int.
        if (getArguments() != null && getArguments().containsKey("product_id")) {
            promoId = getArguments().getLong("promo_id");
            orderDTO.setPromoId((int) promoId);
        }

        String timeFrom;
        String timeTo;
        // Delivery type 1 takes its date and times from the pickup fields, and other types from
        // the delivery fields. The to-time is used as displayed, without toServerFormat.
        if (deliveryType == 1) {
            orderDTO.setDeliver_on(toServerFormat(dateText.getText().toString()));
            timeFrom = toServerFormat(phoneView.getText().toString());
            timeTo = emailView.getText().toString();
        } else {
            orderDTO.setDeliver_on(toServerFormat(dateDisplay.getText().toString()));
            timeFrom = toServerFormat(deliverTimeFromText.getText().toString());
            timeTo = deliverTimeToText.getText().toString();
        }

        // Only the text before the first space is kept, so "10:30 AM" becomes "10:30". An empty
        // time becomes "00:00:00". The date is joined in front, so a deliver_on of D gives "D
        // 10:30".
        String fromTime = "00:00:00";
        String toTime = "00:00:00";
        if (!timeFrom.isEmpty()) {
            fromTime = timeFrom.split(" ")[0];
        }
        if (!timeTo.isEmpty()) {
            toTime = timeTo.split(" ")[0];
        }

        orderDTO.setAvailable_time_from(orderDTO.getDeliver_on() + " " + fromTime);
        orderDTO.setAvailable_time_to(orderDTO.getDeliver_on() + " " + toTime);

        String notesStr;
        // When the company enables ML Kit, stored measure descriptions take priority over the
        // typed barcode. Either one goes before the notes, separated by a space.
        if (company.getIsMLKitenable() == 1) {
            String barcodes = "";
            if (com.belnono.app.util.AppUtils.objectMeasures.size() > 0) {
                barcodes = joinMeasureDescriptions(com.belnono.app.util.AppUtils.objectMeasures);
            } else {
                barcodes = barcodeInput.getText().toString();
            }
            if (barcodes.length() > 0) {
                notesStr = barcodes + " " + notesInput.getText().toString();
            } else {
                notesStr = notesInput.getText().toString();
            }
        } else {
            notesStr = notesInput.getText().toString();
        }

        // Notes are left unset, not sent empty, when there is no text.
        if (!TextUtils.isEmpty(notesStr)) {
            orderDTO.setNotes(notesStr);
        }

        Route route = customer.getRoute();
        if (route != null) {
            orderDTO.setRouteId(route.getId());
        }

        if (type == 2) {
            orderDTO.setIs_quote(1);
        } else {
            orderDTO.setIs_quote(0);
        }

        // For a bid category, every address set above is replaced. Pickup, main and receiver all
        // get the same location. Type 0 applies only while layoutPhone is GONE, and types 1 to 3
        // only while it is VISIBLE. Any other pairing keeps the earlier values.
        if (selectedCategory != null && selectedCategory.getIs_bid() == 1) {
            if (bidPickupType == 0 && layoutPhone.getVisibility() == View.GONE) {
                orderDTO.setPickup_latitude(customer.getLatitude() + "");
                orderDTO.setPickup_longitude(customer.getLongitude() + "");
                orderDTO.setPickup_address(customer.getAddress());
                orderDTO.setLatitude(customer.getLatitude() + "");
                orderDTO.setLongitude(customer.getLongitude() + "");
                orderDTO.setAddress(customer.getAddress());
                orderDTO.setReceiver_latitude(customer.getLatitude() + "");
                orderDTO.setReceiver_longitude(customer.getLongitude() + "");
                orderDTO.setReceiver_address(customer.getAddress());
            } else if (bidPickupType > 0 && layoutPhone.getVisibility() == View.VISIBLE) {
                if (bidPickupType == 1) {
                    orderDTO.setPickup_latitude(customer.getLatitude() + "");
                    orderDTO.setPickup_longitude(customer.getLongitude() + "");
                    orderDTO.setPickup_address(customer.getAddress());
                    orderDTO.setLatitude(customer.getLatitude() + "");
                    orderDTO.setLongitude(customer.getLongitude() + "");
                    orderDTO.setAddress(customer.getAddress());
                    orderDTO.setReceiver_latitude(customer.getLatitude() + "");
                    orderDTO.setReceiver_longitude(customer.getLongitude() + "");
                    orderDTO.setReceiver_address(customer.getAddress());
                } else if (bidPickupType == 2) {
                    orderDTO.setPickup_latitude(customer.getWork_latitude() + "");
                    orderDTO.setPickup_longitude(customer.getWork_longitude() + "");
                    orderDTO.setPickup_address(customer.getWork_address());
                    orderDTO.setLatitude(customer.getWork_latitude() + "");
                    orderDTO.setLongitude(customer.getWork_longitude() + "");
                    orderDTO.setAddress(customer.getWork_address());
                    orderDTO.setReceiver_latitude(customer.getWork_latitude() + "");
                    orderDTO.setReceiver_longitude(customer.getWork_longitude() + "");
                    orderDTO.setReceiver_address(customer.getWork_address());
                } else if (bidPickupType == 3) {
                    if (bidLocation != null) {
                        orderDTO.setPickup_latitude(bidLocation.getLatitude() + "");
                        orderDTO.setPickup_longitude(bidLocation.getLongitude() + "");
                        orderDTO.setPickup_address(bidAddressText.getText().toString());
                        orderDTO.setLatitude(bidLocation.getLatitude() + "");
                        orderDTO.setLongitude(bidLocation.getLongitude() + "");
                        orderDTO.setAddress(bidAddressText.getText().toString());
                        orderDTO.setReceiver_latitude(bidLocation.getLatitude() + "");
                        orderDTO.setReceiver_longitude(bidLocation.getLongitude() + "");
                        orderDTO.setReceiver_address(bidAddressText.getText().toString());
                    }
                }
            }
            // Bid dates and times are sent as raw text, without toServerFormat. They replace the
            // deliver_on, available and pickup values built earlier.
            orderDTO.setDeliver_on(bidDeliveryDate);
            orderDTO.setAvailable_time_from(orderDTO.getDeliver_on() + " " + bidTimeFromText.getText().toString());
            orderDTO.setAvailable_time_to(orderDTO.getDeliver_on() + " " + bidTimeToText.getText().toString());
            orderDTO.setPickup_date(bidPickupDate);
            orderDTO.setPickup_time_from(bidTimeFromText.getText().toString());
            orderDTO.setPickup_time_to(bidTimeToText.getText().toString());
            orderDTO.setBid(1);
        }

        // On success, the server's order replaces the local one. draftOrder still points to the
        // earlier object. On failure, only imageSelected is enabled again.
        getDataManager().placeOrder(orderDTO, order, new ApiCallback<Order>() {
            @Override
            public void onResponse(Order responseObject1, boolean isSuccess, String errorMessage) {
                hideProgressDialog();
                if (isSuccess && responseObject1 != null) {
                    addBookButton.setEnabled(false);
                    imageSelected.setEnabled(false);
                    order = responseObject1;
                    if (type == 2) {
                        // If cash is also allowed, the user chooses using the buttons. Otherwise
                        // card payment starts at once.
                        if (company.getIsCreditCard() == 1) {
                            cardPaymentLayout.setVisibility(View.VISIBLE);
                            if (company.getIsCashEnable() == 1) {
                                cardButtonsLayout.setVisibility(View.VISIBLE);
                            } else {
                                cardButtonsLayout.setVisibility(View.GONE);
                                startCardPayment();
                            }
                        } else {
                            cardPaymentLayout.setVisibility(View.GONE);
                        }

                        // The summary reads the first item of the response, so it needs at least
                        // one order item.
                        unitPriceText.setText(translate("Unite Price", languageLabels) + " : " + order.getOrderItems().get(0).getUnitPrice() + " " + company.getCompany_currency().getCurrencyCode());
                        textWeight.setText(translate("Total VAT", languageLabels) + " : " + order.getTotalTax() + " " + company.getCompany_currency().getCurrencyCode());

                        if (order.getOrderItems().get(0).getAdditional_price() == 0) {
                            additionalChargesText.setVisibility(View.GONE);
                        } else {
                            additionalChargesText.setVisibility(View.VISIBLE);
                            // Extra charges are per kilometre when the product is distance based,
                            // and per kilogram otherwise.
                            String tempLabel = "Kg";
                            if (order.getOrderItems().get(0).getProduct().getIsDistance() == 1) {
                                tempLabel = "Km";
                            }
                            // This local value hides the currencyCode field. It falls back to
                            // "AED" when the company has no currency.
                            String currencyCode = "AED";
                            if (company != null && company.getCompany_currency() != null) {
                                currencyCode = company.getCompany_currency().getCurrencyCode();
                            }
                            if (order.getOrderItems().get(0).getOrder_tariff() != null) {
                                String additionalCharges1 = order.getOrderItems().get(0).getOrder_tariff().getAdditional_charges1();
                                String additionalCharges2 = order.getOrderItems().get(0).getOrder_tariff().getAdditional_charges2();
                                String threshold1 = order.getOrderItems().get(0).getOrder_tariff().getThreshold1();
                                String threshold2 = order.getOrderItems().get(0).getOrder_tariff().getThreshold2();
                                String addedTxt = translate("Added", languageLabels);
                                String overTxt = translate("over", languageLabels);
                                if (TextUtils.isEmpty(additionalCharges1) && TextUtils.isEmpty(additionalCharges2)) {
                                    additionalChargesText.setVisibility(View.GONE);
                                } else if (!TextUtils.isEmpty(additionalCharges1) && !TextUtils.isEmpty(additionalCharges2) && !additionalCharges1.equalsIgnoreCase("0.00") && !additionalCharges2.equalsIgnoreCase("0.00")) {
                                    // Example text: "Added AED 2.00/Kg over 10Kg & AED 1.50/Kg
                                    // over 20Kg".
                                    additionalChargesText.setText(addedTxt + " " + currencyCode + " " + additionalCharges1 + "/" + tempLabel + " " + overTxt + " " + threshold1 + tempLabel + " & " + currencyCode + " " + additionalCharges2 + "/" + tempLabel + " " + overTxt + " " + threshold2 + tempLabel);
                                } else if ((!TextUtils.isEmpty(additionalCharges1) && TextUtils.isEmpty(additionalCharges2)) || additionalCharges2.equalsIgnoreCase("0.00")) {
                                    additionalChargesText.setText(addedTxt + " " + currencyCode + " " + additionalCharges1 + "/" + tempLabel + " " + overTxt + " " + threshold1 + tempLabel);
                                } else if (!TextUtils.isEmpty(additionalCharges1) && (!additionalCharges1.equalsIgnoreCase("0.00") || TextUtils.isEmpty(additionalCharges2))) {
                                    additionalChargesText.setVisibility(View.GONE);
                                } else {
                                    additionalChargesText.setText(addedTxt + " " + currencyCode + " " + additionalCharges2 + "/" + tempLabel + " " + overTxt + " " + threshold2 + tempLabel);
                                }
                            } else {
                                additionalChargesText.setVisibility(View.GONE);
                            }
                        }

                        String destinationChargesValue = com.belnono.app.util.AppUtils.formatAmount(String.valueOf(order.getDestination_charges()), settingsHelper.getDecimalPlaces(getActivity()));
                        destinationChargeText.setText(translate("Destination Charges", languageLabels) + " " + destinationChargesValue + " " + company.getCompany_currency().getCurrencyCode());

                        StringBuffer unitPriceStringBuffer = new StringBuffer();
                        StringBuffer totalAmountStringBuffer = new StringBuffer();
                        StringBuffer discountStringBuffer = new StringBuffer();
                        StringBuffer totalTaxStringBuffer = new StringBuffer();
                        StringBuffer additionalPriceStringBuffer = new StringBuffer();
                        // One line per order item; order-level amounts only on the first line
                        String unitPrices = "";
                        String additionalPrices = "";
                        String destinationCharges = "";
                        String totalTaxes = "";
                        String declaredValues = "";
                        // With two items, unit prices are "5.0\n7.0" and taxes are "1.2\n0.0".
                        // Declared value appears only for the first item. With no items, all
                        // strings stay empty.
                        if (order.getOrderItems().size() > 0) {
                            for (int i = 0; i < order.getOrderItems().size(); i++) {
                                if (i == order.getOrderItems().size() - 1) {
                                    unitPrices = unitPrices + order.getOrderItems().get(i).getUnitPrice();
                                    additionalPrices = additionalPrices + order.getOrderItems().get(i).getAdditional_price();
                                    if (i == 0) {
                                        destinationCharges = destinationCharges + order.getDestination_charges();
                                        totalTaxes = totalTaxes + order.getTotalTax();
                                        declaredValues = declaredValues + order.getDeclared_insurance_amount();
                                    } else {
                                        destinationCharges = destinationCharges + "0.0";
                                        totalTaxes = totalTaxes + "0.0";
                                    }
                                } else {
                                    unitPrices = unitPrices + order.getOrderItems().get(i).getUnitPrice() + "\n";
                                    additionalPrices = additionalPrices + order.getOrderItems().get(i).getAdditional_price() + "\n";
                                    if (i == 0) {
                                        destinationCharges = destinationCharges + order.getDestination_charges() + "\n";
                                        totalTaxes = totalTaxes + order.getTotalTax() + "\n";
                                        declaredValues = declaredValues + order.getDeclared_insurance_amount() + "\n";
                                    } else {
                                        destinationCharges = destinationCharges + "0.0\n";
                                        totalTaxes = totalTaxes + "0.0\n";
                                    }

                                }
                            }
                        } else {
                            unitPriceStringBuffer.append("0.0");
                            totalAmountStringBuffer.append("0.0");
                            discountStringBuffer.append("0.0");
                            totalTaxStringBuffer.append("0.0");
                            additionalPriceStringBuffer.append("0.0");
                        }


                        String formattedUnitPrice = com.belnono.app.util.AppUtils.formatAmount(unitPrices, settingsHelper.getDecimalPlaces(getActivity()));
                        String formattedAdditionalPrice = com.belnono.app.util.AppUtils.formatAmount(additionalPrices, settingsHelper.getDecimalPlaces(getActivity()));
                        String formattedDestinationCharges = com.belnono.app.util.AppUtils.formatAmount(destinationCharges, settingsHelper.getDecimalPlaces(getActivity()));
                        String formattedTotalTax = com.belnono.app.util.AppUtils.formatAmount(totalTaxes, settingsHelper.getDecimalPlaces(getActivity()));
                        String formattedDeclaredValue = com.belnono.app.util.AppUtils.formatAmount(declaredValues, settingsHelper.getDecimalPlaces(getActivity()));

                        priceValueText.setText(formattedUnitPrice);
                        additionalPriceTotalText.setText(formattedAdditionalPrice);
                        destinationChargesText.setText(formattedDestinationCharges);
                        taxText.setText(formattedTotalTax);
                        declareValueText.setText(formattedDeclaredValue);

                        updateTotals();
                        addressLayout.setVisibility(View.GONE);
                        layoutStops.setVisibility(View.VISIBLE);
                        bottomLayout.setVisibility(View.VISIBLE);
                        summaryCard.setVisibility(View.VISIBLE);
                        updatePaymentViews();
                        onIndexSelected(7);
                        if (company != null && company.getIsCreditCard() == 1) {
                            Toast.makeText(getActivity(), translate("Please select payment method to complete the order", languageLabels), Toast.LENGTH_LONG).show();
                        }
                        updateChatMenuItem();
                    } else {
                        // On the final submit, the error message is shown when connected, and the
                        // saved-locally message otherwise. The pending state is then cleared and
                        // marked synced, and the screen closes.
                        if (com.belnono.app.util.ConnectivityHelper.getInstance().isConnected()) {
                            Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getActivity(), getString(com.belnono.app.aksaru.R.string.order_saved_locally), Toast.LENGTH_LONG).show();
                        }

                        com.belnono.app.util.AppUtils.refreshRequired = true;
                        com.belnono.app.util.AppUtils.selectedOrderId = "-1";
                        settingsHelper.clearPending();

                        settingsHelper.markSynced(getActivity(), true);
                        getActivity().onBackPressed();
                    }
                } else {
                    imageSelected.setEnabled(true);
                }
            }
        });
    }

}
