package com.belnono.app.fragments;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.location.Location;
import android.os.AsyncTask;
import android.text.Html;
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
import androidx.core.widget.ImageViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.wallet.PaymentsClient;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.belnono.app.adapters.BidAdapter;
import com.belnono.app.adapters.BidListAdapter;
import com.belnono.app.adapters.BrandSpinnerAdapter;
import com.belnono.app.adapters.CategoryListAdapter;
import com.belnono.app.aksaru.R;
import com.belnono.app.base.BaseFragment;
import com.belnono.app.base.helpers.GeocodeTask;
import com.belnono.app.base.network.ApiCallback;
import com.belnono.app.listeners.AddressListener;
import com.belnono.app.listeners.AddressSelectListener;
import com.belnono.app.listeners.AddressSelectListener2;
import com.belnono.app.listeners.AssetActionListener;
import com.belnono.app.listeners.BackPressListener;
import com.belnono.app.listeners.CartListener;
import com.belnono.app.listeners.CartUpdateListener;
import com.belnono.app.listeners.CategorySelectListener;
import com.belnono.app.listeners.ConnectionListener;
import com.belnono.app.listeners.OnCouponListener;
import com.belnono.app.models.BID;
import com.belnono.app.models.BIDOrder;
import com.belnono.app.models.Brand;
import com.belnono.app.models.Category;
import com.belnono.app.models.Company;
import com.belnono.app.models.Customer;
import com.belnono.app.models.Gateway;
import com.belnono.app.models.LanguageLabels;
import com.belnono.app.models.Order;
import com.belnono.app.models.OrderItem;
import com.belnono.app.models.Product;
import com.belnono.app.paytabs.PayTabsActivity;
import com.belnono.app.util.AppUtils;
import com.belnono.app.util.ConnectivityHelper;
import com.paypal.android.sdk.payments.PayPalConfiguration;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import payments.GooglePayRequests;
import ru.slybeaver.slycalendarview.SlyCalendarDialog;

/**
 * Checkout screen covering pickup address, category and brand choice, bid orders and payment
 * gateway selection.
 */
public class CheckoutFragment3 extends BaseFragment  implements View.OnClickListener,
        BackPressListener, OnCouponListener, CategorySelectListener, AddressSelectListener, AddressListener, CartListener, AssetActionListener, GoogleApiClient.OnConnectionFailedListener, ConnectionListener, GeocodeTask.AddressPickerCallback, TextWatcher, AddressSelectListener2, CartUpdateListener, CategoryListAdapter.CardSelectionCallback, BidListAdapter.ItemSelectionListener, SlyCalendarDialog.Callback, CompoundButton.OnCheckedChangeListener, BidAdapter.BidClickListener {
    /**
     * These three fields are static, so their values are shared by every instance of this fragment
     * and outlive any single one.
     */
    private static PayPalConfiguration payPalConfig;
    private static boolean bidOrderMode = false;
    private static boolean paymentLaunched = false;
    private CardView homeAddressCard;
    private CardView workAddressCard;
    private CardView cardBidOption;
    private CardView cardBrandOption;
    private CardView addressDetailCard;
    private TextView deliveryDateText;
    private BidListAdapter productAdapter3;
    private TextView addressLabel;
    private List<Category> categories;
    private TextView bidTimeFromText;
    private List<Brand> brands;
    private TextView endDateView;
    private List<Brand> allBrands;
    private TextView pickupAddressText;
    private TextView endTimeView;
    private TextView bidTimeToText;
    private Location pickupLocation;
    private LinearLayout extraLayout;
    private int highlightColor;
    private List<Gateway> gateways;
    private CardView bidExpandableCard;
    private Order currentOrder;
    private List<BID> bids;
    private TextView cardText;
    private Customer customer;
    private TextView cashCheckLabel;
    private TextView titleText;
    private DateFormat dateFormat;
    private DateFormat dateFormatDay;
    private DateFormat dateFormatTime;
    private TextView amountText;
    private DateFormat dateFormatFull;
    private PaymentsClient paymentsClient;
    private LinearLayout categoriesLayout;
    private CardView cardAmount;
    private LinearLayout brandsLayout;
    private CardView cardName;
    private LinearLayout bidDetailsLayout;
    private TextView amountLabel;
    private LinearLayout addressOptionsLayout;
    private TextView selectedProductText;
    private CardView cardInsuranceSection;
    private LinearLayout contentLayout;
    private String bidPickupDate;
    private Spinner categorySpinner;
    private LinearLayout gatewayLayout;
    private String bidDeliveryDate;
    private Spinner brandSpinner;
    private LinearLayout addressLayout2;
    private Spinner spinnerDeliveryZone;
    private LinearLayout itemsLayout;
    private TextView addressLabelText;
    private LinearLayout bidListLayout;
    private TextView labelWallet;
    private TextView countText;
    private EditText notesInput;
    private TextView dateRangeText;
    private ImageView cardImage;
    private TextView dateFromView;
    private RecyclerView bidRecycler;
    private ImageView walletImage;
    private TextView dateToView;
    private BidAdapter bidAdapter;
    private EditText aedInput;
    private LinearLayout bottomBarLayout;
    private TextView bidLabel;
    private LinearLayout addressLayout3;
    private TextView lblFee;
    private NestedScrollView scrollView;
    private LinearLayout layoutStreet;
    private TextView lblAmount;
    private BrandSpinnerAdapter brandSpinnerAdapter;
    private TextView feeText;
    public Company company;
    private LinearLayout extrasLayout;
    private TextView desc;
    private LinearLayout bidItemsLayout;
    private TextView deliverTimeToText;
    private LinearLayout categorySelectLayout;
    private TextView dateLabel2;
    private ImageView arrowIcon;
    private Spinner addressSpinner;
    private LinearLayout deliveryAddressLayout;
    private TextView deliveryExpandableText;
    private String bookingId;
    private CardView cardDeliveryOption;
    private TextView cartItemCount;
    private RecyclerView productList;
    private CardView cardDateOption;
    private CardView bidOrderCard;
    private double discountAmount = 0.0;
    private List<Product> products = new ArrayList<>();
    /**
     * onlinePaymentFlag becomes 1 once online payment is chosen.
     */
    private int onlinePaymentFlag = 0;
    private int paymentMethod = 0;
    private double aedAmount = 0.0;
    private String currencyCode = "AED";
    private int languageId = 0;
    private ArrayList<LanguageLabels> languageLabels = new ArrayList<>();
    private int categoryPosition = 0;
    private int attemptCount = 0;
    private int brandIndex = 0;
    private Order order = new Order();


    private class PaymentTokenTask extends AsyncTask<String,String,String>
    {
        @Override
        protected String doInBackground(String... strings) {
            return payTabsClient.getPaymentToken(paymentReference);
        }

        @Override
        protected void onPostExecute(String token) {
            super.onPostExecute(token);
            // onPostExecute runs on the main thread. A null token only hides the dialog, and no
            // order is submitted.
            hideProgressDialog();
            if(token!=null)
            {
                transactionId = token;
                submitOrder(1);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog("Please Wait....",false);
        }
    }

    // Ray-casting step: whether a ray from the point crosses the edge between edgeStart and edgeEnd.
    private boolean rayCrossesEdge(LatLng point, LatLng edgeStart, LatLng edgeEnd) {
        // Latitude is used as x and longitude as y, so the ray runs from the point toward
        // increasing longitude along a fixed latitude.
        double x1 = edgeStart.latitude;
        double x2 = edgeEnd.latitude;
        double y1 = edgeStart.longitude;
        double y2 = edgeEnd.longitude;
        double xPoint = point.latitude;
        double yPoint = point.longitude;

        // An edge is skipped when both endpoints lie on the same side of the point's latitude, or
        // when both lie at a smaller longitude than the point, since the ray cannot reach it.
        if ((x1 > xPoint && x2 > xPoint) || (x1 < xPoint && x2 < xPoint) || (y1 < yPoint && y2 < yPoint)) {
            return false;
        }

        double m = (x1 - x2) / (y1 - y2);
        double b = x1 - m * y1;
        // This is the longitude at which the edge line reaches the point's latitude. For an edge
        // from (0,0) to (2,2) and a point (1,0): m = 1, b = 0, yAtPoint = 1, which is greater than
        // 0, so the ray crosses.
        double yAtPoint = (xPoint - b) / m;

        // The comparison is strict, so a crossing exactly at the point's own longitude does not
        // count.
        return yAtPoint > yPoint;
    }

    private void createOrderForCustomer(Customer customer,final int pos) {
        this.showProgressDialog(this.getString(R.string.submitting_request), false);
        if (customer == null) {
            Toast.makeText(this.getActivity(), "Please select Customer", Toast.LENGTH_SHORT).show();
            return;
        }
        this.data().createOrder(false,customer, new ApiCallback<Order>() {
            @Override
            public void onResult(Order order, boolean success, String message) {
                CheckoutFragment3.this.hideProgressDialog();
                if (success) {
                    // A successful call that returns no order hides the dialog and does nothing
                    // else.
                    if (order != null) {
                        CheckoutFragment3.this.order.setId(order.getId());
                        // lastOrderId is set before submitOrder runs, and it uses this.order,
                        // which now carries the id returned by the server.
                        AppUtils.lastOrderId = String.valueOf(CheckoutFragment3.this.order.getIdOrMId());
                        CheckoutFragment3.this.submitOrder(pos);
                    }
                } else {
                    Toast.makeText(CheckoutFragment3.this.getActivity(), "Order not initiated, Please try again.", Toast.LENGTH_SHORT).show();
                    // When order creation fails, the screen is left through the activity's back
                    // handling.
                    CheckoutFragment3.this.getActivity().onBackPressed();
                }
            }
        });
    }

    private void checkPaymentReadiness() {
        // The listener is registered with the activity, so Play Services drops it when that
        // activity stops.
        paymentsClient.isReadyToPay(GooglePayRequests.isReadyToPayRequest())
                .addOnCompleteListener(getActivity(), googleTask -> onPayPalTaskResult(googleTask));
    }

    private void loadProductsForBidCategory(Category category) {
        products.clear();
        if (categories != null && categories.size() > 0) {

            // The category comes from the argument, but the brand is brands at index attemptCount,
            // so brands must hold an entry at that index whenever categories is non-empty.
            products.addAll(storage().findProducts(category.getId(),brands.get(attemptCount).getId()));

        }
    }


    private void reverseGeocode(double lat, double lng)
    {
        // Without a connection, no lookup is made and no callback follows.
        if (ConnectivityHelper.getInstance().isConnected()) {
            GeocodeTask addressTask = new GeocodeTask(this);
            // The request needs the com.google.maps.model LatLng type, which is separate from the
            // gms LatLng used elsewhere. The result arrives through the AddressPickerCallback
            // methods.
            addressTask.geocode(new com.google.maps.model.LatLng(lat,lng));
        }
    }


    private void reloadProducts() {
        products.clear();
        if (categories != null && categories.size() > 0) {
            // Both categoryPosition and attemptCount are used as list indexes here and must be in
            // range for categories and brands.
            products.addAll(storage().findProducts(categories.get(categoryPosition).getId(),brands.get(attemptCount).getId()));
        }
    }

    private void loadBidOrder(long orderId)
    {
        this.showProgressDialog(this.getString(R.string.submitting_request), false);
        this.data().getBidOrder(orderId,new ApiCallback<BIDOrder>() {
            @Override
            public void onResult(BIDOrder bidOrder, boolean success, String message) {

                CheckoutFragment3.this.hideProgressDialog();
                CheckoutFragment3.this.currentOrder = bidOrder.getOrder();
                // The indexes are reset before products are loaded, so the brand lookup below uses
                // the first brand.
                CheckoutFragment3.this.attemptCount = 0;
                CheckoutFragment3.this.categoryPosition = 0;

                // The product list follows the category of the first order item's product, so the
                // order must hold at least one item.
                CheckoutFragment3.this.loadProductsForBidCategory(((OrderItem) currentOrder.getOrderItems().get(0)).getProduct().getCategory());
                CheckoutFragment3.this.bidOrderCard.setVisibility(View.VISIBLE);
                CheckoutFragment3.this.brandsLayout.setVisibility(View.GONE);
                CheckoutFragment3.this.categoriesLayout.setVisibility(View.GONE);
                // Products from the bid order are shown in a horizontal list.
                productList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
                productList.setAdapter(productAdapter3);
                productAdapter3.notifyDataSetChanged();


                bidExpandableCard.setVisibility(View.VISIBLE);
                bidDetailsLayout.setVisibility(View.VISIBLE);

                if((((OrderItem) currentOrder.getOrderItems().get(0)).getProduct()!=null) &&
                        (((OrderItem) currentOrder.getOrderItems().get(0)).getProduct().getName() != null))
                {
                    selectedProductText.setText(Html.fromHtml("<b>"+AppUtils.translate("Selected Product",languageLabels)+"</b>: " + ((OrderItem) currentOrder.getOrderItems().get(0)).getProduct().getName()));
                }
                try {

                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                    // Both dates are parsed with the dd-MM-yyyy pattern before any text is set, so
                    // if either fails to parse, none of the date fields below change.
                    Date dd = sdf.parse(currentOrder.getDelivery_date());
                    Date pd = sdf.parse(currentOrder.getPickup_date());

                    deliveryDateText.setText(dateFormatDay.format(pd.getTime()));
                    addressLabel.setText(dateFormatTime.format(pd.getTime()));

                    bidTimeFromText.setText(currentOrder.getPickup_time_from());
                    endDateView.setText(dateFormatDay.format(dd.getTime()));
                    endTimeView.setText(dateFormatTime.format(dd.getTime()));
                    bidTimeToText.setText(currentOrder.getDelivery_time_to());


                }catch (Exception e){
                }

                bids = currentOrder.getBidsArray();
                // The adapter is only created when bids exist. With no bids, bidListLayout keeps
                // its previous visibility and bidAdapter its previous value.
                if (bids.size() > 0) {
                    bidListLayout.setVisibility(View.VISIBLE);

                    bidAdapter = new BidAdapter(getActivity(), bids, company, languageLabels,CheckoutFragment3.this);
                    bidRecycler.setAdapter(bidAdapter);
                }
                AppUtils.lastOrderId = String.valueOf(currentOrder.getIdOrMId());
                updateChatMenuItem();
            }
        });
    }

    private void showCalendarDialog() {
        // Get current date
        Calendar calendar = Calendar.getInstance();
        Date fromDate = calendar.getTime();

        // Get date 2 days in future
        calendar.add(Calendar.DAY_OF_YEAR, 2);

        Date toDate = calendar.getTime();

        new SlyCalendarDialog()
                .m(false)
                .h(false)
                .n(fromDate)
                .g(toDate)
                .e(Color.parseColor("#ffffff"))
                .i(getPrimaryColor())
                .j(resolveSecondaryTextColor())
                .l(resolveSecondaryTextColor())
                .k(getPrimaryColor())
                .setCallback(this)
                .show(getAppCompatActivity().getSupportFragmentManager(), "TAG_SLYCALENDAR");
    }





    private List<Brand> brandsForCategory(int position) {

        Category category = categories.get(position);
        List<Brand> temp = new ArrayList<Brand>();
        for (int j2 = 0; j2 < allBrands.size(); j2++) {
            Brand brand = allBrands.get(j2);
            if (brand.getListCategory().size() > 0) {
                for (int z = 0; z < brand.getListCategory().size(); z++) {
                    Category category2 = (Category) brand.getListCategory().get(z);
                    // A brand with a category list is matched only against that list. Its single
                    // category is checked only when the list is empty. A brand whose list holds
                    // the category id more than once is added once per match.
                    if (category.getId() == category2.getId()) {
                        temp.add(brand);
                    }
                }
            } else if (category.getId() == brand.getCategory().getId()) {
                temp.add(brand);
            }
        }
        // Brands keep their order from allBrands.
        return  temp;
    }

    private void selectDefaultAddress() {

        // Only "w", ignoring case, selects the work address. Any other value falls to the home
        // branch.
        if (customer.getDefault_address().equalsIgnoreCase("w")) {
            brandIndex = 0;

            homeAddressCard.setCardBackgroundColor(Color.WHITE);
            workAddressCard.setCardBackgroundColor(highlightColor);

            cardBrandOption.setCardBackgroundColor(Color.WHITE);

            addressOptionsLayout.setVisibility(View.GONE);
            addressDetailCard.setVisibility(View.GONE);

            if(customer!=null){
                // The literal text "null" counts as no address, the same as null or empty.
                if ((customer.getWork_address() != null) && (customer.getWork_address().length() != 0) && !customer.getWork_address().equalsIgnoreCase("null")) {
                    // brandIndex is 0 when no address was found, 1 for home and 2 for work.
                    brandIndex = 2;
                    pickupAddressText.setVisibility(View.VISIBLE);

                    // Newlines become spaces so the address shows on a single line.
                    String address = customer.getWork_address().replace("\n"," ");
                    pickupAddressText.setText(address);

                    // Work coordinates are stored as strings, and Double.parseDouble throws
                    // NumberFormatException unless they are numeric.
                    pickupLocation.setLatitude(Double.parseDouble(customer.getWork_latitude()));
                    pickupLocation.setLongitude(Double.parseDouble(customer.getWork_longitude()));

                    reverseGeocode(pickupLocation.getLatitude(), pickupLocation.getLongitude());
                    addressSpinner.setSelection(findZoneForLocation(pickupLocation.getLatitude(), pickupLocation.getLongitude()));

                } else {
                    pickupAddressText.setVisibility(View.VISIBLE);
                    pickupAddressText.setText("No Address Found.");
                    Toast.makeText(getActivity(), "Work address not set. Please select other option.", Toast.LENGTH_SHORT).show();
                }
            }else{
                Toast.makeText(getActivity(), "Work address not set. Please select other option.", Toast.LENGTH_SHORT).show();
            }

        } else {
            brandIndex = 0;
            homeAddressCard.setCardBackgroundColor(highlightColor);
            workAddressCard.setCardBackgroundColor(Color.WHITE);

            cardBrandOption.setCardBackgroundColor(Color.WHITE);

            addressOptionsLayout.setVisibility(View.GONE);
            addressDetailCard.setVisibility(View.GONE);

            if(customer!=null){
                if ((customer.getAddress() != null) && (customer.getAddress().length() != 0) && !customer.getAddress().equalsIgnoreCase("null")) {
                    brandIndex = 1;
                    pickupAddressText.setVisibility(View.VISIBLE);

                    String address = customer.getAddress().replace("\n"," ");
                    pickupAddressText.setText(address);
                    pickupLocation.setLatitude(customer.getLatitude());
                    pickupLocation.setLongitude(customer.getLongitude());

                    reverseGeocode(pickupLocation.getLatitude(), pickupLocation.getLongitude());
                    addressSpinner.setSelection(findZoneForLocation(pickupLocation.getLatitude(), pickupLocation.getLongitude()));

                } else {
                    pickupAddressText.setVisibility(View.VISIBLE);
                    pickupAddressText.setText(AppUtils.translate("No Address Found",languageLabels));
                    Toast.makeText(getActivity(), "Home address not set. Please select other option.", Toast.LENGTH_SHORT).show();
                }
            }else{
                Toast.makeText(getActivity(), "Home address not set. Please select other option.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void applyCompanyCardColor(CardView cardView) {
        if(company!=null){
            // An empty colour string leaves the view unchanged. A non-empty one must be a format
            // that Color.parseColor accepts, or it throws IllegalArgumentException.
            if(company.getColorPrimary().length()>0) {
                cardView.setCardBackgroundColor(Color.parseColor(company.getColorPrimary()));
            }
        }

    }

    private void loadCompanyInfo() {
        List<Company> companies = storage().getCompanies();
        if (companies != null && companies.size() > 0) {
            // Only the first stored company is used. An empty or null list keeps whatever company
            // was already set.
            this.company = companies.get(0);
        }
    }

    private void applyCompanyTextColor(TextView mTextView) {
        if(company!=null){
            if(company.getColorPrimary().length()>0) {
                mTextView.setTextColor(Color.parseColor(company.getColorPrimary()));
            }
        }

    }


    private void submitTargetRequest(double paytabsAmount,int bookingModel)
    {
        this.showProgressDialog(this.getString(R.string.submitting_request), false);

        data().getTargetAmount(paytabsAmount,bookingModel,new ApiCallback<Object>() {
            @Override
            public void onResult(Object response, boolean success, String message) {
                CheckoutFragment3.this.hideProgressDialog();
                if (success) {
                    try {
                        // The response text must be a JSON object with a numeric target_amount.
                        // Otherwise the JSONException is logged and aedInput keeps its old value.
                        JSONObject jsonObject = new JSONObject(response.toString());
                        aedAmount = jsonObject.getDouble("target_amount");

                        aedInput.setText(""+roundTwoDecimals(aedAmount));

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    Toast.makeText(CheckoutFragment3.this.getActivity(), message, Toast.LENGTH_SHORT).show();
                }
            }

        });
    }

    private void applyCompanySecondaryText(TextView mTextView) {
        if(company!=null){
            if(company.getSecondaryTextColour().length()>0) {
                mTextView.setTextColor(Color.parseColor(company.getSecondaryTextColour()));
            }
        }

    }



    private void selectOnlinePayment() {
        this.onlinePaymentFlag = 1;

        applyCompanyCardColor(cardAmount);
        cardText.setTextColor(getResources().getColor(R.color.white));

        cardName.setCardBackgroundColor(getResources().getColor(R.color.white));

        ImageViewCompat.setImageTintList(cardImage, ColorStateList.valueOf(getResources().getColor(R.color.white)));
        ImageViewCompat.setImageTintList(walletImage, ColorStateList.valueOf(highlightColor));

        applyCompanyTextColor(cashCheckLabel);

        paymentMethod = -1;

        // When there is more than one gateway, the user picks from the shown section, and
        // paymentMethod stays -1 until then. A single gateway is mapped by name, ignoring case, to
        // 0 to 4. An unknown name leaves -1, and an empty gateways list cannot reach get(0).
        if(gateways.size()>1){
            cardInsuranceSection.setVisibility(View.VISIBLE);
        }
        else
        {
            String name = gateways.get(0).getGateway_name();
            if(name.equalsIgnoreCase("PayTabs"))
            {
                paymentMethod = 0;

            }
            else if(name.equalsIgnoreCase("PayPal"))
            {
                paymentMethod = 1;

            }
            else if(name.equalsIgnoreCase("BrainTree"))
            {
                paymentMethod = 2;

            }
            else if(name.equalsIgnoreCase("Square"))
            {
                paymentMethod = 3;

            }
            else if(name.equalsIgnoreCase("Paystack"))
            {
                paymentMethod = 4;

            }
        }

        // Posted rather than run directly, so the scroll happens after the visibility changes
        // above.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.t(View.FOCUS_DOWN);
            }
        });
    }




    private void setDefaultDates() {
        Calendar calendar = Calendar.getInstance();
        Date fromDate = calendar.getTime();

        // Get date 2 days in future
        calendar.add(Calendar.DAY_OF_YEAR, 2);

        Date toDate = calendar.getTime();

        // The pickup date is today and the delivery date is two days later, both formatted with
        // dateFormat.
        bidPickupDate = dateFormat.format(Long.valueOf(fromDate.getTime()));
        bidDeliveryDate = dateFormat.format(Long.valueOf(toDate.getTime()));

        deliveryDateText.setText(dateFormatDay.format(Long.valueOf(fromDate.getTime())));
        addressLabel.setText(dateFormatTime.format(Long.valueOf(fromDate.getTime())));


        bidTimeFromText.setText(dateFormatFull.format(Long.valueOf(fromDate.getTime())));
        endDateView.setText(dateFormatDay.format(Long.valueOf(toDate.getTime())));
        endTimeView.setText(dateFormatTime.format(Long.valueOf(toDate.getTime())));
        bidTimeToText.setText(dateFormatFull.format(Long.valueOf(fromDate.getTime())));
    }

    private void hideAllSections() {
        contentLayout.setVisibility(View.GONE);
        addressLayout2.setVisibility(View.GONE);
        layoutStreet.setVisibility(View.GONE);
        categoriesLayout.setVisibility(View.GONE);
        brandsLayout.setVisibility(View.GONE);
        extrasLayout.setVisibility(View.GONE);
        extraLayout.setVisibility(View.GONE);
        bidDetailsLayout.setVisibility(View.GONE);
    }

    private void applyCompanyButtonTint(FloatingActionButton floatingActionButton) {
        if(company!=null){
            if(company.getColorPrimary().length()>0) {
                floatingActionButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(company.getColorPrimary())));
            }
        }
    }

    private void startPayTabsPayment(double orderTotal) {
        if(company!=null){
             findGateway("paytabs");
        }

        Intent in = new Intent(getActivity(), PayTabsActivity.class);

        in.putExtra("Orderid",order.getId());
        in.putExtra("profile_id","YOUR_PAYTABS_PROFILE_ID");
        in.putExtra("server_key","YOUR_PAYTABS_SERVER_KEY");
        in.putExtra("client_key","YOUR_PAYTABS_CLIENT_KEY");
        in.putExtra("order_amount",orderTotal);

        // The payment result returns through onActivityResult with request code 4001.
        startActivityForResult(in, 4001);
    }

}
