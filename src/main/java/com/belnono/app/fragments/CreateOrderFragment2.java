/*
 * Runs the screen where a user builds, saves and confirms an order for one customer, made of
 * product items and coupon books, and shows running totals and the customer's credit figures.
 * onViewReady takes the order from its arguments (a serialized order, then a stored order id).
 * Failing that, it asks the server to create one for the known customer. refreshOrderDetails and
 * refreshOrderItems redraw the views and decide which buttons are usable. Items arrive as a sticky
 * EventBus list after the item screen is opened, and books are added from the spinner; each change
 * reruns OrderTotalsTask, which writes totals into the shared order field and ends in
 * updateTotalsText. saveOrder sends the edited order with updateOrder, switching the screen from
 * editing to confirming, and confirmOrder checks payment, credit and stock before confirming
 * online or storing the order locally unsynced.
 */
package com.belnono.app.fragments;

import android.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.maps.model.LatLng;
import com.belnono.app.adapters.CouponBookAdapter;
import com.belnono.app.adapters.CouponBookAdapter2;
import com.belnono.app.adapters.OrderItemAdapter;
import com.belnono.app.adapters.PaymentTypeAdapter;
import com.belnono.app.mlkitnew.LiveBarcodeScanningActivity;
import com.belnono.app.activities.MainActivity;
import com.belnono.app.aksaru.R;
import com.belnono.app.base.BaseFragment;
import com.belnono.app.data.api.ApiCallback;
import com.belnono.app.data.storage.AddressGeocoder;
import com.belnono.app.data.storage.LocationPermissionHelper;
import com.belnono.app.listeners.AddressListener;
import com.belnono.app.listeners.BackPressListener;
import com.belnono.app.listeners.CartListener;
import com.belnono.app.models.Coupon;
import com.belnono.app.models.CouponBook;
import com.belnono.app.models.Customer;
import com.belnono.app.models.Order;
import com.belnono.app.models.OrderItem;
import com.belnono.app.models.Product;
import com.belnono.app.models.SpecialPrices;
import com.belnono.app.models.Status;
import com.belnono.app.models.dto.OrderDTO;
import com.belnono.app.models.dto.OrderItemDTO;
import com.belnono.app.models.enums.PaymentType;
import com.belnono.app.models.local.VerfiyBookResponse;
import com.belnono.app.util.AppUtils;
import com.belnono.app.util.ConnectivityHelper;

import io.realm.RealmList;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CreateOrderFragment2 extends BaseFragment implements AddressListener, View.OnClickListener, BackPressListener, CartListener, AddressGeocoder.AddressCallback {

    // == Constants ==============================================================================

    private static final String ARG_ORDER = "order_id";
    /**
     * Bundle keys set by the factory methods; onViewReady checks the serialized order first, then
     * the stored order id, and uses the customer id only when no customer is known yet.
     */
    private static final String ARG_ORDER_OBJ = "order_obj";
    private static final String ARG_CUSTOMER = "customer_id";

    // == Static =================================================================================

    private static boolean customerLoading;
    /**
     * Static, so every instance shares it: each factory method overwrites it, and the latest call
     * decides whether loadCustomerOrder copies the customer's available asset quantity into
     * avlAssetQty.
     */
    private static boolean assetQtyEnabled;

    // == Fields =================================================================================

    RelativeLayout customerDetailLayout;
    RecyclerView orderItemsList;
    private OrderItemAdapter orderItemsAdapter;
    private CouponBookAdapter booksAdapter;

    private RecyclerView booksList;
    private CouponBookAdapter2 couponBooksAdapter;
    TextView orderNumberText;
    TextView customerNameText;
    TextView addressText;
    ImageView addressButton;
    TextView priceText;
    private TextView totalText;
    private TextView totalWithTaxText;
    private TextView taxText;
    private TextView creditLimitText;
    private TextView creditLimitLabel;
    private TextView balanceText;
    private TextView creditLevelText;
    TextView creditLevelLabel;

    private TextView subtotalText;
    private TextView totalAmountText;
    private TextView grandTotalText;
    private LinearLayout creditLimitLabelLayout;
    private LinearLayout creditLevelLabelLayout;
    private TextView phoneText;
    TextView vatIdText;
    private TextView qtyText;

    private CheckBox recurringCheck;

    TextView customerTypeText;
    RelativeLayout orderItemsLayout;
    TextView emptyViewText;
    ImageView saveButton;
    ImageView confirmButton;
    ImageView printButton;
    private Button addItemButton;
    private Button addBookButton;
    private LinearLayout orderSummaryLayout;
    private RelativeLayout signatureLayout;
    private LinearLayout signaturePadContainer;
    private LinearLayout finalButtonsLayout;

    EditText receivedAmount;
    private Spinner booksSpinner;
    private TextView emptyBooksText;

    /**
     * All coupon books in the local database, backing the books spinner; onClick reads the book at
     * the spinner position from this list, so it must be reloaded together with the spinner
     * adapter, as refreshCouponBooks does.
     */
    private List<CouponBook> couponBooks;
    private TextInputLayout receivedAmountLayout;
    private Spinner paymentSpinner;
    private TextInputLayout checkNoLayout;
    private EditText checkNoInput;

    /**
     * The order being edited, shared with OrderTotalsTask and the refresh methods; it is replaced
     * wholesale by the server's reply after createOrder, updateOrder and an online confirm.
     */
    Order order;
    /**
     * Starts as the database's selected customer, is replaced by the argument order's customer,
     * and showCustomer sets it again from the order whenever refreshOrderDetails runs with an
     * order.
     */
    Customer customer;
    /**
     * Special prices for the order's customer, reloaded from the database by showCustomer whenever
     * that customer's id is zero or more.
     */
    private List<SpecialPrices> specialPrices = new ArrayList<SpecialPrices>();
    /**
     * Available asset quantity passed to AddItemFragment; it stays 0 unless assetQtyEnabled was
     * set when the createOrder reply arrived.
     */
    private int avlAssetQty;

    /**
     * Address, latitude and longitude start as empty strings in onCreate and are sent as they
     * stand to createOrder and confirmOrder; the coordinates are filled in by location updates.
     */
    private String address;
    private String longitude;
    private String latitude;
    /**
     * Chooses the button state in refreshOrderItems: true (after createOrder or any added item)
     * enables Save and hides the confirmation area, false (after a successful saveOrder) enables
     * Confirm instead.
     */
    private boolean orderPersisted = false;
    /**
     * Outstanding amount set by showCustomer as total minus paid, falling back to 0 if that
     * computation throws.
     */
    private double dueAmount;

    // == Inner classes ==========================================================================

    private class OrderTotalsTask extends AsyncTask<Void, Void, Void> {

        /**
         * This recomputes quantity and totals from the items on the main thread before the task
         * runs, writing straight into order; onPostExecute then redraws the views.
         */
        @Override
        protected void onPreExecute() {

            List<OrderItem> items = order.getOrderItems();
            List<Coupon> coupon = order.getCoupons();

            if (order != null) {
                long qtySum = 0;
                double priceSum = 0;
                double afterTaxSum = 0;
                // Reset before the loop because totalPrice is built by adding each item's total
                // onto the value already stored, so a rerun starts from zero instead of doubling.
                order.setTotalPrice(0);

                for (OrderItem item : items) {
                    qtySum += item.getQuantity();
                    priceSum += item.getFinalPrice();
                    afterTaxSum += item.getAfterTax();
                    order.setTotalPrice(item.getTotalPrice() + order.getTotalPrice());
                }
                // Coupon worth is summed on its own and taken off the item price sum, e.g. final
                // prices 50 and 30 with one coupon worth 20 give priceSum 80, then 60 as
                // totalAfterDiscount.
                double couponSum = 0.0;
                if (coupon != null) {
                    for (Coupon cp : coupon) {
                        couponSum += cp.getWorth();
                    }
                }

                // The floor at zero applies to the item sum only, before the coupon worth is
                // subtracted.
                if (priceSum < 0) {
                    priceSum = 0;
                }

                priceSum -= couponSum;

                order.setTotalQty(qtySum);
                order.setTotalAfterDiscount(priceSum);

                // Offline, the tax figures come from the items: afterTax is their after-tax sum
                // and totalTax the gap to the discounted price, e.g. 63 after tax minus 60 gives
                // 3. Online, both keep the values the server put on the order.
                if (!ConnectivityHelper.getInstance().isConnected()) {
                    order.setAfterTax(afterTaxSum);
                    order.setTotalTax(order.getAfterTax() - order.getTotalAfterDiscount());
                }

            }
        }

        /**
         * No background work is done; the task only sequences onPreExecute, which recomputes
         * totals, and onPostExecute, which redraws them, both on the main thread.
         */
        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // The task can finish after the fragment has left its activity, so views and string
            // resources are touched only while it is still added.
            if (isAdded() && getActivity() != null) {
                priceText.setText(String.format(getString(R.string.price_aed), order.getTotalAfterDiscount()));
                totalText.setText(String.format(getString(R.string.total_price_aed), order.getTotalAfterDiscount()));
                qtyText.setText("" + String.valueOf(order.getTotalQty()));

                // A tax or after-tax figure of zero or less shows as "--" instead of a formatted
                // amount; refreshOrderDetails uses the same rule.
                if (order.getTotalTax() <= 0.0) {
                    taxText.setText("--");
                } else {
                    taxText.setText(String.format(getString(R.string.total_price_aed), order.getTotalTax()));
                }

                if (order.getAfterTax() <= 0.0) {
                    totalWithTaxText.setText("--");
                } else {
                    totalWithTaxText.setText(String.format(getString(R.string.total_price_aed), order.getAfterTax()));
                }

                // Runs last because updateTotalsText reads the totalAfterDiscount and afterTax
                // just written, together with the subtotal and balance texts already on screen.
                updateTotalsText();
            }
        }
    }

    // == Public methods =========================================================================

    @Override
    public void onCouponDelete(CouponBook couponBook, int position) {
        // Ignores a position that is no longer inside the order's book list; removal changes only
        // the local order until saveOrder sends the remaining book ids.
        if (position < order.getCouponBooks().size()) {
            order.getCouponBooks().remove(position);
            refreshCouponBooks();
        }
    }

    /**
     * An order with no items and no coupon books is offered for discard; any other order leaves
     * the screen unchanged.
     */
    @Override
    public void onBackRequested() {
        if (getActivity() != null) {
            if (order != null && order.getOrderItems() != null && order.getOrderItems().size() == 0 && order.getCouponBooks() != null && order.getCouponBooks().size() == 0) {
                // A detached fragment has no host for the dialog, so the back press is dropped.
                if (isDetached()) {
                    return;
                }

                AlertDialog dialog = new AlertDialog.Builder(getActivity(), R.style.MyAlertDialog)
                        .setMessage(getString(R.string.exit))
                        .setTitle(getString(R.string.discard_order))
                        .setPositiveButton(getString(R.string.discard), new DialogInterface.OnClickListener() {
                                     @Override
                               public void onClick(final DialogInterface dialog, int which) {
                                         showProgress(getString(R.string.submitting_request), false);
                                                               // Deletion goes to the server first; the callback
                                                               // then removes the local copy and leaves the screen
                                                               // whatever success flag the server returned.
                                                               getApiClient().deleteOrder(order.getId(), new ApiCallback<Object>() {
                                                                            @Override
                                                                            public void onResult(Object data, boolean success, String rawError) {
                                                                                        hideProgress();
                                                                                        getDatabase().deleteOrder(order.getId());
                                                                                        dialog.dismiss();
                                                                                        getMainActivity().setBackPressListener(null);
                                                                                        getActivity().onBackPressed();
                                                                                            }
                                                                                                                });
                                           }
                                                 }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                          @Override
                    public void onClick(DialogInterface dialog, int which) {
                                 dialog.dismiss();
                                 }
                                             }).create();
                dialog.show();
            } else {
                // This fragment stops being the back-press listener before forwarding; onResume
                // sets it again if the screen comes back.
                getMainActivity().setBackPressListener(null);
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }

        }
    }

    @Override
    protected void onViewReady(View view, Bundle savedInstanceState) {
        // The selected customer is only a starting point; the order arguments below replace it
        // with the order's own customer.
        customer = getDatabase().getSelectedCustomer();
        getMainActivity().setBackPressListener(this);
        getActivity().setTitle("");
        MainActivity.updateHeader(getString(R.string.title_create_order), false);

        // reference views
        customerDetailLayout = view.findViewById(R.id.co_customer_detail);
        orderNumberText = view.findViewById(R.id.co_order_number);
        customerNameText = view.findViewById(R.id.co_customer_name);
        addressText = view.findViewById(R.id.tv_cust_address);
        addressButton = view.findViewById(R.id.co_customer_address);
        qtyText = view.findViewById(R.id.co_qty);
        priceText = view.findViewById(R.id.co_price);
        totalText = view.findViewById(R.id.co_total);
        totalWithTaxText = view.findViewById(R.id.txt_totalamountwithTax);
        taxText = view.findViewById(R.id.txt_total_tax);
        customerTypeText = view.findViewById(R.id.co_customer_type);
        phoneText = view.findViewById(R.id.co_number);
        emptyViewText = view.findViewById(R.id.empty_view);
        emptyBooksText = view.findViewById(R.id.empty_books);
        creditLevelText = view.findViewById(R.id.txt_credit_level);
        creditLevelLabel = view.findViewById(R.id.label_credit_level);
        vatIdText = view.findViewById(R.id.customer_vatId);
        grandTotalText = view.findViewById(R.id.txt_total_with_taxs);
        orderItemsLayout = view.findViewById(R.id.order_items_layout);
        balanceText = view.findViewById(R.id.txt_previous_balance);
        creditLimitText = view.findViewById(R.id.txt_credit_limit);
        creditLimitLabel = view.findViewById(R.id.label_credit_limit);
        orderSummaryLayout = view.findViewById(R.id.orderSummary);
        creditLimitLabelLayout = view.findViewById(R.id.ll_label_credit_limit);
        creditLevelLabelLayout = view.findViewById(R.id.ll_label_credit_level);
        signatureLayout = view.findViewById(R.id.layout_signature_expandable);
        signaturePadContainer = view.findViewById(R.id.ll_signature_pad_container);
        finalButtonsLayout = view.findViewById(R.id.ll_final_buttons);
        saveButton = view.findViewById(R.id.co_save);
        confirmButton = view.findViewById(R.id.co_confirmed);
        printButton = view.findViewById(R.id.co_print);
        addItemButton = view.findViewById(R.id.co_add_item);
        addBookButton = view.findViewById(R.id.btn_add_book);
        receivedAmount = (EditText) view.findViewById(R.id.et_received_amount);
        paymentSpinner = (Spinner) view.findViewById(R.id.sp_payment_categary);
        recurringCheck = view.findViewById(R.id.co_recurring);
        checkNoInput = (EditText) view.findViewById(R.id.et_check_no);
        subtotalText = view.findViewById(R.id.suttotalTxt);
        totalAmountText = view.findViewById(R.id.txt_totalamount);

        booksSpinner = (Spinner) view.findViewById(R.id.sp_books);
        // The order == null checks keep an order this instance already holds, e.g. when the view
        // is rebuilt on return from the item screen, from being reloaded from the arguments.
        if (getArguments().containsKey(ARG_ORDER_OBJ) && order == null) {
            order = (Order) getArguments().getSerializable(ARG_ORDER_OBJ);
            customer = order.getCustomer();
        }

        if (getArguments().containsKey(ARG_ORDER) && order == null) {
            order = getDatabase().getOrder(getArguments().getLong(ARG_ORDER));
            customer = order.getCustomer();
        }

        // The customer-id argument is used only when neither the selected customer nor an order
        // supplied one.
        if (getArguments().containsKey(ARG_CUSTOMER) && customer == null) {
            customer = getDatabase().getCustomer(getArguments().getLong(ARG_CUSTOMER));
        }
        receivedAmountLayout = view.findViewById(R.id.til_received_amount);
        checkNoLayout = view.findViewById(R.id.til_check_no);

        // The spinner lists every coupon book in the local database, and onClick indexes
        // couponBooks by the spinner position, so both must come from the same load.
        couponBooks = getDatabase().getCouponBooks();
        booksAdapter = new CouponBookAdapter(getActivity(), couponBooks);
        booksSpinner.setAdapter(booksAdapter);
        // reference listeners
        saveButton.setOnClickListener(this);
        addItemButton.setOnClickListener(this);
        addressButton.setClickable(true);
        addressButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        printButton.setOnClickListener(this);
        signatureLayout.setOnClickListener(this);
        addBookButton.setOnClickListener(this);
        // reference lists
        orderItemsList = view.findViewById(R.id.co_order_list);
        booksList = view.findViewById(R.id.co_books_list);

        orderItemsList.setHasFixedSize(true);
        orderItemsList.setLayoutManager(new LinearLayoutManager(getActivity()));
        orderItemsList.setNestedScrollingEnabled(false);

        booksList.setHasFixedSize(true);
        booksList.setLayoutManager(new LinearLayoutManager(getActivity()));
        booksList.setNestedScrollingEnabled(false);


        // This runs once per screen when a customer is known and no order came from the
        // arguments, and the createOrder reply then sets order.
        if (customer != null && order == null && !customerLoading) {
            showProgress(getString(R.string.submitting_request), false);
            loadCustomerOrder(customer);
        }

        // Also runs while order is still null: refreshOrderItems then hides the items area until
        // the createOrder reply refreshes again.
        refreshOrderDetails();
    }

    @Override
    public void onAddressSelected(String address) {
        // Only stored; the address goes out with the next createOrder or confirmOrder call.
        this.address = address;
    }

    @Override
    public void editOrderItem(OrderItem item) {
        // Only orders with a status id below 3 can be edited, the same threshold that locks the
        // buttons in refreshOrderItems.
        if (order != null && order.getStatus().getId() < 3) {
            getMainActivity().setBackPressListener(null);
            // Registering before opening the item screen lets a sticky List<OrderItem> reach
            // onEvent; the current items are copied so the item screen gets its own list.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            List<OrderItem> items = new ArrayList<OrderItem>();
            items.addAll(order.getOrderItems());
            getNavigator().openFragment(AddItemFragment.newEditInstance(order.getCustomer().getId(), avlAssetQty, item.getProduct().getId(), item.getQuantity(), true, items), true, true);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {

        // Books are added from the spinner selection. With nothing selected the position is -1,
        // which passes the size check and makes get throw IndexOutOfBoundsException, caught below.
        if (R.id.btn_add_book == v.getId()) {
            int index = booksSpinner.getSelectedItemPosition();
            if (couponBooks.size() > index) {
                try {
                    final CouponBook book = couponBooks.get(index);
                    // Online, the server's verify reply decides whether the book is unsold (isSold
                    // 0); offline, the isSold flag of the stored book decides.
                    if (ConnectivityHelper.getInstance().isConnected()) {
                        if (book != null) {
                            long id = book.getId();
                            showProgress(getString(R.string.submitting_request), false);
                            getApiClient().verifyBook(id, new ApiCallback<VerfiyBookResponse>() {
                                @Override
                                public void onResult(VerfiyBookResponse data, boolean success, String rawError) {
                                    hideProgress();
                                    if (success && data != null) {
                                          if (data.getIsSold() == 0) {
                                            // The book is the one captured above and verified,
                                            // not the spinner position current when the reply
                                            // arrives.
                                            CouponBook cbook = book;
                                            // A book already in the order is refused and a missing
                                            // book list is reported as unavailable; otherwise the
                                            // book is appended and the list, subtotal and totals
                                            // are redrawn.
                                            if (order.getCouponBooks() != null && order.getCouponBooks().contains(cbook)) {
                                                Toast.makeText(getActivity(), getString(R.string.book_already_added), Toast.LENGTH_LONG).show();
                                            } else if (order.getCouponBooks() == null) {
                                                Toast.makeText(getActivity(), getString(R.string.book_not_available), Toast.LENGTH_LONG).show();
                                            } else {
                                                order.getCouponBooks().add(cbook);
                                                refreshCouponBooks();
                                            }
                                        } else {
                                            Toast.makeText(getActivity(), "Book already sold", Toast.LENGTH_LONG).show();
                                        }
                                    } else {
                                        Toast.makeText(getActivity(), rawError, Toast.LENGTH_LONG).show();
                                    }
                                }
                            });
                        }
                    } else {
                        if (book.getIsSold() == 0) {
                            order.getCouponBooks().add(book);
                            refreshCouponBooks();
                        } else {
                            Toast.makeText(getActivity(), "Book is already sold.", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (IndexOutOfBoundsException ex) {
                    ex.printStackTrace();
                }
            }
        }

        if (R.id.co_save == v.getId()) {
            getMainActivity().setBackPressListener(null);
            saveOrder();
        }

        // Same hand-off as editOrderItem but for a new item; order must already be set, since its
        // items and customer id are read here.
        if (R.id.co_add_item == v.getId()) {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            getMainActivity().setBackPressListener(null);
            List<OrderItem> items = new ArrayList<OrderItem>();
            items.addAll(order.getOrderItems());
            getNavigator().openFragment(AddItemFragment.newInstance(order.getCustomer().getId(), avlAssetQty, true, items), true, true);
        }

        // Opens the details screen for the order's customer; onResume makes this fragment the
        // back-press listener again when it returns.
        if (R.id.co_customer_address == v.getId()) {
            if (order != null && order.getCustomer() != null) {
                Customer currentCustomer = order.getCustomer();
                if (currentCustomer != null) {
                    getMainActivity().setBackPressListener(null);
                    getNavigator().openFragment(CustomerDetailFragment.newInstance(currentCustomer), true, true);
                } else {
                    Toast.makeText(getActivity(), "No Customer Found.", Toast.LENGTH_SHORT).show();
                }
            }

        }

        if (R.id.co_print == v.getId()) {
            // A receipt is built only for an order with a server id (not -1) that is marked
            // synced; the text is handed to the dialog through a static setter before it is shown.
            if (order.getId() != -1 && order.isSynced()) {
                String text = AppUtils.buildReceiptText(order);
                DialogFragment dialog = new ReceiptDialogFragment();
                ReceiptDialogFragment.setReceiptText(text);
                dialog.show(getFragmentManager(), "dialog");
            } else {
                Toast.makeText(getActivity(), "Local order cannot be printed.", Toast.LENGTH_LONG).show();
            }
        }

        if (R.id.co_confirmed == v.getId()) {
            getMainActivity().setBackPressListener(null);
            confirmOrder();
        }

        // Tapping the signature header toggles the pad between VISIBLE and GONE.
        if (R.id.layout_signature_expandable == v.getId()) {
            if (signaturePadContainer.getVisibility() == View.VISIBLE) {
                signaturePadContainer.setVisibility(View.GONE);
            } else {
                signaturePadContainer.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void onConnected(Bundle bundle) {
        // Location updates start once the Google API client reports a connection.
        super.onConnected(bundle);
        startLocationUpdates();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        super.onConnectionFailed(connectionResult);
    }

    @Override
    public void onConnectionSuspended(int i) {
        super.onConnectionSuspended(i);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Empty strings make the first createOrder call go out without a location; later updates
        // fill latitude and longitude.
        address = "";
        latitude = "";
        longitude = "";
        // Clearing the static flag lets this new instance request an order once in onViewReady.
        customerLoading = false;
        buildGoogleApiClient();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disconnects the location client and stops this fragment from receiving back presses once
        // it is gone.
        disconnectGoogleApi();
        getMainActivity().setBackPressListener(null);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(List<OrderItem> orderItems) {
        // Unregisters first so the subscription fires once per hand-off; each received item goes
        // through addOrderItem, which replaces a matching line.
        EventBus.getDefault().unregister(this);
        if (order != null && orderItems.size() > 0) {
            for (int i = 0; i < orderItems.size(); i++) {
                addOrderItem(orderItems.get(i));
                try {
                    String productName = orderItems.get(i).getProduct().getName();
                    if (productName.contains("Gallon") || productName.contains("Galon") || productName.contains("Gln")) {
                        orderItems.get(i).getQuantity();
                    }
                } catch (Exception e) {

                }
            }
        }
        // Sticky events stay on the bus until removed and are delivered again on the next
        // register, so they are cleared once processed.
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Override
    public void onLocationChanged(final Location location) {
        super.onLocationChanged(location);
        // Reads the base class's currentLocation after super handles the update; the coordinates
        // are kept as strings for the API calls and then reverse geocoded.
        if (currentLocation != null) {
            latitude = String.valueOf(currentLocation.getLatitude());
            longitude = String.valueOf(currentLocation.getLongitude());
            reverseGeocode();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        stopLocationUpdates();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 5004 with the first permission granted opens the barcode scanner; any
        // other result is ignored.
        if (requestCode == 5004
                && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openBarcodeScanner();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores this fragment as back-press listener, which navigating away cleared, and drops
        // an EventBus registration left by an item screen that sent nothing back.
        getMainActivity().setBackPressListener(this);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // The API client is rebuilt only with location permission, while startLocationUpdates is
        // called either way.
        if (LocationPermissionHelper.hasLocationPermission(this)) {
            buildGoogleApiClient();
        }
        startLocationUpdates();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_create_order;
    }

    // == Static =================================================================================

    public static CreateOrderFragment2 newInstance() {
        // Each factory sets the static assetQtyEnabled; all except newInstanceWithCustomerId force
        // it to true.
        CreateOrderFragment2 fragment = new CreateOrderFragment2();
        fragment.setArguments(new Bundle());
        assetQtyEnabled = true;
        return fragment;
    }

    public static CreateOrderFragment2 newInstanceWithOrderId(long id) {
        CreateOrderFragment2 fragment = new CreateOrderFragment2();
        Bundle args = new Bundle();
        args.putLong(ARG_ORDER, id);
        fragment.setArguments(args);
        assetQtyEnabled = true;
        return fragment;
    }

    /**
     * The only factory that lets the caller turn asset quantity off, e.g. false leaves avlAssetQty
     * at 0 for every item screen opened from this order.
     */
    public static CreateOrderFragment2 newInstanceWithCustomerId(long id, boolean assetEnabled) {
        CreateOrderFragment2 fragment = new CreateOrderFragment2();
        Bundle args = new Bundle();
        args.putLong(ARG_CUSTOMER, id);
        fragment.setArguments(args);
        assetQtyEnabled = assetEnabled;
        return fragment;
    }

    /**
     * Passes the whole order as a Serializable argument, which onViewReady prefers over an order
     * id.
     */
    public static CreateOrderFragment2 newInstanceWithOrder(Order order) {
        CreateOrderFragment2 fragment = new CreateOrderFragment2();
        Bundle args = new Bundle();
        args.putSerializable(ARG_ORDER_OBJ, order);
        fragment.setArguments(args);
        assetQtyEnabled = true;
        return fragment;
    }

    private void addOrderItem(OrderItem item) {

        if (order != null && item != null) {
            // Marks the order as edited, so the next refreshOrderItems enables Save and hides the
            // confirmation area.
            orderPersisted = true;
            // An edited item (same product) replaces its line instead of showing twice.
            order.getOrderItems().remove(item);
            // Removing and then adding moves a replaced item to the end of the list.
            order.getOrderItems().add(item);
            if (orderItemsAdapter != null) {
                orderItemsAdapter.notifyDataSetChanged();
            }
            // Totals are recomputed after every item change, reading the order's current items.
            new OrderTotalsTask().execute();
        }

    }

    private void confirmOrder() {
        // Checks run in sequence: received amount present, cheque number present when the selected
        // payment is Cheque (case ignored), credit allowance, then stock; the first failure sets
        // an error or toast and stops.
        if (receivedAmount.getText().toString().trim().length() == 0) {
            receivedAmount.setError(getString(R.string.error_field_required));
            receivedAmount.requestFocus();
        } else if (paymentSpinner.getSelectedItem() != null
                && paymentSpinner.getSelectedItem().toString().equalsIgnoreCase("Cheque")
                && checkNoInput.getText().length() == 0) {
            checkNoInput.setError(getString(R.string.error_field_required));
            checkNoInput.requestFocus();
        } else {

            // Both amounts are parsed from screen text; empty text counts as 0, and grandTotalText
            // holds "0" whenever afterTax is not positive.
            double grandTotal = Double.parseDouble(grandTotalText.getText().toString().length() > 0 ? grandTotalText.getText().toString() : "0");
            double received = Double.parseDouble(receivedAmount.getText().toString().length() > 0 ? receivedAmount.getText().toString() : "0");
            // check if customer category is a credit category (3 or 4) and grandTotal exceeds credit level
            if (customer.getCustomerCategory().getId() == 3L || customer.getCustomerCategory().getId() == 4L) {
                // The credit rule applies only when the grand total exceeds the credit level. With
                // a positive credit limit the level is taken off the total, e.g. total 500 and
                // level 200 require at least 300 received, while level -50 raises it to 550; with
                // a limit of 0 or less the full 500 is required.
                if (order.getCustomer() != null && grandTotal > order.getCustomer().getCreditLevel()) {
                    if (!(order.getCustomer().getCreditLimit() <= 0)) {
                        if (order.getCustomer().getCreditLevel() < 0) {
                            grandTotal += order.getCustomer().getCreditLevel() * -1;
                        } else {
                            grandTotal -= order.getCustomer().getCreditLevel();
                        }
                    }

                    if (received < grandTotal) {
                        receivedAmount.setError(String.format(getString(R.string.error_exceeding_limit), grandTotal));
                        receivedAmount.requestFocus();
                        return;
                    }
                }
            }

            String productname = "";
            List<Product> products = getDatabase().getProducts();
            // Each item is matched to a local product by id, and the first item whose quantity
            // exceeds inStock stops confirmation, e.g. 5 ordered against 3 in stock. Items with no
            // matching local product are not checked.
            if (order.getOrderItems().size() > 0) {
                for (int i = 0; i < order.getOrderItems().size(); i++) {
                    for (int j = 0; j < products.size(); j++) {
                        if (order.getOrderItems().get(i).getProduct().getId() == products.get(j).getId()) {
                            if (order.getOrderItems().get(i).getQuantity() > products.get(j).getInStock()) {
                                productname = products.get(j).getName();
                                Toast.makeText(getActivity(), "No enough " + productname + " available", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            break;
                        }
                    }
                }
            }

            // The spinner's payment name is stored on the order and mapped to its numeric code for
            // the server or the local record.
            order.setPaymentType(new PaymentType(paymentSpinner.getSelectedItem().toString()));
            paymentTypeCode(paymentSpinner.getSelectedItem().toString());
            // Online, the server confirms the order and its reply replaces and is saved over the
            // local one; offline, payment, cheque number and location are written onto the local
            // order, which gets a deliver status, is marked unsynced and saved, and the screen
            // closes.
            if (ConnectivityHelper.getInstance().isConnected()) {
                showProgress(getString(R.string.submitting_request), false);
                getApiClient().confirmOrder(order.getId(), Double.parseDouble(receivedAmount.getText().toString()), paymentTypeCode(paymentSpinner.getSelectedItem().toString()), checkNoInput.getText().toString().trim(), address, latitude, longitude, new ApiCallback<Order>() {
                    @Override
                    public void onResult(Order data, boolean success, String rawError) {
                        if (success && data != null) {
                            RealmList<OrderItem> orderItems = data.getOrderItems();
                            for (int i = 0; i < orderItems.size(); i++) {

                                OrderItem cry = orderItems.get(i);
                                if (cry.getDiscount() != null) {
                                    if (cry.getProduct() != null) {
                                        if (cry.getProduct() != null) {
                                            orderItems.get(i).getProduct().setInStock(cry.getProduct().getInStock());
                                        }
                                    }
                                }
                            }
                            data.setOrderItems(orderItems);
                            // The payment method is set from the spinner text on the reply before
                            // it is saved locally.
                            data.setPaymentMethod(paymentSpinner.getSelectedItem().toString());
                            getDatabase().saveOrder(data);
                            hideProgress();
                            order = data;
                            refreshOrderDetails();
                            printButton.setEnabled(true);
                        } else {
                            hideProgress();
                            try {
                                // Errors are read as a JSON object with a msg member, whose
                                // toString keeps JSON quoting; an HTML body gets a generic message
                                // and unparsable text is shown raw.
                                JsonObject object = new Gson().fromJson(rawError, JsonObject.class);
                                String msg = object.get("msg").toString();
                                if (msg.contains("<html>")) {
                                    Toast.makeText(getActivity(), "Server response incorrect", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception ex) {
                                Toast.makeText(getActivity(), rawError, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
            } else {
                order.setCheckNo(checkNoInput.getText().toString().trim());
                order.setLat(latitude);
                order.setLng(longitude);
                order.setAddress(address);
                order.setPayment_type(paymentTypeCode(paymentSpinner.getSelectedItem().toString()));
                order.setReceivedPayment(Double.parseDouble(receivedAmount.getText().toString()));
                order.setOfflineStatus(Status.createDeliverStatus());
                Toast.makeText(getActivity(), getString(R.string.order_saved_locally), Toast.LENGTH_SHORT).show();
                order.setSynced(false);
                getDatabase().saveOrder(order);
                getActivity().onBackPressed();
            }
        }

    }

    private void loadCustomerOrder(Customer customer) {
        // Set before the call and not cleared on failure, so onViewReady will not request another
        // order for this instance; onCreate clears it for a new instance.
        customerLoading = true;
        showProgress(getString(R.string.submitting_request), false);
        long userId = getDatabase().getUserId();
        if (customer == null) {
            hideProgress();
            Toast.makeText(getActivity(), "Please select Customer", Toast.LENGTH_SHORT).show();
        } else {
            // The server creates the order with the current address and coordinates, which may
            // still be the empty strings set in onCreate.
            getApiClient().createOrder(false, userId, customer.getId(), address, latitude, longitude, new ApiCallback<Order>() {
                @Override
                public void onResult(Order data, boolean success, String rawError) {
                    hideProgress();
                    if (success) {
                        orderPersisted = true;
                        order = data;
                        // avlAssetQty is taken from the customer only when assetQtyEnabled; the
                        // isAdded check keeps views untouched if the fragment left while waiting.
                        if (order.getCustomer() != null && assetQtyEnabled) {
                            avlAssetQty = order.getCustomer().getAvlAssetCustQty();
                        }
                        if (isAdded()) {
                            refreshOrderDetails();
                        }
                    } else {
                        Toast.makeText(getActivity(), "Customer is inActive, Please wait for approval", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    private void reverseGeocode() {
        // Skipped offline; the geocoder gets this fragment as its AddressCallback and the current
        // coordinates as a LatLng.
        if (ConnectivityHelper.getInstance().isConnected()) {
            AddressGeocoder geocoder = new AddressGeocoder(this);
            LatLng latLng = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
            geocoder.geocode(latLng);
        }
    }

    /**
     * Maps a payment name, case ignored, to its code: Cash 1, Cheque 2, Personal Credit 3, Company
     * Credit 4, Coupon Book 5; any other name, e.g. "Card", gives 0.
     */
    private int paymentTypeCode(String paymentTypeName) {
        int paymentCode;
        if (paymentTypeName.equalsIgnoreCase("Cash")) {
            paymentCode = 1;
        } else if (paymentTypeName.equalsIgnoreCase("Cheque")) {
            paymentCode = 2;
        } else if (paymentTypeName.equalsIgnoreCase("Personal Credit")) {
            paymentCode = 3;
        } else if (paymentTypeName.equalsIgnoreCase("Company Credit")) {
            paymentCode = 4;
        } else if (paymentTypeName.equalsIgnoreCase("Coupon Book")) {
            paymentCode = 5;
        } else {
            paymentCode = 0;
        }
        return paymentCode;
    }

    private void refreshCouponBooks() {
        // Both adapters are recreated rather than notified: the list shows the order's books, and
        // the spinner's list is reloaded from the database.
        couponBooksAdapter = new CouponBookAdapter2(order.getCouponBooks(), CreateOrderFragment2.this);
        booksList.setAdapter(couponBooksAdapter);

        couponBooks = getDatabase().getCouponBooks();
        booksAdapter = new CouponBookAdapter(getActivity(), couponBooks);
        booksSpinner.setAdapter(booksAdapter);

        // The empty-books text is only hidden here, never shown again.
        if (order != null && order.getCouponBooks() != null && order.getCouponBooks().size() > 0) {
            emptyBooksText.setVisibility(View.GONE);
        }

        // Subtotal is the after-tax price of the order's books, e.g. 105.0 and 52.5 give "157.5";
        // updateTotalsText later parses this text back into a number.
        double total = 0;

        for (CouponBook couponBook : order.getCouponBooks()) {
            total += couponBook.getPriceAfterTax();
        }

        subtotalText.setText(total + "");

        new OrderTotalsTask().execute();
    }

    private void showCustomer(Customer customer) {
        if (customer != null) {
            // set customer
            this.customer = customer;

            customerNameText.setText(customer.getName());
            vatIdText.setText("VAT ID: " + customer.getVatId());
            vatIdText.setVisibility(customer.getVatId().equalsIgnoreCase("") ? View.GONE : View.VISIBLE);
            phoneText.setText(customer.getPhoneNumber());
            if (customer.getCustomerType() != null) {
                customerTypeText.setText(customer.getCustomerType().getName());
            }

            try {
                dueAmount = customer.getTotal() - customer.getPaid();
            } catch (Exception ex) {
                ex.printStackTrace();
                dueAmount = 0;
            }

            balanceText.setText(AppUtils.formatPrice(customer.getBalance()));
            // Credit figures are shown only for customer categories 3 and 4, the categories
            // confirmOrder checks against the credit level; other customers get them hidden, with
            // the label layouts kept INVISIBLE so they still take up space.
            if (customer.getCustomerCategory() != null && (customer.getCustomerCategory().getId() == 3L || customer.getCustomerCategory().getId() == 4L)) {
                creditLimitText.setText(String.valueOf(customer.getCreditLimit()));
                creditLimitText.setVisibility(View.VISIBLE);
                creditLimitLabel.setVisibility(View.VISIBLE);
                creditLimitLabelLayout.setVisibility(View.VISIBLE);

                creditLevelText.setText(String.valueOf(customer.getCreditLevel()));
                creditLevelLabel.setVisibility(View.VISIBLE);
                creditLevelText.setVisibility(View.VISIBLE);
                creditLevelLabelLayout.setVisibility(View.VISIBLE);
            } else {
                creditLimitText.setVisibility(View.GONE);
                creditLimitLabel.setVisibility(View.GONE);
                creditLimitLabelLayout.setVisibility(View.INVISIBLE);

                creditLevelLabel.setVisibility(View.GONE);
                creditLevelText.setVisibility(View.GONE);
                creditLevelLabelLayout.setVisibility(View.INVISIBLE);
            }

            if (customer.getAddress() != null) {
                addressText.setText(customer.getAddress());
            }
            customerDetailLayout.setVisibility(View.VISIBLE);

            //fetch special prices
            if (order.getCustomer().getId() >= 0) {
                // Uses the order's customer id rather than the parameter, so order must be set
                // when this runs.
                specialPrices = getDatabase().getSpecialPrices(order.getCustomer().getId());
            }

            if (customer.getCustomerCategory() != null && customer.getCustomerCategory().getName() != null) {
                // The payment choices depend on the category name; the cheque number field appears
                // only for a category named Cheque, while confirmOrder requires a number whenever
                // Cheque is the selected payment.
                paymentSpinner.setAdapter(new PaymentTypeAdapter(getActivity(), customer.getCustomerCategory().getName()));
                if (customer.getCustomerCategory().getName().equalsIgnoreCase("Cheque")) {
                    checkNoLayout.setVisibility(View.VISIBLE);
                } else {
                    checkNoLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    private void refreshOrderDetails() {
        // Adapters and button state are set first, so the visibility rules there are in place
        // before the figures are filled in.
        refreshOrderItems();
        if (order != null) {

            qtyText.setText("" + String.valueOf(order.getTotalQty()));
            priceText.setText(String.valueOf(order.getTotalAfterDiscount()));
            orderNumberText.setText(String.valueOf(order.getIdOrMId()));

            double total = 0;

            // Book subtotal is recomputed here too, so updateTotalsText has a number to parse even
            // before any book change.
            if (order != null && order.getCouponBooks() != null) {
                for (CouponBook couponBook : order.getCouponBooks()) {
                    total += couponBook.getPriceAfterTax();
                }

                subtotalText.setText(total + "");
            }

            orderItemsList.setVisibility(View.VISIBLE);
            if (order.getOrderItems().size() == 0) {
                emptyViewText.setVisibility(View.VISIBLE);
            } else {
                emptyViewText.setVisibility(View.GONE);
            }

            if (order.getCouponBooks() != null && order.getCouponBooks().size() > 0) {
                emptyBooksText.setVisibility(View.GONE);
            }

            // The order's customer is shown, so the displayed customer follows the order once one
            // exists.
            showCustomer(order.getCustomer());
            priceText.setText(String.format(getString(R.string.price_aed), order.getTotalAfterDiscount()));
            totalText.setText(String.format(getString(R.string.total_price_aed), order.getTotalAfterDiscount()));
            qtyText.setText("" + String.valueOf(order.getTotalQty()));

            if (order.getTotalTax() <= 0.0) {
                taxText.setText("--");
            } else {
                taxText.setText(String.format(getString(R.string.total_price_aed), order.getTotalTax()));
            }

            if (order.getAfterTax() <= 0.0) {
                totalWithTaxText.setText("--");
            } else {
                totalWithTaxText.setText(String.format(getString(R.string.total_price_aed), order.getAfterTax()));
            }

            // The recurring box is cleared on every refresh, so saveOrder sends 1 only if the user
            // ticks it after the last refresh.
            recurringCheck.setChecked(false);

            // The figures just shown are the stored totals; the task recomputes them from the
            // items and redraws.
            new OrderTotalsTask().execute();
        }
    }

    private void refreshOrderItems() {
        if (order == null) {
            // With no order yet the items area is hidden and orderPersisted returns to false.
            orderItemsLayout.setVisibility(View.GONE);
            orderPersisted = false;
        } else {
            orderItemsAdapter = new OrderItemAdapter(order.getOrderItems(), this);
            orderItemsList.setAdapter(orderItemsAdapter);

            couponBooksAdapter = new CouponBookAdapter2(order.getCouponBooks(), this);
            booksList.setAdapter(couponBooksAdapter);

            orderItemsLayout.setVisibility(View.VISIBLE);
            // Status id 3 or more marks a finished order: Save, Confirm and Add Item are disabled,
            // Print is enabled and the summary is hidden.
            if (order.getStatus().getId() >= 3) {
                // locked order
                confirmButton.setEnabled(false);
                saveButton.setEnabled(false);
                addItemButton.setEnabled(false);
                printButton.setEnabled(true);
                orderSummaryLayout.setVisibility(View.GONE); // hide summary, show items only
            } else {
                // editable order
                if (orderPersisted) {
                    printButton.setEnabled(false);
                    confirmButton.setEnabled(false);
                    saveButton.setEnabled(true);
                } else {
                    printButton.setEnabled(false);
                    confirmButton.setEnabled(true);
                    saveButton.setEnabled(false);
                }
            }
            // if saved is enabled, then order is still being edited so we should hide the final confirmation buttons and signature pad
            if (saveButton.isEnabled()) {
                orderSummaryLayout.setVisibility(View.GONE);
                signatureLayout.setVisibility(View.GONE);
                finalButtonsLayout.setVisibility(View.GONE);
            } else {
                // A locked order keeps its summary hidden, but its signature area and final
                // buttons are still shown because Save is disabled.
                if (order.getStatus().getId() < 3) {
                    orderSummaryLayout.setVisibility(View.VISIBLE);
                }
                signatureLayout.setVisibility(View.VISIBLE);
                finalButtonsLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    private void openBarcodeScanner() {
        // Request code 101 reaches onActivityResult, which only passes it to the superclass.
        startActivityForResult(new Intent(getActivity(), LiveBarcodeScanningActivity.class), 101);
    }

    private void updateTotalsText() {

        // Total amount is books subtotal plus totalAfterDiscount plus balance, all parsed from
        // text, e.g. 157.5 + 60 + 10 gives "227.50"; the grand total uses afterTax instead of the
        // discounted price and shows "0" when afterTax is not positive. The "#.00" pattern drops a
        // leading zero, so 0.5 shows as ".50".
        double total = order != null ? order.getTotalAfterDiscount() : 0;
        DecimalFormat df = new DecimalFormat("#.00");
        totalAmountText.setText(df.format(Double.parseDouble(subtotalText.getText().toString()) + total + Double.parseDouble(balanceText.getText().toString())) + "");
        if (order != null) {
            if (order.getAfterTax() <= 0.0) {
                grandTotalText.setText("0");
            } else {
                total = order.getAfterTax();
                grandTotalText.setText(df.format(Double.parseDouble(subtotalText.getText().toString()) + total + Double.parseDouble(balanceText.getText().toString())) + "");
            }
        }
    }

    private void saveOrder() {
        // Builds the update request from the local order: one item DTO per line with product,
        // quantity, optional discount id, deposit and the extra, temp, regular and days fields,
        // plus lists of book and coupon ids.
        if (order != null) {
            showProgress(getString(R.string.submitting_request), false);
            OrderDTO dto = new OrderDTO();
            dto.setOrderId(order.getId());

            // The recurring flag goes into both the request and the local order.
            dto.setRecurring(recurringCheck.isChecked() ? 1 : 0);
            order.setRecurring(recurringCheck.isChecked() ? 1 : 0);

            for (OrderItem orderItem : order.getOrderItems()) {
                OrderItemDTO itemDTO = new OrderItemDTO();
                itemDTO.setProductId(orderItem.getProduct().getId());
                itemDTO.setQuantity(orderItem.getQuantity());
                if (orderItem.getDiscount() != null) {
                    itemDTO.setDiscountId(orderItem.getDiscount().getId());
                }
                itemDTO.setDepositAmount(orderItem.getDepositAmount());
                itemDTO.setIs_extra(orderItem.getIs_extra());
                itemDTO.setIs_temp(orderItem.getIs_temp());
                itemDTO.setIs_regular(orderItem.getIs_regular());
                itemDTO.setNo_of_days(orderItem.getNo_of_days());
                dto.getItems().add(itemDTO);
            }

            List<String> booksIds = new ArrayList<>();
            if (order.getCouponBooks() != null) {
                for (CouponBook book : order.getCouponBooks()) {
                    booksIds.add(String.valueOf(book.getId()));
                }
            }

            List<String> couponIds = new ArrayList<>();
            if (order.getCoupons() != null) {
                for (Coupon coupon : order.getCoupons()) {
                    couponIds.add(String.valueOf(coupon.getId()));
                }
            }

            Gson gson = new Gson();
            // Items, book ids and coupon ids are sent as JSON strings with every backslash
            // removed.
            dto.setItemsString(gson.toJson(dto.getItems()).replace("\\", ""));
            dto.setBooksJson(gson.toJson(booksIds).replace("\\", ""));
            dto.setCouponsJson(gson.toJson(couponIds).replace("\\", ""));

            getApiClient().updateOrder(dto, order, new ApiCallback<Order>() {
                @Override
                public void onResult(Order data, boolean success, String rawError) {
                    hideProgress();
                    if (success && data != null) {
                        // After a successful save, adding items and books is disabled and
                        // orderPersisted is cleared, so the refresh switches to the confirmation
                        // state.
                        addBookButton.setEnabled(false);
                        addItemButton.setEnabled(false);
                        orderPersisted = false;
                        // Stock counts are copied by index from the old items onto the reply's
                        // items, which assumes the reply lists the same items in the same order
                        // and no more of them.
                        for (int i = 0; i < data.getOrderItems().size(); i++) {
                            data.getOrderItems().get(i).getProduct().setInStock((order.getOrderItems().get(i).getProduct().getInStock()));
                        }
                        order = data;

                        refreshOrderDetails();
                        if (ConnectivityHelper.getInstance().isConnected()) {
                            Toast.makeText(getActivity(), getString(R.string.order_saved), Toast.LENGTH_LONG).show();
                        } else {
                            // Offline the toast says the order was stored locally, and Print is
                            // enabled.
                            Toast.makeText(getActivity(), getString(R.string.order_saved_locally), Toast.LENGTH_LONG).show();
                            printButton.setEnabled(true);
                        }
                    } else {
                        // On failure both add buttons are enabled again so editing can continue.
                        addBookButton.setEnabled(true);
                        addItemButton.setEnabled(true);
                    }
                }
            });
        }
    }

    //================================================================================
    // INNER CLASSES ================================================================
    //================================================================================

    public interface CustomerSelectListener {
        /**
         * Receives the customer that was chosen; onSelectionCleared reports that the choice was
         * removed.
         */
        void onCustomerSelected(Customer customer);

        void onSelectionCleared();
    }
}
