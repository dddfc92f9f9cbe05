package com.belnono.app.fragments;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.location.Location;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import androidx.cardview.widget.CardView;
import androidx.core.widget.ImageViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;
import com.belnono.app.adapters.BidAdapter;
import com.belnono.app.adapters.BidListAdapter;
import com.belnono.app.adapters.CategoryListAdapter;
import com.belnono.app.adapters.OrderItemAdapter;
import com.belnono.app.adapters.ProductListAdapter;
import com.belnono.app.aksaru.R;
import com.belnono.app.data.BaseFragment;
import com.belnono.app.data.api.ApiCallback;
import com.belnono.app.database.realm.ApiClient;
import com.belnono.app.data.storage.GeocodeTask;
import com.belnono.app.data.storage.SettingsHelper;
import com.belnono.app.base.ui.views.QuantityView;
import com.belnono.app.callbacks.BackPressListener;
import com.belnono.app.callbacks.CartListener;
import com.belnono.app.callbacks.CategorySelectListener;
import com.belnono.app.callbacks.OnCouponListener;
import com.belnono.app.callbacks.AssetActionListener;
import com.belnono.app.callbacks.CartUpdateListener;
import com.belnono.app.callbacks.AddressListener;
import com.belnono.app.callbacks.AddressSelectListener;
import com.belnono.app.callbacks.ConnectionListener;
import com.belnono.app.callbacks.AddressSelectListener2;
import com.belnono.app.mlkit.LivePreviewActivity;
import com.belnono.app.models.Company;
import com.belnono.app.models.CouponBook;
import com.belnono.app.models.Customer;
import com.belnono.app.models.LanguageLabels;
import com.belnono.app.models.Order;
import com.belnono.app.models.OrderItem;
import com.belnono.app.models.Product;
import com.belnono.app.models.SpecialPrices;
import com.belnono.app.models.local.VerfiyBookResponse;
import com.belnono.app.util.AppUtils;
import com.belnono.app.util.ConnectivityHelper;
import com.paypal.android.sdk.payments.PayPalConfiguration;
import java.util.ArrayList;
import java.util.List;

/**
 * Checkout screen where the customer builds an order item by item, picks pickup, drop-off and bid
 * addresses, chooses a payment option and submits. All taps arrive in onClick, which acts on the
 * id or identity of the tapped view.
 */
public class CheckoutFragment3 extends BaseFragment implements View.OnClickListener, BackPressListener, OnCouponListener, CategorySelectListener,
        AddressSelectListener, AddressListener, CartListener, AssetActionListener, GoogleApiClient.OnConnectionFailedListener, ConnectionListener, GeocodeTask.AddressPickerCallback,
        TextWatcher, AddressSelectListener2, CartUpdateListener,
        CategoryListAdapter.CardSelectionCallback, BidListAdapter.ItemSelectionListener,
        ru.slybeaver.slycalendarview.k_2.a,
        CompoundButton.OnCheckedChangeListener, BidAdapter.BidClickListener  {

    /**
     * Request code for the scanner activity started from imagePayment. The result handler must
     * compare against this same value.
     */
    private static final int SCANNER_REQUEST = 1001;

    private static PayPalConfiguration payPalConfig;
    /**
     * These are static, so every instance of this fragment shares them and they outlive any single
     * instance.
     */
    public static ArrayList<View> sharedViews = new ArrayList<>();
    public static int selectedPosition = 0;
    private static boolean barcodeEnabled = false;
    // when set, the bid section ignores taps
    private static boolean editLocked = false;
    private CardView homeAddressCard;
    private EditText addressField;
    private CardView cardDelivery;
    private CardView workAddressCard;
    private CardView cardOrder;
    private OrderItemAdapter couponAdapter;
    private CardView cardBrandOption;
    private CardView cardSummary;
    private CardView addressDetailCard;
    private CardView optionCard;
    private GoogleMap dropoffMap;
    private TextView bidTimeFromText;
    private TextView pickupAddressText;
    private LinearLayout cardLayout;
    private TextView bidTimeToText;
    private LinearLayout amountLayout;
    private CardView bidHomeCard;
    private Location pickupLocation;
    private LinearLayout extraLayout;
    private CardView bidWorkCard;
    private int highlightColor;
    private Location pickupLocation2;
    private FloatingActionButton fabAddItem;
    private CardView bidCurrentCard;
    private Location bidLocation;
    private LinearLayout bottomLayout;
    private CardView bidExpandableCard;
    private Order currentOrder;
    private String currentAddress;
    private TextView cardText;
    private Customer customer;
    private String currentDeliveryAddress;
    private TextView cashCheckLabel;
    private List<SpecialPrices> specialPrices;
    private TextView labelSpecial;
    private TextView productName;
    private TextView aedLabel;
    private CardView cardDropoffSection;
    private CardView cardPaymentSection;
    private CardView aedCard;
    private TextView addressText;
    private CardView aedCardInner;
    private LinearLayout categoriesLayout;
    private TextView dateText;
    private CardView cardPaymentName;
    private View contentView;
    private LinearLayout bookingLayout;
    private TextView phoneView;
    private CardView cardAmount;
    private Spinner booksSpinner;
    private LinearLayout brandsLayout;
    private TextView emailView;
    private CardView cashCard;
    private ImageView imagePayment;
    private List<CouponBook> couponBooks;
    private LinearLayout layoutCouponList;
    private CardView cardName;
    private LinearLayout bidDetailsLayout;
    private LinearLayout layoutTotals;
    private EditText barcodeInput;
    private TextView bidAddressText;
    private LinearLayout addressOptionsLayout;
    private Menu optionsMenu;
    private CardView summaryCard;
    private CardView cardInsuranceSection;
    private SettingsHelper settingsHelper;
    private LinearLayout contentLayout;
    private CardView cardCategorySection;
    private LinearLayout calendarLayout;
    private Spinner categorySpinner;
    private LinearLayout dateLayout;
    private LinearLayout workLayout;
    private Spinner brandSpinner;
    private LinearLayout addressLayout2;
    private Spinner destinationCitySpinner;
    private CardView cardDateSection;
    private LinearLayout deliveryAddressLayout;
    private TextView contentName;
    private TextView contentAddress;
    private TextInputLayout amountInputLayout;
    private ImageView cardImage;
    private Spinner categorySpinner2;
    private TextInputLayout amountHintLayout;
    private ImageView arrowIcon;
    private TextView contentPhone;
    private EditText aedInput;
    private LinearLayout findBrandsForCategory;
    private TextView dateDisplay;
    private EditText amountInput;
    private LinearLayout addressLayout3;
    private TextView contentEmail;
    private NestedScrollView scrollView;
    private TextView deliverTimeFromText;
    private EditText receiverNameInput;
    private LinearLayout layoutStreet;
    private TextView contentRemark;
    private ProductListAdapter productAdapter;
    private TextView deliverTimeToText;
    public Company company;
    private LinearLayout extrasLayout;
    private LinearLayout deliveryDateLayout;
    private LinearLayout gatewayLayout;
    private LinearLayout deliveryTimeLayout;
    private LinearLayout extraOptionsLayout;
    private LinearLayout deliveryTimeRangeLayout;
    private ImageView checkIcon;
    private Spinner addressSpinner;
    private LinearLayout bottomBarLayout;
    private ImageView checkIcon2;
    private TextView dropOffLabel;
    private CardView bottomBarCard;
    private QuantityView quantityView;
    private RecyclerView productList;
    private CardView cardFooter;
    private CardView cardOrders;
    private CardView cardSubtotal;
    private RecyclerView categoryList;
    private CardView cardCart;
    private TextView totalText;
    private CardView cardProductOption;
    private RecyclerView cartList;
    private CardView cardService;
    private CardView bidCard;
    private CardView bidCard2;
    private CardView cardDateOption;
    /**
     * Zero means no vehicle type has been chosen, and the quote request is refused while it stays
     * zero.
     */
    private int categoryIndex2 = 0;
    private double discountAmount = 0;
    private List<Product> products = new ArrayList<>();
    /**
     * Zero selects the cash path, which creates or submits the order with no payment step. Any
     * other value goes through paymentMethod, and a saved card token is used only when this is
     * exactly 1.
     */
    private int onlinePaymentFlag = 0;
    /**
     * The chosen online method: 0 is a card charged in AED, 1 is PayPal in USD, 2 does nothing, 3
     * opens the payment sheet and 4 scans a card. -1 means nothing is chosen.
     */
    private int paymentMethod = 0;
    /**
     * The amount handed to the card payment, in currencyCode. After the USD option is picked it
     * holds a USD value, whatever the name says.
     */
    private double aedAmount = 0;
    private String transactionId = "";
    /**
     * Once a card payment is attempted, each of these holds either the value from the customer
     * record or the text "NA".
     */
    private String paymentToken = "";
    private String cardReference = "";
    /**
     * The two payment cards switch this between "AED" and "USD".
     */
    private String currencyCode = "AED";
    /**
     * A total of exactly 0 blocks every online payment method.
     */
    private double grandTotal = 0;
    private ArrayList<LanguageLabels> languageLabels = new ArrayList<>();
    private int productIndex = 0;
    /**
     * Which pickup address is in use: 0 none, 1 home, 2 work, 3 current location. Each option
     * resets it to 0 first, so a missing address leaves it at 0.
     */
    private int pickupAddressType = 0;
    /**
     * Uses the same scheme as pickupAddressType, for the home, work and current-location cards
     * that fill pickupLocation.
     */
    private int brandIndex = 0;
    /**
     * Uses the same scheme again, for the bid address cards.
     */
    private int categoryIndex = 0;
    /**
     * An id of -1 means the order does not exist on the server yet. Submitting then goes through
     * createOrder instead of submitOrder.
     */
    private Order order = new Order();

    /**
     * Fetches a transaction id off the main thread, then submits the order with mode 1 once the id
     * arrives.
     */
    private class PaymentTokenTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            String result = payTabsClient.fetchTransactionId(paymentReference);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            hideProgressDialog();
            // A null result ends here: the dialog is hidden, nothing is submitted and the user
            // sees no message.
            if (result != null) {
                transactionId = result;
                submitOrder(1);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog("Please Wait....", false);
        }
    }

    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.sp_add_item) {
            // Validation runs before products.get(productIndex), so productIndex is expected to be
            // a valid position once it passes.
            if (!validateOrderInput(true)) return;

            OrderItem orderItem = new OrderItem((long) quantityView.getQuantity(), products.get(productIndex));

            orderItem.setProduct(products.get(productIndex));
            double unitPrice = orderItem.getProduct().getPrice();
            // a customer-specific price overrides the list price
            if (specialPrices.contains(orderItem.getProduct())) {
                // indexOf uses the same equality as contains above, so the index is never -1 here.
                int index = specialPrices.indexOf(orderItem.getProduct());
                unitPrice = specialPrices.get(index).getPrice();
            }
            // Total and final price start equal, and only the final price takes the discount.
            // Example: quantity 3 at 10.0 with a discount of 5.0 gives a total of 30.0 and a final
            // price of 25.0.
            orderItem.setTotalPrice(orderItem.getQuantity() * unitPrice);
            orderItem.setFinalPrice(orderItem.getQuantity() * unitPrice);
            orderItem.setUnitPrice(unitPrice);
            orderItem.setDiscountAmount(discountAmount);
            orderItem.setFinalPrice(orderItem.getFinalPrice() - discountAmount);
            orderItem.setTax(products.get(productIndex).getTax());
            // Tax is a percentage of the undiscounted total. It is rounded through formatAmount,
            // parsed back, then added to the discounted final price. Example: 5% of 30.0 is 1.5,
            // so afterTax is 25.0 + 1.5 = 26.5.
            double afterTax = orderItem.getFinalPrice() + Double.parseDouble(AppUtils.formatAmount(products.get(productIndex).getTax() * orderItem.getTotalPrice() / 100));
            orderItem.setAfterTax(afterTax);

            // The item goes into the order before the adapter is rebuilt from
            // order.getOrderItems(), so the list includes it.
            updateOrderItem(orderItem);

            // Every add sets a fresh adapter rather than notifying the old one.
            couponAdapter = new OrderItemAdapter(order.getOrderItems(), CheckoutFragment3.this);
            cartList.setAdapter(couponAdapter);
            layoutCouponList.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
            summaryCard.setVisibility(View.VISIBLE);

            // Queued on the view so it runs after the visibility changes above have been handled.
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.t(130);
                }
            });

        } else if (R.id.btn_add_book == view.getId()) {

            // With nothing selected the spinner reports -1. That passes the size check and ends in
            // the catch below.
            int selectedIndex = booksSpinner.getSelectedItemPosition();
            if (couponBooks.size() > selectedIndex) {
                try {
                    CouponBook selectedBook = couponBooks.get(selectedIndex);

                    // When online, the server decides whether the book is still unsold. When
                    // offline, the isSold flag already held on the book decides.
                    if (ConnectivityHelper.getInstance().isOnline()) {
                        if (selectedBook != null) {
                            long id = selectedBook.getId();
                            showProgressDialog(getString(R.string.submitting_request), false);
                            getApiService().verifyCouponBook(id, new ApiCallback<VerfiyBookResponse>() {
                                @Override
                                public void onResponse(VerfiyBookResponse response, boolean success, String message) {
                                    hideProgressDialog();
                                    // A failed call or an empty response shows the server message
                                    // instead.
                                    if (success && response != null) {
                                        if (response.getIsSold() == 0) {
                                            CouponBook couponBook = couponBooks.get(booksSpinner.getSelectedItemPosition());
                                            // A book already in the order is refused. A null book
                                            // list on the order means no books can be added at
                                            // all.
                                            if (order.getCouponBooks() != null && order.getCouponBooks().contains(couponBook)) {
                                                Toast.makeText(getActivity(), getString(R.string.book_already_added), Toast.LENGTH_LONG).show();
                                                return;
                                            }

                                            if (order.getCouponBooks() != null) {
                                                order.getCouponBooks().add(couponBook);
                                                loadCouponBooks();
                                            } else {
                                                Toast.makeText(getActivity(), getString(R.string.book_not_available), Toast.LENGTH_LONG).show();
                                            }

                                        } else {
                                            Toast.makeText(getActivity(), "Book already sold", Toast.LENGTH_LONG).show();
                                        }
                                    } else {
                                        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                                    }
                                }
                            });
                        }
                    } else {
                        if (selectedBook.getIsSold() == 0) {
                            order.getCouponBooks().add(selectedBook);
                            loadCouponBooks();

                        } else {
                            Toast.makeText(getActivity(), "Book is already sold.", Toast.LENGTH_SHORT).show();
                        }

                    }

                } catch (IndexOutOfBoundsException e) {
                    // Index errors are only logged, and the user sees no message.
                    e.printStackTrace();
                }
            }
        } else if (view.getId() == R.id.cvSubmit) {
            // Submitting needs at least one order item, whatever payment is chosen.
            if (order.getOrderItems().size() > 0) {
                // On the cash path both createOrder and submitOrder get mode 1.
                if (onlinePaymentFlag == 0) {
                    if (order.getId() == -1) {
                        createOrder(customer, 1);
                    } else {
                        submitOrder(1);
                    }
                } else {
                    // On the online path a zero total or an unset method is refused before any
                    // payment starts. The missing-method message appears only when the company
                    // accepts credit cards.
                    if (grandTotal != 0) {
                        if (paymentMethod != -1) {
                            if (paymentMethod == 0) {
                                // An empty token, or the literal text "null", counts as absent and
                                // becomes "NA". A stored token is used only when onlinePaymentFlag
                                // is exactly 1.
                                if (order.getCustomer().getPayment_token() != null && !TextUtils.isEmpty(order.getCustomer().getPayment_token()) && !order.getCustomer().getPayment_token().equalsIgnoreCase("null") && onlinePaymentFlag == 1) {
                                    paymentToken = order.getCustomer().getPayment_token();

                                } else {
                                    paymentToken = "NA";

                                }

                                // Follows the same absence rule as the token. paymentToken is
                                // always non-empty after the step above, so this value alone
                                // decides between the saved-card and new-card paths.
                                if (order.getCustomer().getPayment_customer_password() != null && !TextUtils.isEmpty(order.getCustomer().getPayment_customer_password()) && !order.getCustomer().getPayment_customer_password().equalsIgnoreCase("null")) {
                                    cardReference = order.getCustomer().getPayment_customer_password();

                                } else {
                                    cardReference = "NA";

                                }

                                // a saved card is charged directly, otherwise a new card payment starts
                                if (!TextUtils.isEmpty(paymentToken) && !TextUtils.isEmpty(cardReference) && !cardReference.equalsIgnoreCase("NA")) {
                                    new PaymentResultTask().execute();

                                } else {
                                    // The card payment starts with aedAmount, the amount set for
                                    // the chosen currency.
                                    startCardPayment(aedAmount);
                                }
                            } else if (paymentMethod == 1) {
                                startPayPal();
                            } else if (paymentMethod == 2) {
                                // no action for this payment method
                            } else if (paymentMethod == 3) {
                                showPaymentSheet();
                            } else if (paymentMethod == 4) {
                                scanCard();
                            }
                        } else {
                            if (company != null) {
                                if (company.getIsCreditCard() == 1)
                                    Toast.makeText(getActivity(), AppUtils.getLabel("Please select payment method to complete the order", languageLabels), Toast.LENGTH_LONG).show();
                            }
                        }

                    } else {
                        Toast.makeText(getActivity(), "Order amount is '0'.Please select other option to complete the order.", Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                Toast.makeText(getActivity(), "Please add items to get quote.", Toast.LENGTH_SHORT).show();
            }

        } else if (view == cardOrders) {
            // Home pickup. The type stays 0 unless the customer has a non-empty home address. Line
            // breaks in the address become spaces so it shows on one line.
            pickupAddressType = 0;
            cardOrders.setCardBackgroundColor(highlightColor);
            cardCart.setCardBackgroundColor(Color.WHITE);
            cardService.setCardBackgroundColor(getResources().getColor(R.color.accept));
            layoutTotals.setVisibility(View.GONE);
            bidCard2.setVisibility(View.GONE);
            if (customer != null) {
                if (customer.getAddress() != null && customer.getAddress().length() != 0) {
                    pickupAddressType = 1;
                    addressText.setVisibility(View.VISIBLE);
                    String address = customer.getAddress().replace("\n", " ");
                    addressText.setText(address);
                    updateMapLocation(customer.getLatitude(), customer.getLongitude());
                    // Moves the zone spinner to the zone that matches the address coordinates.
                    int index = findZoneForLocation(customer.getLatitude(), customer.getLongitude());
                    addressSpinner.setSelection(index);
                    refreshOrderPanels(false);

                } else {
                    addressText.setVisibility(View.VISIBLE);
                    addressText.setText("No Address Found.");
                    Toast.makeText(getActivity(), "Customer Home address not set. Please select other option.", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getActivity(), "Customer Home address not set. Please select other option.", Toast.LENGTH_SHORT).show();
            }

        } else if (view == homeAddressCard) {
            brandIndex = 0;
            homeAddressCard.setCardBackgroundColor(highlightColor);
            workAddressCard.setCardBackgroundColor(Color.WHITE);
            cardBrandOption.setCardBackgroundColor(Color.WHITE);
            addressOptionsLayout.setVisibility(View.GONE);
            addressDetailCard.setVisibility(View.GONE);

            if (customer != null) {
                if (customer.getAddress() != null && customer.getAddress().length() != 0) {
                    brandIndex = 1;
                    pickupAddressText.setVisibility(View.VISIBLE);
                    String address = customer.getAddress().replace("\n", " ");
                    pickupAddressText.setText(address);
                    // pickupLocation is updated in place, so it must already exist.
                    pickupLocation.setLatitude(customer.getLatitude());
                    pickupLocation.setLongitude(customer.getLongitude());
                    int index = findZoneForLocation(pickupLocation.getLatitude(), pickupLocation.getLongitude());
                    addressSpinner.setSelection(index);
                    refreshOrderPanels(false);

                } else {
                    pickupAddressText.setVisibility(View.VISIBLE);
                    pickupAddressText.setText("No Address Found.");
                    Toast.makeText(getActivity(), "Home address not set. Please select other option.", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getActivity(), "Home address not set. Please select other option.", Toast.LENGTH_SHORT).show();
            }
        } else if (view == cardCart) {
            pickupAddressType = 0;
            cardOrders.setCardBackgroundColor(Color.WHITE);
            cardCart.setCardBackgroundColor(highlightColor);
            cardService.setCardBackgroundColor(getResources().getColor(R.color.accept));
            layoutTotals.setVisibility(View.GONE);
            bidCard2.setVisibility(View.GONE);
            if (customer != null) {
                if (customer.getWork_address() != null && customer.getWork_address().length() != 0) {
                    pickupAddressType = 2;
                    addressText.setVisibility(View.VISIBLE);
                    String address = customer.getWork_address().replace("\n", " ");
                    addressText.setText(address);
                    // Work coordinates are stored as text. parseDouble throws on null or
                    // non-numeric text, and nothing here catches it.
                    double latitude = Double.parseDouble(customer.getWork_latitude());
                    double longitude = Double.parseDouble(customer.getWork_longitude());

                    updateMapLocation(latitude, longitude);
                    int index = findZoneForLocation(latitude, longitude);
                    addressSpinner.setSelection(index);
                    refreshOrderPanels(false);

                } else {
                    addressText.setVisibility(View.VISIBLE);
                    addressText.setText("No Address Found.");
                    Toast.makeText(getActivity(), "Work address not set. Please select other option.", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getActivity(), "Work address not set. Please select other option.", Toast.LENGTH_SHORT).show();
            }

        } else if (view == workAddressCard) {
            brandIndex = 0;
            homeAddressCard.setCardBackgroundColor(Color.WHITE);
            workAddressCard.setCardBackgroundColor(highlightColor);
            cardBrandOption.setCardBackgroundColor(Color.WHITE);
            addressOptionsLayout.setVisibility(View.GONE);
            addressDetailCard.setVisibility(View.GONE);

            if (customer != null) {
                if (customer.getWork_address() != null && customer.getWork_address().length() != 0) {
                    brandIndex = 2;
                    pickupAddressText.setVisibility(View.VISIBLE);
                    String address = customer.getWork_address().replace("\n", " ");
                    pickupAddressText.setText(address);
                    pickupLocation.setLatitude(Double.parseDouble(customer.getWork_latitude()));
                    pickupLocation.setLongitude(Double.parseDouble(customer.getWork_longitude()));
                    int index = findZoneForLocation(pickupLocation.getLatitude(), pickupLocation.getLongitude());
                    addressSpinner.setSelection(index);
                    refreshOrderPanels(false);

                } else {
                    pickupAddressText.setVisibility(View.VISIBLE);
                    pickupAddressText.setText("No Address Found.");
                    Toast.makeText(getActivity(), "Work address not set. Please select other option.", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getActivity(), "Work address not set. Please select other option.", Toast.LENGTH_SHORT).show();
            }
        } else if (view == cardService) {
            // Needs a network connection. The address text comes from
            // PromoDashboardFragment.pushToken, or is empty when that is null. The coordinates
            // come from lastLocation, which must already be set.
            if (ApiClient.isNetworkAvailable()) {
                pickupAddressType = 3;
                cardOrders.setCardBackgroundColor(Color.WHITE);
                cardCart.setCardBackgroundColor(Color.WHITE);
                cardService.setCardBackgroundColor(getResources().getColor(R.color.accept));
                setLocationMode(1);
                currentAddress = PromoDashboardFragment.pushToken != null ? PromoDashboardFragment.pushToken.replace("\n", " ") : "";
                addressText.setVisibility(View.VISIBLE);
                pickupLocation2.setLatitude(lastLocation.getLatitude());
                pickupLocation2.setLongitude(lastLocation.getLongitude());
                addressText.setText(currentAddress);
                // Picker code 1 targets pickupLocation2, code 2 targets pickupLocation and code 5
                // the bid location.
                openLocationPicker(1);
            } else {
                Toast.makeText(getActivity(), getString(R.string.wifi_message), Toast.LENGTH_SHORT).show();
            }

        } else if (view == cardBrandOption) {
            if (ApiClient.isNetworkAvailable()) {
                brandIndex = 3;
                homeAddressCard.setCardBackgroundColor(Color.WHITE);
                workAddressCard.setCardBackgroundColor(Color.WHITE);
                cardBrandOption.setCardBackgroundColor(highlightColor);
                // Existing drawings on the drop-off map are cleared before a new location is
                // picked.
                dropoffMap.clear();
                setLocationMode(2);
                currentDeliveryAddress = PromoDashboardFragment.pushToken != null ? PromoDashboardFragment.pushToken.replace("\n", " ") : "";
                pickupAddressText.setVisibility(View.VISIBLE);
                pickupLocation.setLatitude(lastLocation.getLatitude());
                pickupLocation.setLongitude(lastLocation.getLongitude());
                pickupAddressText.setText(currentDeliveryAddress);
                openLocationPicker(2);
            } else {
                Toast.makeText(getActivity(), getString(R.string.wifi_message), Toast.LENGTH_SHORT).show();
            }
        } else if (view == bidCard2) {
            openLocationPicker(1);
        } else if (view == addressDetailCard) {
            openLocationPicker(2);
        } else if (view == dateLayout) {
            AppUtils.showDatePicker(getActivity(), dateText, "dd-MM-yyyy");
        } else if (view == phoneView) {
            AppUtils.showTimePicker(getActivity(), phoneView, "hh:mm am");
        } else if (view == emailView) {
            AppUtils.showTimeRangePicker(getActivity(), emailView, deliverTimeFromText, 1);
        } else if (view == deliveryDateLayout) {
            AppUtils.showDatePicker(getActivity(), dateDisplay, "dd-MM-yyyy");
        } else if (view == deliveryTimeLayout) {
            AppUtils.showTimePicker(getActivity(), deliverTimeFromText, "hh:mm am");
        } else if (view == deliveryTimeRangeLayout) {
            AppUtils.showTimeRangePicker(getActivity(), deliverTimeToText, deliverTimeToText, 2);
        } else if (view == bidTimeFromText) {
            // The bid time fields and bid cards ignore taps while editLocked is set.
            if (!editLocked)
                AppUtils.showTimePicker(getActivity(), bidTimeFromText, "hh:mm am");
        } else if (view == bidTimeToText) {
            if (!editLocked)
                AppUtils.showTimeRangePicker(getActivity(), bidTimeToText, bidTimeToText, 2);
        } else if (view == cashCard) {
            // Cash sets the flag to 0 and hides the card, amount and insurance sections.
            onlinePaymentFlag = 0;
            highlightCard(cardName);
            cashCheckLabel.setTextColor(getResources().getColor(R.color.white));
            cardAmount.setCardBackgroundColor(getResources().getColor(R.color.white));
            ImageViewCompat.setImageTintList(arrowIcon, ColorStateList.valueOf(getResources().getColor(R.color.white)));
            ImageViewCompat.setImageTintList(cardImage, ColorStateList.valueOf(highlightColor));
            highlightLabel(cardText);
            cardLayout.setVisibility(View.GONE);
            amountLayout.setVisibility(View.GONE);
            cardInsuranceSection.setVisibility(View.GONE);
        } else if (view == cardPaymentName) {
            selectOnlinePayment();
        } else if (view == cardDropoffSection) {
            // Card payment in AED. company must be set, since its currency is read. Both amount
            // fields are read-only. When the company currency is already AED the total is copied,
            // otherwise convertCurrency provides the amount.
            paymentMethod = 0;
            highlightCard(cardPaymentSection);
            labelSpecial.setTextColor(getResources().getColor(R.color.white));
            aedCardInner.setCardBackgroundColor(getResources().getColor(R.color.white));
            highlightLabel(aedLabel);

            currencyCode = "AED";
            amountLayout.setVisibility(View.VISIBLE);
            amountHintLayout.setHint("AED Amount");
            aedInput.setEnabled(false);
            aedInput.setClickable(false);
            // Concatenation uses Double.toString, so 12.5 shows as "12.5" but 10000000.0 shows as
            // "1.0E7".
            amountInput.setText("" + grandTotal);
            amountInputLayout.setHint(company.getCompany_currency().getCurrencyCode() + " Amount");
            amountInput.setEnabled(false);
            amountInput.setClickable(false);
            if (!company.getCompany_currency().getCurrencyCode().equalsIgnoreCase("AED")) {
                convertCurrency(grandTotal, 0);
            } else {
                aedAmount = grandTotal;
                aedInput.setText("" + aedAmount);
            }

        } else if (view == aedCard) {
            // PayPal in USD. It mirrors the AED card above, with conversion target 1.
            paymentMethod = 1;
            highlightCard(aedCardInner);
            aedLabel.setTextColor(getResources().getColor(R.color.white));
            cardPaymentSection.setCardBackgroundColor(getResources().getColor(R.color.white));
            highlightLabel(labelSpecial);

            currencyCode = "USD";
            amountLayout.setVisibility(View.VISIBLE);
            amountHintLayout.setHint("USD Amount");
            aedInput.setEnabled(false);
            aedInput.setClickable(false);
            amountInput.setText("" + grandTotal);
            amountInputLayout.setHint(company.getCompany_currency().getCurrencyCode() + " Amount");
            amountInput.setEnabled(false);
            amountInput.setClickable(false);
            if (!company.getCompany_currency().getCurrencyCode().equalsIgnoreCase("USD")) {
                convertCurrency(grandTotal, 1);
            } else {
                aedAmount = grandTotal;
                aedInput.setText("" + aedAmount);
            }
        } else if (view == cardCategorySection) {
            String pickupDate = dateText.getText().toString();
            String pickupTime = phoneView.getText().toString();
            String pickupTime2 = emailView.getText().toString();
            receiverNameInput.getText().toString();
            addressField.getText().toString();
            String pickupAddress = addressText.getText().toString();

            // The checks run in this order, and only the first failure is reported.
            if (TextUtils.isEmpty(pickupDate)) {
                Toast.makeText(getActivity(), "Please select pickup date.", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(pickupTime)) {
                Toast.makeText(getActivity(), "Please select pickup time.", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(pickupTime2)) {
                Toast.makeText(getActivity(), "Please select pickup time.", Toast.LENGTH_SHORT).show();
            } else if (categoryIndex2 == 0) {
                Toast.makeText(getActivity(), "Please select vehicle type.", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(pickupAddress) || pickupAddress.equalsIgnoreCase("No Address Found.")) {
                Toast.makeText(getActivity(), "Please select delivery address.", Toast.LENGTH_SHORT).show();

            } else if (pickupLocation.getLatitude() == 0 || pickupLocation.getLongitude() == 0) {
                Toast.makeText(getActivity(), "Accurate PickUp Location required, Retry", Toast.LENGTH_SHORT).show();
            } else if (pickupLocation2.getLatitude() == 0 || pickupLocation2.getLongitude() == 0) {
                Toast.makeText(getActivity(), "Accurate Deliver Location required, Retry", Toast.LENGTH_SHORT).show();
            } else if (order.getOrderItems().size() > 0) {
                // With no customer nothing happens, and no message is shown.
                if (customer != null) {
                    // Mode 2 marks a quote request, as against mode 1 for a normal submit.
                    showProgressDialog(getString(R.string.submitting_request), false);

                    if (order.getId() == -1) {
                        createOrder(customer, 2);
                    } else {
                        submitOrder(2);
                    }
                }
            } else {
                Toast.makeText(getActivity(), "Please add items to get quote.", Toast.LENGTH_SHORT).show();
            }

        } else if (view == imagePayment) {
            Intent intent = new Intent(getActivity(), LivePreviewActivity.class);
            // The scan result comes back through the activity-result callback carrying
            // SCANNER_REQUEST.
            startActivityForResult(intent, SCANNER_REQUEST);
        } else if (view == cardDateSection) {
            // The card and the layout toggle together, driven by the layout's current state.
            if (bottomBarLayout.getVisibility() == View.VISIBLE) {
                bottomBarCard.setVisibility(View.GONE);
                bottomBarLayout.setVisibility(View.GONE);
            } else {
                bottomBarCard.setVisibility(View.VISIBLE);
                bottomBarLayout.setVisibility(View.VISIBLE);
            }

        } else if (view == cardFooter) {
            // The sections are reset first. Then this section's visibility is toggled and the
            // order panels are reset.
            resetSections();

            if (contentLayout.getVisibility() == View.VISIBLE) {
                contentLayout.setVisibility(View.GONE);
            } else {
                contentLayout.setVisibility(View.VISIBLE);
            }
            resetOrderPanels(false);
        } else if (view == cardSubtotal) {
            resetSections();

            // onIndexSelected gets a fixed number for each section, 1 to 6 across these cards.
            onIndexSelected(1);
            if (addressLayout2.getVisibility() == View.VISIBLE) {
                addressLayout2.setVisibility(View.GONE);
            } else {
                addressLayout2.setVisibility(View.VISIBLE);
            }
            resetOrderPanels(false);

        } else if (view == cardProductOption) {
            resetSections();

            onIndexSelected(2);
            if (layoutStreet.getVisibility() == View.VISIBLE) {
                layoutStreet.setVisibility(View.GONE);
            } else {
                layoutStreet.setVisibility(View.VISIBLE);
            }
            resetOrderPanels(false);
        } else if (view == findBrandsForCategory) {
            onOptionSelected(1);
        } else if (view == addressLayout3) {
            onOptionSelected(2);
        } else if (view == bidCard) {
            if (!editLocked) {
                resetSections();

                onIndexSelected(3);
                if (categoriesLayout.getVisibility() == View.VISIBLE) {
                    categoriesLayout.setVisibility(View.GONE);
                } else {
                    categoriesLayout.setVisibility(View.VISIBLE);
                }
            }
        } else if (view == cardDateOption) {
            if (!editLocked) {
                resetSections();

                onIndexSelected(4);
                if (brandsLayout.getVisibility() == View.VISIBLE) {
                    brandsLayout.setVisibility(View.GONE);
                } else {
                    brandsLayout.setVisibility(View.VISIBLE);
                }
            }
        } else if (view == cardDelivery) {
            if (!editLocked) {
                resetSections();

                onIndexSelected(5);
                if (extrasLayout.getVisibility() == View.VISIBLE) {
                    extrasLayout.setVisibility(View.GONE);
                } else {
                    extrasLayout.setVisibility(View.VISIBLE);
                }
                resetOrderPanels(false);
            }
        } else if (view == cardOrder) {
            resetSections();

            onIndexSelected(6);
            if (extraLayout.getVisibility() == View.VISIBLE) {
                extraLayout.setVisibility(View.GONE);
            } else {
                extraLayout.setVisibility(View.VISIBLE);
            }
            resetOrderPanels(false);
        } else if (view == cardSummary) {
            layoutStreet.setVisibility(View.GONE);
        } else if (view == bidExpandableCard) {
            if (!editLocked) {
                resetSections();
                // Opening the bid details hides the bottom layout and keeps the summary visible.
                bottomLayout.setVisibility(View.GONE);
                summaryCard.setVisibility(View.VISIBLE);
                if (bidDetailsLayout.getVisibility() == View.VISIBLE) {
                    bidDetailsLayout.setVisibility(View.GONE);
                } else {
                    bidDetailsLayout.setVisibility(View.VISIBLE);
                }
            }

        } else if (view == bookingLayout) {
            if (!editLocked) {
                showBidOptions();
            }
        } else if (view == bidHomeCard) {
            if (!editLocked) {
                // categoryIndex stays 0 unless an address is found: 1 home, 2 work, 3 current
                // location.
                categoryIndex = 0;
                if (customer != null) {
                    if (customer.getAddress() != null && customer.getAddress().length() != 0) {
                        categoryIndex = 1;
                        bidAddressText.setVisibility(View.VISIBLE);
                        String address = customer.getAddress().replace("\n", " ");
                        bidAddressText.setText(address);
                        bidLocation.setLatitude(customer.getLatitude());
                        bidLocation.setLongitude(customer.getLongitude());
                    } else {
                        bidAddressText.setVisibility(View.VISIBLE);
                        bidAddressText.setText("No Address Found.");
                        Toast.makeText(getActivity(), "Home address not set. Please select other option.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "Home address not set. Please select other option.", Toast.LENGTH_SHORT).show();
                }
            }
        } else if (view == bidWorkCard) {
            if (!editLocked) {
                categoryIndex = 0;
                if (customer != null) {
                    if (customer.getWork_address() != null && customer.getWork_address().length() != 0) {
                        categoryIndex = 2;
                        bidAddressText.setVisibility(View.VISIBLE);
                        String address = customer.getWork_address().replace("\n", " ");
                        bidAddressText.setText(address);
                        double latitude = Double.parseDouble(customer.getWork_latitude());
                        double longitude = Double.parseDouble(customer.getWork_longitude());

                        updateMapLocation(latitude, longitude);
                        int index = findZoneForLocation(latitude, longitude);
                        addressSpinner.setSelection(index);
                    } else {
                        bidAddressText.setVisibility(View.VISIBLE);
                        bidAddressText.setText("No Address Found.");
                        Toast.makeText(getActivity(), "Work address not set. Please select other option.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "Work address not set. Please select other option.", Toast.LENGTH_SHORT).show();
                }
            }
        } else if (view == bidCurrentCard) {
            if (!editLocked) {
                categoryIndex = 0;
                if (ApiClient.isNetworkAvailable()) {
                    categoryIndex = 3;
                    String bidAddress = PromoDashboardFragment.pushToken != null ? PromoDashboardFragment.pushToken.replace("\n", " ") : "";
                    bidAddressText.setVisibility(View.VISIBLE);
                    bidLocation.setLatitude(lastLocation.getLatitude());
                    bidLocation.setLongitude(lastLocation.getLongitude());
                    bidAddressText.setText(bidAddress);
                    openLocationPicker(5);
                } else {
                    Toast.makeText(getActivity(), getString(R.string.wifi_message), Toast.LENGTH_SHORT).show();
                }
            }
        }

    }
}
