package com.belnono.app.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;

import belka.us.androidtoggleswitch.widgets.ToggleSwitch;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wallet.PaymentData;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.belnono.app.adapters.BidAdapter;
import com.belnono.app.adapters.BidListAdapter;
import com.belnono.app.adapters.CategoryListAdapter;
import com.belnono.app.activities.MainActivity;
import com.belnono.app.aksaru.R;
import com.belnono.app.base.BaseFragment;
import com.belnono.app.base.helpers.GeocodeTask;
import com.belnono.app.base.helpers.SettingsHelper;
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
import com.belnono.app.models.Company;
import com.belnono.app.models.Customer;
import com.belnono.app.models.LanguageLabels;
import com.belnono.app.models.Order;
import com.belnono.app.models.SpecialPrices;
import com.belnono.app.paytabs.PayTabsClient;
import com.belnono.app.square.SquareAvailability;
import com.belnono.app.square.SquareClient;
import com.belnono.app.util.AppUtils;
import com.paypal.android.sdk.payments.PayPalConfiguration;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Checkout screen that renders order totals, localises its labels and drives the PayTabs and
 * Square payment flows. It registers itself for the view, address, cart, category, bid, calendar
 * and connection callbacks listed below.
 */
public class CheckoutFragment3 extends BaseFragment implements
        View.OnClickListener,
        BackPressListener,
        OnCouponListener,
        CategorySelectListener,
        AddressSelectListener,
        AddressListener,
        CartListener,
        AssetActionListener,
        GoogleApiClient.OnConnectionFailedListener,
        ConnectionListener,
        GeocodeTask.AddressPickerCallback,TextWatcher, AddressSelectListener2, CartUpdateListener, CategoryListAdapter.CardSelectionCallback, BidListAdapter.ItemSelectionListener,ru.slybeaver.slycalendarview.k_2.a, CompoundButton.OnCheckedChangeListener, BidAdapter.BidClickListener{

    private FloatingActionButton fabAddItem;
    private FloatingActionButton fabAddDropoff;
    private FloatingActionButton fabRide;
    private FloatingActionButton fabDriver;
    private FloatingActionButton fabSpecial;
    private FloatingActionButton fabStep5;
    private FloatingActionButton fabShipping;
    private TextView labelWallet;
    private TextView labelCard;
    private TextView labelBilling;
    private TextView labelAmount;
    private TextView labelPhone;
    private TextView labelEmail;
    private TextView couponText;
    /**
     * Static, so the value is shared by every instance and survives the fragment. It is read when
     * startPayment builds the PayTabs client.
     */
    public static String payPalUsername = "";
    public static String customerNote = "";

    private static PayPalConfiguration payPalConfig;

    private TextView addressText;
    private EditText addressField;
    private LinearLayout addressLayout3;
    private TextView cardText;
    private TextView cashCheckLabel;
    private SwitchCompat compatSwitch;
    private ToggleSwitch partyToggle;
    private static boolean barcodeEnabled = false;
    private static boolean bidOrderMode = false;
    private CardView cardDelivery;
    private EditText notesInput, codInput;

    private SettingsHelper settingsHelper;
    private String couponMessage = "";
    private Customer customer;
    private TextView itemCountText;
    private TextView itemAmountText;
    private CardView summaryCard;
    private Menu optionsMenu;
    private TextView categoryExpandableText;
    private Menu chatMenu;
    private LinearLayout contentLayout;
    private Spinner brandSpinner;
    private EditText aedInput;
    private EditText amountInput;
    private double aedAmount = 0.00;
    private double grandTotal = 0.00;
    private TextView addressLabelText;
    private TextView deliverExpandableText;
    private TextView barcodeScanLabel;
    private TextView getQuoteLabel;
    private LinearLayout layoutCouponList;
    private TextView descriptionText;
    private EditText apartmentInput;
    private EditText confirmApartmentInput;
    private EditText receiverNameInput;
    private TextView additionPriceLabel;
    private TextView taxLabel;
    private TextView decValueLabel;
    private TextView amountLabel;
    private SquareClient squareClient;
    private PayTabsClient payTabsClient;
    private String paymentReference;
    public Company company;
    private String deliveryNote2 = "";
    private TextView notesText;
    private TextView skipScanLabel;
    private TextView headPriceText;
    private TextView destinationHeadText;
    private TextView labelDelivery;
    private TextView labelBrand;
    private TextView labelOrderNumber;
    private TextView labelPickup;
    private TextView labelCoupon;
    private ToggleSwitch dateToggle;
    private TextView fromLabel;
    private TextView pickupToText;
    private TextView labelPaymentDetail;
    private TextView deliveryDateText;
    private TextView dateLabel2;
    private TextView receiverDateText;
    private TextView receiverFromText;
    private TextView dateLabel;
    private TextView dateRangeText;
    private Typeface boldFont;
    private Typeface didactFont;
    private ArrayList<LanguageLabels> languageLabels= new ArrayList<>();
    private String searchHint = "Search Address";
    private String confirmHint  = "Confirm Address";
    private TextView applyPrimaryTextColor;
    private TextView applySecondaryTextColor;
    private TextView bidTimeFromText;
    private TextView bidTimeToText;
    private TextView endDateView;
    private TextView endTimeView;
    private List<SpecialPrices> specialPrices;
    private Order order= new Order();

    /**
     * Runs the PayTabs transaction off the main thread. It reads paymentReference, so startPayment
     * must set that field before executing the task.
     */
    private class PaymentTokenTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... strings) {
            return payTabsClient.createTransaction(paymentReference);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The dialog is hidden on both outcomes. A null result leaves the progress state
            // cleared and submits nothing.
            hideProgressDialog();
            if (result != null) {
                // The order is submitted only after a transaction id has been stored.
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

    /**
     * Must run before applyLabels, which re-formats the current text of the seven step labels
     * bound here.
     */
    private void bindStepViews(View view) {
        fabAddItem = view.findViewById(R.id.step_one);
        fabAddDropoff = view.findViewById(R.id.step_two);
        fabRide = view.findViewById(R.id.step_three);
        fabDriver = view.findViewById(R.id.step_four);
        fabSpecial = view.findViewById(R.id.step_five);
        fabStep5 = view.findViewById(R.id.step_six);
        fabShipping = view.findViewById(R.id.step_seven);
        labelWallet = view.findViewById(R.id.txt_step_one);
        labelCard = view.findViewById(R.id.txt_step_two);
        labelBilling = view.findViewById(R.id.txt_step_three);
        labelAmount = view.findViewById(R.id.txt_step_four);
        labelPhone = view.findViewById(R.id.txt_step_five);
        labelEmail = view.findViewById(R.id.txt_step_six);
        couponText = view.findViewById(R.id.txt_step_seven);
    }

    /**
     * Returns the first matching special price for the product. It returns 0.0 when there is no
     * customer, no price list or no match, so a real price of zero looks the same as "no special
     * price".
     */
    private double getSpecialPrice(int productId) {
        Customer currentCustomer = this.customer;
        // As a side effect this replaces the specialPrices field with the customer's current list
        // on every call.
        if (currentCustomer != null && (this.specialPrices = currentCustomer.getSpecialPrices()) != null) {
            for (int i = 0; i < this.specialPrices.size(); i++) {
                if (this.specialPrices.get(i).getProductId() == productId) {
                    return this.specialPrices.get(i).getPrice();
                }
            }
        }
        return 0.0d;
    }

    private void updateSwitchColors(boolean checked) {
        // Tinting is skipped on API levels below 16, where the switch keeps its default colours.
        if (Build.VERSION.SDK_INT >= 16) {
            // MULTIPLY blends the tint with the drawable. The thumb uses the primary colour when
            // checked and gray otherwise.
            this.compatSwitch.getThumbDrawable().setColorFilter(checked ? getPrimaryColor() : Color.GRAY, PorterDuff.Mode.MULTIPLY);
            // The track is light gray when unchecked and gray when checked.
            this.compatSwitch.getTrackDrawable().setColorFilter(!checked ? getResources().getColor(R.color.gray_light) : Color.GRAY, PorterDuff.Mode.MULTIPLY);
        }
    }

    private void updateTotals() {
        new DecimalFormat("#.00");
        // The item count shown here is taken from couponMessage.
        String itemCount = AppUtils.formatForLanguage(this.couponMessage, this.settingsHelper.getLanguageCode(getActivity()));
        this.itemCountText.setText(itemCount + " " + AppUtils.getLabel("items", this.languageLabels));
        this.itemCountText.setTypeface(this.didactFont);
        // The after-tax amount is formatted first and then parsed back, so grandTotal starts from
        // the formatted value.
        this.grandTotal = Double.valueOf(AppUtils.formatDecimal(String.valueOf(order.getAfterTax()))).doubleValue();
        // Double.parseDouble throws on a null or non-numeric destination charge, which aborts the
        // whole update.
        double parseDouble = Double.parseDouble(order.getDestination_charges());
        if (parseDouble != 0.0d) {
            // For example, an after-tax total of 50.0 and a destination charge of "5.5" give a
            // grandTotal of 55.5.
            this.grandTotal += parseDouble;
        }
        TextView textView = this.itemAmountText;

        textView.setText(AppUtils.getLabel("Total", this.languageLabels) + " " + AppUtils.formatForLanguage(String.valueOf(this.grandTotal), this.settingsHelper.getLanguageCode(getActivity())) + " " + this.company.getCompany_currency().getCurrencyCode());
        this.itemAmountText.setTypeface(this.boldFont);
        this.aedAmount = this.grandTotal;
        // String concatenation of a double drops trailing zeros, so 55.50 is written as "55.5",
        // unlike the label above.
        this.amountInput.setText("" + this.grandTotal);
        this.aedInput.setText("" + this.grandTotal);
        // A count of exactly "0" hides both the coupon list and the summary card. Any other value
        // leaves their visibility unchanged.
        if (this.couponMessage.equalsIgnoreCase("0")) {
            this.layoutCouponList.setVisibility(View.GONE);
            this.summaryCard.setVisibility(View.GONE);
        }
    }

    /**
     * A new PayTabs client is built on every call from the current static username and note.
     */
    private void startPayment(String reference) {
        // The reference must be stored before the task starts, because doInBackground reads it.
        this.payTabsClient = new PayTabsClient(getActivity(), true, payPalUsername, customerNote);
        this.paymentReference = reference;
        new PaymentTokenTask().execute();
    }

    private void applyLabels() {
        String languageCode = this.settingsHelper.getLanguageCode(getActivity());
        ArrayList<LanguageLabels> arrayList = this.languageLabels;
        // With a null or empty label list, nothing here runs. The views keep their layout text,
        // the hints keep their English defaults and cardDelivery stays visible.
        if (arrayList != null && arrayList.size() > 0) {
            MainActivity.updateHeader(AppUtils.getLabel("Rides", this.languageLabels), false);
            ArrayList<String> arrayList2 = new ArrayList<>();
            arrayList2.add(AppUtils.getLabel("SAME DAY", this.languageLabels));
            arrayList2.add(AppUtils.getLabel("NEXT DAY", this.languageLabels));
            this.dateToggle.setLabels(arrayList2);
            ArrayList<String> arrayList3 = new ArrayList<>();
            arrayList3.add(AppUtils.getLabel("SENDER", this.languageLabels));
            arrayList3.add(AppUtils.getLabel("RECEIVER", this.languageLabels));
            this.partyToggle.setLabels(arrayList3);
            this.labelDelivery.setText(AppUtils.getLabel("Pickup Info", this.languageLabels));
            this.deliverExpandableText.setText(AppUtils.getLabel("Delivery Info", this.languageLabels));

            this.labelBrand.setText(AppUtils.getLabel("Scan your item", this.languageLabels));
            this.categoryExpandableText.setText(AppUtils.getLabel("Category", this.languageLabels));

            this.labelOrderNumber.setText(AppUtils.getLabel("Product/ Services", this.languageLabels));

            this.labelPickup.setText(AppUtils.getLabel("Order Detail ", this.languageLabels));

            this.labelCoupon.setText(AppUtils.getLabel("Pickup Vehicle", this.languageLabels));
            this.dateLabel.setText(AppUtils.getLabel("Date", this.languageLabels));
            this.fromLabel.setText(AppUtils.getLabel("From", this.languageLabels));
            this.pickupToText.setText(AppUtils.getLabel("To", this.languageLabels));
            this.receiverDateText.setText(AppUtils.getLabel("Date", this.languageLabels));
            this.receiverFromText.setText(AppUtils.getLabel("From", this.languageLabels));
            this.descriptionText.setText(AppUtils.getLabel("To", this.languageLabels));
            TextView textView = this.labelWallet;
            // Each step label is re-formatted from its current text, so calling this again formats
            // text that was already formatted.
            textView.setText(AppUtils.formatForLanguage(textView.getText().toString(), languageCode));
            TextView textView2 = this.labelCard;
            textView2.setText(AppUtils.formatForLanguage(textView2.getText().toString(), languageCode));
            TextView textView3 = this.labelBilling;
            textView3.setText(AppUtils.formatForLanguage(textView3.getText().toString(), languageCode));
            TextView textView4 = this.labelAmount;
            textView4.setText(AppUtils.formatForLanguage(textView4.getText().toString(), languageCode));
            TextView textView5 = this.labelPhone;
            textView5.setText(AppUtils.formatForLanguage(textView5.getText().toString(), languageCode));
            TextView textView6 = this.labelEmail;
            textView6.setText(AppUtils.formatForLanguage(textView6.getText().toString(), languageCode));
            TextView textView7 = this.couponText;
            textView7.setText(AppUtils.formatForLanguage(textView7.getText().toString(), languageCode));

            this.applyPrimaryTextColor.setText(AppUtils.getLabel("Home", this.languageLabels));
            this.applySecondaryTextColor.setText(AppUtils.getLabel("Work", this.languageLabels));
            this.dateRangeText.setText(AppUtils.getLabel("Pickup", this.languageLabels));
            this.dateRangeText.setText(AppUtils.getLabel("Pickup", this.languageLabels));
            this.addressText.setHint(AppUtils.getLabel("Select Delivery Address", this.languageLabels));

            this.dateLabel2.setText(AppUtils.getLabel("Deliver", this.languageLabels));
            receiverNameInput.setHint(AppUtils.getLabel("Receiver Name", this.languageLabels));
            addressField.setHint(AppUtils.getLabel("Receiver's Number", this.languageLabels));

            this.cardText.setText(AppUtils.getLabel("Credit Card", this.languageLabels));

            this.cashCheckLabel.setText(AppUtils.getLabel("Cash", this.languageLabels));

            this.notesText.setText(AppUtils.getLabel("Object Scan", this.languageLabels));

            this.barcodeScanLabel.setText(AppUtils.getLabel("Barcode Scan", this.languageLabels));

            this.headPriceText.setText(AppUtils.getLabel("Unit Price", this.languageLabels));

            this.additionPriceLabel.setText(AppUtils.getLabel("Addition Price", this.languageLabels));

            this.destinationHeadText.setText(AppUtils.getLabel("Destination Price", this.languageLabels));

            this.taxLabel.setText(AppUtils.getLabel("TAX", this.languageLabels));

            this.decValueLabel.setText(AppUtils.getLabel("Dec Value", this.languageLabels));

            this.amountLabel.setText(AppUtils.getLabel("Price Details", this.languageLabels));

            notesInput.setHint(AppUtils.getLabel("Description or Notes (optional)", this.languageLabels));
            codInput.setHint(AppUtils.getLabel("Cash On Delivery (COD)", this.languageLabels));
            getQuoteLabel.setText(AppUtils.getLabel("Get Quote", this.languageLabels));
            addressLabelText.setText(AppUtils.getLabel("Place Order", this.languageLabels));
            skipScanLabel.setText(AppUtils.getLabel("Skip Scan", this.languageLabels));

            //set search and confirm address hints.
            searchHint = AppUtils.getLabel("Search Address", this.languageLabels);
            confirmHint = AppUtils.getLabel("Confirm Address", this.languageLabels);
            apartmentInput.setHint(AppUtils.getLabel("Apartment / Office#", this.languageLabels));
            confirmApartmentInput.setHint(AppUtils.getLabel("Apartment / Office#", this.languageLabels));

            // cardDelivery is hidden only on the localised path.
            cardDelivery.setVisibility(View.GONE);

        }
    }

    /**
     * Handles the Google Pay result. Any result other than RESULT_OK, including a cancel, reopens
     * the payment sheet.
     */
    private void handlePaymentResult(int resultCode, Intent intent) {
        if (resultCode == Activity.RESULT_OK) {
            // Square must be ready before the token is used. Otherwise the merchant error is shown
            // and the token is not read.
            if (!(SquareAvailability.isReady())) {
                showMerchantIdError();
                return;
            }
            PaymentData fromIntent = PaymentData.getFromIntent(intent);
            // A missing payment data object or token ends silently, with no error and no retry.
            if (fromIntent != null && fromIntent.getPaymentMethodToken() != null) {
                String token = fromIntent.getPaymentMethodToken().getToken();
                this.squareClient.submitToken(token);
                return;
            }
            return;
        }
        showPaymentSheet();
    }

    private void updateChatMenuItem() {
        Menu menu = this.chatMenu;
        // This does nothing until the menu is created and contains the chat item.
        if (!(menu == null || menu.findItem(R.id.ic_chat) == null)) {
            MenuItem findItem = this.chatMenu.findItem(R.id.ic_chat);
            Company currentCompany = this.company;
            // The chat item is visible only when a company is loaded and its chat flag is exactly
            // 1.
            if (currentCompany != null && currentCompany.getIs_chat_enabled() == 1) {
                findItem.setVisible(true);
            } else {
                findItem.setVisible(false);
            }
        }
    }

    private void updateObjectScanMenuItem() {
        Menu menu = this.optionsMenu;
        // Only the menu is null-checked. The company must already be set, and the menu must
        // contain the object-scan item.
        if (menu != null) {
            MenuItem findItem = menu.findItem(R.id.ic_object_scan);
            // The object-scan item and contentLayout are mutually exclusive: when one is visible,
            // the other is hidden.
            if( this.company.getIsMLKitenable() == 1 ) {
                findItem.setVisible(true);
                this.contentLayout.setVisibility(View.GONE);
            } else {
                findItem.setVisible(false);
                this.contentLayout.setVisibility(View.VISIBLE);
            }
        }
    }

}
