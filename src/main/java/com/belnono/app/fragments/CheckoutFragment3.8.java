package com.belnono.app.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import belka.us.androidtoggleswitch.widgets.ToggleSwitch;
import com.google.android.gms.common.api.GoogleApiClient;
import com.belnono.app.adapters.BidAdapter;
import com.belnono.app.adapters.BidListAdapter;
import com.belnono.app.adapters.BrandAdapter;
import com.belnono.app.adapters.CategoryListAdapter;
import com.belnono.app.adapters.OrderItemAdapter;
import com.belnono.app.adapters.PaymentOptionAdapter;
import com.belnono.app.adapters.ProductPickupAdapter;
import com.belnono.app.activities.MainActivity;
import com.belnono.app.aksaru.R;
import com.belnono.app.base.BaseFragment;
import com.belnono.app.base.api.ApiCallback;
import com.belnono.app.base.helpers.SettingsHelper;
import com.belnono.app.base.helpers.GeocodeTask;
import com.belnono.app.fcm_new.ActivityState;
import com.belnono.app.listeners.BackPressListener;
import com.belnono.app.listeners.CartListener;
import com.belnono.app.listeners.CategorySelectListener;
import com.belnono.app.listeners.OnCouponListener;
import com.belnono.app.listeners.AssetActionListener;
import com.belnono.app.listeners.CartUpdateListener;
import com.belnono.app.listeners.AddressListener;
import com.belnono.app.listeners.AddressSelectListener;
import com.belnono.app.listeners.ConnectionListener;
import com.belnono.app.listeners.AddressSelectListener2;
import com.belnono.app.models.BID;
import com.belnono.app.models.Brand;
import com.belnono.app.models.Category;
import com.belnono.app.models.CouponBook;
import com.belnono.app.models.LanguageLabels;
import com.belnono.app.models.ObjectMeasures;
import com.belnono.app.models.Order;
import com.belnono.app.models.Product;
import com.belnono.app.util.AppUtils;
import com.paypal.android.sdk.payments.PayPalConfiguration;

import io.card.payment.CardIOActivity;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

// Order creation screen: category, brand and product selection, addresses and payment.
public class CheckoutFragment3 extends BaseFragment implements View.OnClickListener, BackPressListener, OnCouponListener,
        CategorySelectListener, AddressSelectListener, AddressListener, CartListener, AssetActionListener,
        GoogleApiClient.OnConnectionFailedListener, ConnectionListener,
        GeocodeTask.AddressPickerCallback, TextWatcher, AddressSelectListener2, CartUpdateListener,
        CategoryListAdapter.CardSelectionCallback, BidListAdapter.ItemSelectionListener, ru.slybeaver.slycalendarview.k_2.a, CompoundButton.OnCheckedChangeListener, BidAdapter.BidClickListener {

    private static PayPalConfiguration payPalConfig;
    /**
     * Static, so these values are shared by all instances and outlive this fragment until they are
     * reset.
     */
    public static ObjectMeasures objectMeasures = new ObjectMeasures();
    public static String customerNote = "";
    private static boolean barcodeEnabled = false;
    private static boolean bidOrderMode = false;
    private EditText addressField;
    private CardView addressCard;
    private ProductPickupAdapter productAdapter;
    private EditText apartmentInput;
    private CardView cardSummary;
    private CardView cardDelivery;
    private EditText declareAmountInput;
    private String lastName;
    private String firstName;
    private TextView totalText;
    private List<Brand> brands;
    private TextView amountText;
    private String supplierId;
    private TextView feeText;
    private LinearLayout addressLayout;
    private CardView bidExpandableCard;
    private Order currentOrder;
    private TextView amountLabel;
    private TextView bidLabel;
    private String nameValue;
    private String deliveryNote;
    private String emailValue;
    private TextView addressText;
    private LinearLayout addProductPanel;
    private TextView dateText;
    private LinearLayout brandLayout;
    private TextView phoneView;
    private TextView emailView;
    private TextView deliverTimeToText;
    private TextView deliveryFeeText;
    private LinearLayout layoutBrandList;
    private EditText codInput;
    private TextView labelPickup;
    private Menu optionsMenu;
    private TextView selectedProductText;
    private SettingsHelper settingsHelper;
    private LinearLayout bottomBarLayout;
    private CardView brandCard;
    private Spinner categorySpinner;
    private ToggleSwitch partyToggle;
    private Spinner brandSpinner;
    private Spinner productSpinner;
    private TextView bidTimeToText;
    private TextView emptyBooksText;
    private TextView couponText;
    private EditText receiverNameInput;
    private BrandAdapter brandAdapter;
    private TextView deliverExpandableText;
    private LinearLayout contentLayout;
    private OrderItemAdapter orderItemAdapter;
    private LinearLayout addressAndDropoffLayout;
    private ImageView expandIcon;
    private TextView summaryText;
    private String couponCode;
    private RecyclerView categoryList;
    private String bookingId;
    private CardView cardFooter;
    private RecyclerView brandList;
    private String addressValue;
    private CardView cardSubtotal;
    private RecyclerView productList;
    private CardView cardProductOption;
    private PaymentOptionAdapter paymentOptionAdapter;
    private CardView bidCard;
    private CardView cardDateOption;
    private int categoryIndex2 = 0;
    private int selectedIndex = 0;
    private double discountAmount = 0.0;
    private List<Product> products = new ArrayList<>();
    private List<Product> filteredProducts = new ArrayList<>();
    private int itemsCount = 0;
    private String transactionId = "";
    private ArrayList<LanguageLabels> languageLabels = new ArrayList<>();
    private long totalCoupons = 0L;
    private String addressHint = "Search Address";
    private Category selectedCategory = null;
    private int categoryPosition = 0;
    private int brandIndex = 0;
    private int productIndex = 0;
    private Order order = new Order();
    private Order draftOrder = new Order();


    public void updateSectionVisibility() {
        // With a single brand there is nothing to choose, so the brand picker is hidden.
        if (brands.size() == 1) brandLayout.setVisibility(View.GONE);
        categoryList.l1(categoryPosition);
        brandList.l1(brandIndex);
        productList.l1(productIndex);

    }


    private void showConfirmDialog(String message, final int actionType, String positiveLabel) {
        new AlertDialog.Builder(getActivity(), R.style.MyAlertDialog)
                .setMessage(message)
                .setTitle("Alert!")
                .setPositiveButton(positiveLabel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Only action 1 changes the order. It empties the items and adds the
                        // product at productIndex with itemsCount, which the caller must set
                        // first. Any other action just closes the dialog.
                        if (actionType == 1) {
                            if(order.getOrderItems().size()>0) {
                                order.getOrderItems().clear();
                            }
                            resetOrderPanels(false);

                            addOrderItem(itemsCount);
                            addProductPanel.setVisibility(View.GONE);
                        }
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }


    @Override
    public void removeCouponBook(CouponBook couponBook, int position) {
        // A position that no longer fits the list is ignored, so a stale index from the adapter
        // cannot remove the wrong entry or throw.
        if (position < order.getCouponBooks().size()) {
            order.getCouponBooks().remove(position);
            loadCouponBooks();
        }

    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        View focusedView = getActivity().getCurrentFocus();
        // Without a focused view there is no window token to close the keyboard with.
        if (focusedView != null) {
            imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
        }

    }

    @Override
    public void setCustomerName(String name) {
        // Splits on the comma. The first part becomes the first name and the second the last name,
        // both trimmed, and any further parts are ignored. "First, Second" gives "First" and
        // "Second". Without a comma the whole text is the first name and the last name is empty.
        if (name.contains(",")) {
            String[] nameParts = name.split(",");
            firstName = nameParts[0].trim();
            lastName = nameParts[1].trim();
        } else {
            firstName = name;
            lastName = "";
        }

    }

    /**
     * Leaves at once, with no server call, when there is no saved order (null or id of zero or
     * less), in bid mode, when discarding is already suppressed, or once detached. Otherwise the
     * user must confirm before the order is cancelled.
     */
    @Override
    public void confirmDiscardOrder() {
        if (getActivity() != null) {
            // Only ask for confirmation when there is a saved order to discard.
            if (order == null || order.getId() <= 0 || bidOrderMode || AppUtils.discardSuppressed || isDetached()) {
                // Set before going back so later back presses skip the prompt. createOrder sets it
                // back to false.
                AppUtils.discardSuppressed = true;
                AppUtils.pendingOrderId = "-1";
                // Detached before leaving so cart changes no longer reach this fragment.
                getCartNotifier().setCartListener(null);
                if (getActivity() != null) getActivity().onBackPressed();
                return;
            }
            String message = AppUtils.localize(getString(R.string.discard_order), languageLabels);
            String title = AppUtils.localize(getString(R.string.discard_order_title), languageLabels);
            String discardLabel = AppUtils.localize(getString(R.string.discard), languageLabels);
            String cancelLabel = AppUtils.localize(getString(R.string.cancel), languageLabels);

            new AlertDialog.Builder(getActivity(), R.style.MyAlertDialog)
                    .setMessage(message)
                    .setTitle(title)
                    .setPositiveButton(discardLabel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            showLoader(getString(R.string.submitting_request), false);
                            getApiService().cancelOrder(order.getId(), new ApiCallback<Object>() {
                                @Override
                                public void onResult(Object result, boolean success, String error) {
                                    hideLoader();
                                    settingsHelper.clearDraft();
                                    getOrderRepository().deleteOrder(order.getId());
                                    dialog.dismiss();
                                    AppUtils.discardSuppressed = true;
                                    getCartNotifier().setCartListener(null);
                                    getActivity().onBackPressed();
                                }
                            });
                        }
                    })
                    .setNegativeButton(cancelLabel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create()
                    .show();
        }
    }

    // Product item listener ---------------------------------------------------------------------
    @Override
    public void onProductSelected(Product item, int position, int quantity, double weight, double height, double length, double width) {
        // With a bid item already in the order, a single existing item blocks any further product.
        // A bid item may not be mixed with other items.
        if (hasBiddableItems()) {
            if (order.getOrderItems().size() == 1) {
                showConfirmDialog("You can add only one bid item.", 0, "OK");
                return;
            }
        } else {
            if(item.getIs_bid()==1){
                if(order.getOrderItems().size()>0){
                    // Stored before the dialog so the confirm handler adds this product with this
                    // quantity after it clears the order.
                    productIndex = position;
                    itemsCount = quantity;
                    showConfirmDialog("If you added bid order, You will lose other order item that you selected.", 1, "Yes");
                    return;
                }
            }
        }

        // The width argument is used as a flag here. At 1, the panels are reset and the address
        // and delivery sections are hidden instead of an item being added.
        if (width == 1) {
            resetOrderPanels(true);
            addressLayout.setVisibility(View.GONE);
            addressCard.setVisibility(View.GONE);

            cardDelivery.setVisibility(View.GONE);
        } else {
            resetOrderPanels(false);
            productIndex = position;
            itemsCount = quantity;
            addOrderItem(itemsCount);
            addProductPanel.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBrandSelected(Brand brandId, int position) {
        brandIndex = position;
        // Runs before the size check so that the check sees the products of the newly picked
        // brand.
        refreshBrandFilter();
        if (products.size() == 0) {
            Toast.makeText(getActivity(), "No Product found.", Toast.LENGTH_SHORT).show();
        } else {
            filteredProducts.clear();
            filteredProducts.addAll(products);
            cardDateOption.setVisibility(View.VISIBLE);
            addProductPanel.setVisibility(View.GONE);
            // Clear the adapter's current selection
            ProductPickupAdapter.selectedPosition = -1;
            productAdapter.notifyDataSetChanged();
            new LoadProductsTask().execute();

        }
    }




    @Override
    public void afterTextChanged(Editable s) {
        // Runs after every edit to any watched field and re-reads all of them. The brand list
        // shows only when all three of these fields are non-empty.
        nameValue = dateText.getText().toString();
        deliveryNote = phoneView.getText().toString();
        emailValue = emailView.getText().toString();

        if (nameValue.isEmpty()
                || deliveryNote.isEmpty()
                || emailValue.isEmpty()
        ) {
            layoutBrandList.setVisibility(View.GONE);

        } else {
            layoutBrandList.setVisibility(View.VISIBLE);
        }
        couponCode = receiverNameInput.getText().toString();
        bookingId = addressField.getText().toString();
        addressValue = addressText.getText().toString();
        Log.d("SectionLayout", "---------------:  " + addressValue);
        if (addressValue.isEmpty()
        ) {

            // The product option card stays hidden in both branches. Only the address and delivery
            // cards follow whether the address is empty.
            cardProductOption.setVisibility(View.GONE);
            addressCard.setVisibility(View.GONE);
            cardDelivery.setVisibility(View.GONE);
        } else {
            cardProductOption.setVisibility(View.GONE);
            addressCard.setVisibility(View.VISIBLE);
            cardDelivery.setVisibility(View.VISIBLE);

            Log.d("SectionLayout", "---------------: visible : "+categoryIndex2);
        }


    }



    private class PaymentTokenTask extends AsyncTask<String, String, String> {


        @Override
        protected String doInBackground(String... params) {
            return payTabsClient.fetchPaymentToken(paymentReference);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            hideLoader();
            // A null token only hides the loader. The order is submitted only once a token is
            // returned.
            if (result != null) {
                transactionId = result;
                submitOrder(1);
            }
        }

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            showLoader("Please Wait....", false);
        }
    }

    @Override
    public void onCategorySelected(Category item, int index) {
        // Every input and section is cleared before the new category is applied, so values from
        // the old category do not carry over.
        resetOrderPanels(true);
        receiverNameInput.setText("");
        addressField.setText("");
        addressText.setText("");
        apartmentInput.setText("");
        declareAmountInput.setText("");
        cardSubtotal.setVisibility(View.GONE);
        bidExpandableCard.setVisibility(View.GONE);
        cardFooter.setVisibility(View.GONE);
        addressLayout.setVisibility(View.GONE);
        brandCard.setVisibility(View.GONE);
        clearFormFields();
        // Assigned before selectCategory so that the call sees the new category.
        selectedCategory = item;
        selectCategory(index);
    }

    public void showServerHostError() {
        Toast.makeText(getActivity(), Html.fromHtml(getString(R.string.server_host_not_set_message)), Toast.LENGTH_LONG).show();
    }

    public void showOrderSuccess() {
        Toast.makeText(getActivity(), getString(R.string.successful_order_message), Toast.LENGTH_LONG).show();
    }

    public void startPaystackPayment(g.a.a.h.a charge, String email) {
        g.a.a.h.b transaction = new g.a.a.h.b();
        transaction.n(email);
        transaction.o(charge);
        g.a.a.b.a(getActivity(), transaction, new g.a.a.a.a_2() {

            @Override
            public void b(g.a.a.e_2 transaction) {
            }

            // Only this callback submits the payment. The error callback hides the loader and asks
            // for another payment option.
            @Override
            public void c(g.a.a.e_2 transaction) {
                submitTransaction(transaction.b(), "Paystack");
            }

            @Override
            public void a(Throwable error, g.a.a.e_2 transaction) {
                hideLoader();
                Toast.makeText(getActivity(), "Transaction Failed. Please try an other payment option.", Toast.LENGTH_LONG).show();
            }

        });
    }

    public void startCardPayment(final String userCardNumber, final int expMonth, final int expYear, final String cvv) {
        // Posted to the UI thread because this method may be called from elsewhere and the loader
        // touches views.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showLoader(getString(R.string.loading), false);
            }
        });
        getApiService().processCardPayment(order.getId(), new ApiCallback<Object>() {
            @Override
            public void onResult(Object data, boolean isSuccess, String error) {
                if (isSuccess && data != null) {
                    try {
                        String code = new JSONObject(data.toString()).getString("access_code");
                        // Spaces are stripped before the card is sent, so "1234 5678" becomes
                        // "12345678".
                        String cardNumber = userCardNumber.replace(" ", "").trim();
                        submitCard(cardNumber, expMonth, expYear, cvv, code);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (data == null) {
                    hideLoader();
                    Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onSquareNonce(final String nonce) {
        submitTransaction(nonce, "Square");
    }

    public void submitTransaction(String nonce, String paymentMethod) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showLoader(getString(R.string.loading), false);
            }
        });
        getApiService().processPayment(order.getId(), nonce, paymentMethod, new ApiCallback<Object>() {
            @Override
            public void onResult(Object data, boolean isSuccess, String error) {
                if (isSuccess && data != null) {
                    try {
                        // Expects a response of the form {"result":{"transaction_id":...}}. The id
                        // is stored before submitOrder so the order carries it.
                        JSONObject paymentResult = new JSONObject(data.toString()).getJSONObject("result");
                        transactionId = paymentResult.getString("transaction_id");
                        submitOrder(1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (data == null) {
                    hideLoader();
                    Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    @Override
    public void onBidSelected(BID bidItem, int index) {
        submitOrderRequest(bidItem.getId());
    }

    @Override
    public void createOrder() {
        // Registers again as the cart listener and clears the suppress flag so the discard prompt
        // works after a previous exit.
        ActivityState.isActive = true;
        MainActivity.updateHeader(AppUtils.localize(getString(R.string.create_order), languageLabels), false);
        getCartNotifier().setCartListener(this);
        AppUtils.discardSuppressed = false;
    }


    public void scanCard() {
        Intent scanIntent = new Intent(getActivity(), CardIOActivity.class);
        scanIntent.putExtra("io.card.payment.requireExpiry", true);
        scanIntent.putExtra("io.card.payment.requireCVV", true);
        scanIntent.putExtra("io.card.payment.requirePostalCode", false);
        scanIntent.putExtra("io.card.payment.hideLogo", true);
        scanIntent.putExtra("io.card.payment.intentSenderIsPayPal", false);
        // The result comes back through onActivityResult with request code 1002. Expiry and CVV
        // are required, and the postal code is not.
        startActivityForResult(scanIntent, 1002);
    }

    /**
     * DecimalFormat rounds HALF_EVEN by default and drops trailing zeros, so 7.456 gives 7.46 and
     * 10.50 gives 10.5.
     */
    double roundTwoDecimals(double d) {
        DecimalFormat twoDForm = new DecimalFormat("#.##");
        return Double.valueOf(twoDForm.format(d));
    }

    @Override
    public void onProductClicked(Product item, int index) {
        bidExpandableCard.setVisibility(View.VISIBLE);
        selectedProductText.setText(Html.fromHtml("<b>" + AppUtils.localize("Selected Product", languageLabels) + "</b>: " + item.getName()));
        productIndex = index;
        // A product clicked in the bid list is always added with quantity 1.
        itemsCount = 1;
        addOrderItem(itemsCount);
    }


}
