package com.belnono.app.fragments;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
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
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.hbb20.CountryCodePicker;
import com.belnono.app.aksaru.R;
import com.belnono.app.adapters.BidAdapter;
import com.belnono.app.adapters.CardAdapter;
import com.belnono.app.adapters.ItemAdapter;
import com.belnono.app.callbacks.AddressListener;
import com.belnono.app.callbacks.AddressSelectListener;
import com.belnono.app.callbacks.AddressSelectListener2;
import com.belnono.app.callbacks.AssetActionListener;
import com.belnono.app.callbacks.BackPressListener;
import com.belnono.app.callbacks.CartListener;
import com.belnono.app.callbacks.CartUpdateListener;
import com.belnono.app.callbacks.CategorySelectListener;
import com.belnono.app.callbacks.ConnectionListener;
import com.belnono.app.callbacks.OnCouponListener;
import com.belnono.app.customViews.CardViewPrimaryColor;
import com.belnono.app.data.BaseFragment;
import com.belnono.app.data.api.ApiCallback;
import com.belnono.app.data.storage.GeocodeTask;
import com.belnono.app.models.Customer;
import com.belnono.app.models.ObjectMeasures;
import com.belnono.app.models.Order;
import com.belnono.app.models.Zones;
import com.belnono.app.models.ZonesPrices;
import com.belnono.app.util.AppUtils;
import com.paypal.android.sdk.payments.PayPalConfiguration;
import com.shawnlin.preferencesmanager.PreferencesManager;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Checkout screen for an order. It receives the callbacks of its adapters, address pickers,
 * calendar, geocoding and connection handling through the interfaces listed here.
 */
public class CheckoutFragment3 extends BaseFragment implements View.OnClickListener, BackPressListener, OnCouponListener, CategorySelectListener,
        AddressSelectListener, AddressListener, CartListener, AssetActionListener, GoogleApiClient.OnConnectionFailedListener, ConnectionListener,
        GeocodeTask.AddressPickerCallback, TextWatcher, AddressSelectListener2, CartUpdateListener, CardAdapter.CardSelectionCallback, ItemAdapter.ItemSelectionListener,
        ru.slybeaver.slycalendarview.k_2.a, CompoundButton.OnCheckedChangeListener, BidAdapter.BidClickListener {

    /**
     * Both flags are static, so their values are shared by every instance of this fragment and
     * outlive any single one.
     */
    private static boolean barcodeEnabled = false;
    private static boolean bidOrderMode = false;
    private static PayPalConfiguration payPalConfig;
    private List<Zones> zoneList = new ArrayList<>();
    private com.belnono.app.adapters.CategoryAdapter2 bidAdapter2;
    private TextView cardText;
    private Typeface boldFont;
    private Typeface didactFont;
    private int highlightColor;
    private double grandTotal = 0.0;
    private CardView cardInsuranceSection;
    private TextView textTime;
    private ImageView checkIcon;
    private Spinner brandSpinner;
    private com.belnono.app.adapters.BrandSpinnerAdapter orderAdapter;
    private TextView totalText;
    private TextView receiverFromText;
    private List<ZonesPrices> zonePriceList = new ArrayList<>();
    private ImageView imageWeight;
    private TextView emailView;
    private TextView phoneView;
    private TextView loadProductsForCategory;
    private TextView pickupChangeLocationText;
    private TextView dateLabel;
    private CardView homeAddressCard;
    private TextView addressText;
    private TextView labelDelivery;
    private CardView cardPaymentSection;
    private EditText apartmentInput;
    private TextView fromLabel;
    private TextView aedLabel;
    private EditText codInput;
    private CountryCodePicker countryCodePicker;
    private CardView addressCard2;
    private TextView couponText;
    private TextView labelSpecial;
    private TextView cashCheckLabel;
    private LinearLayout cardLayout;
    private TextView labelCoupon;
    private TextView labelEmail;
    private TextView pickupOrderText;
    private TextView shippingText;
    private ImageView imageMap;
    private CardView aedCard;
    private TextView labelCart;
    private TextView dateRangeText;
    private CardView cardDropoffSection;
    private TextView labelPickup;
    private TextView labelCard;
    private CardView cardCart;
    private TextView detailText;
    private TextView feeText;
    private EditText confirmApartmentInput;
    private Order currentOrder;
    private FloatingActionButton fabAddDropoff;
    private TextView countText;
    private TextView labelOrderNumber;
    private ImageView bidCurrentIcon;
    private FloatingActionButton fabDriver;
    private CardView bidCard2;
    private CardView cardProductOption;
    private TextView categoryExpandableText;
    private FloatingActionButton fabShipping;
    private TextView decValueLabel;
    private TextView destinationChargesText;
    private TextView declareValueText;
    private TextView additionPriceLabel;
    private CardView cardDateSection;
    private FloatingActionButton fabSpecial;
    private TextView labelBrand;
    private TextView deliverExpandableText;
    private CardView cardCategorySection;
    private EditText notesInput;
    private ImageView bidOfficeIcon;
    private ImageView calendarIcon;
    private LinearLayout footerLayout;
    private TextView additionalPriceTotalText;
    private CardView cardService;
    private ImageView bankImage;
    private TextView labelBilling;
    private CardView homeAddressCard2;
    private TextView notesText;
    private ImageView imagePayment;
    private TextView amountText;
    private CardView workAddressCard;
    private View contentView;
    private ImageView imageHeight;
    private TextView destinationChargeText;
    private CardView cardOrders;
    private TextView barcodeScanLabel;
    private FloatingActionButton fabStep5;
    private TextView labelWallet;
    private TextView labelAmount;
    private FloatingActionButton fabAddItem;
    private TextView deliveryExpandableText;
    private FloatingActionButton bidStepButton;
    private ImageView cardImage;
    private FloatingActionButton fabMoveNext;
    private FloatingActionButton fabRide;
    private CardView cardProduct;
    private CardView cardAddressSection;
    private EditText addressField;
    private TextView headPriceText;
    private TextView headerBar;
    private Customer customer;
    private EditText receiverNameInput;
    private TextView taxText;
    private String deliveryNote2 = "";
    private ImageView bidHomeIcon;
    private EditText declareAmountInput;
    private TextView textName;
    private CardView cardDateOption;
    private TextView additionalChargesText;
    private ImageView imageFare;
    private ImageView imageVehicle;
    private CardView bidCard;
    private TextView unitPriceText;
    private TextView dateLabel2;
    private LinearLayout addressLayout;
    private TextView labelPhone;
    private Order order = new Order();
    private TextView textWeight;
    private TextView receiverDateText;
    private CardView cardAmountCard;
    private CardView cardAmount;
    private TextView destinationHeadText;
    private TextView dateText;
    private TextView taxLabel;
    private TextView labelType;
    private TextView ratingView;
    private TextView bidExpandableText;
    private CardView brandCard;
    private TextView priceValueText;
    private TextView addressLabelText;
    private TextView addressLabel;
    private TextView changeLocationText;
    private TextView pickupHomeLocationText;
    private TextView shippingPriceLabel;
    private Spinner categorySpinner;
    private CardView addressDetailCard;
    private CardView cashCard;
    private TextView deliveryFeeText;
    private CardView cardPaymentName;
    private TextView getBidLabel;
    private TextView pickupWorkLocationText;
    private TextView pickupToText;
    private CardView cardBrandOption;
    private CardView cardStatusSection;
    private CardViewPrimaryColor cardPickupSection;
    private CardView cardCourierSection;
    private CardView cardName;
    private ImageView pickupIcon;
    private TextView descriptionText;
    private Spinner pickupZoneSpinner;

    /**
     * Applies the primary colour and the two asset fonts to the checkout views, then calls
     * refreshViews(). Some fields are bound here through findViewById, but others such as
     * headerBar, textName, the cards and the floating buttons are used without being looked up.
     * Those must already hold their views before this runs, or the first such call throws a
     * NullPointerException.
     */
    private void applyThemeToViews(View rootView) {
        highlightColor = getPrimaryColor();
        int secondaryTextColor = resolveSecondaryTextColor();

        // createFromAsset throws if the font file is not present in assets, so both file names
        // must match the packaged assets exactly.
        boldFont = Typeface.createFromAsset(getResources().getAssets(), "FredokaOne-Regular.ttf");
        didactFont = Typeface.createFromAsset(getResources().getAssets(), "DidactGothic-Regular.ttf");

        ratingView = rootView.findViewById(R.id.tvDateTime);
        ratingView.setTextColor(secondaryTextColor);
        ratingView.setTypeface(didactFont);

        totalText = rootView.findViewById(R.id.tv_vehicle);
        totalText.setTextColor(secondaryTextColor);
        totalText.setTypeface(didactFont);

        textTime = rootView.findViewById(R.id.tvCategory);
        textTime.setTextColor(secondaryTextColor);
        textTime.setTypeface(didactFont);

        shippingText = rootView.findViewById(R.id.tvBrand);
        shippingText.setTextColor(secondaryTextColor);
        shippingText.setTextColor(secondaryTextColor);
        shippingText.setTypeface(didactFont);

        countText = rootView.findViewById(R.id.tvProduct);
        countText.setTextColor(secondaryTextColor);
        countText.setTypeface(didactFont);

        headerBar.setBackgroundColor(highlightColor);

        ((CardView) rootView.findViewById(R.id.cvOrderId)).setCardBackgroundColor(highlightColor);
        ((CardView) rootView.findViewById(R.id.cvAddItem)).setCardBackgroundColor(highlightColor);
        ((CardView) rootView.findViewById(R.id.cvSubmit)).setCardBackgroundColor(highlightColor);
        ((CardView) rootView.findViewById(R.id.cvVehicleType)).setCardBackgroundColor(highlightColor);

        ImageViewCompat.setImageTintList(bidHomeIcon, ColorStateList.valueOf(getPrimaryColor()));
        ImageViewCompat.setImageTintList(bidOfficeIcon, ColorStateList.valueOf(getPrimaryColor()));
        ImageViewCompat.setImageTintList(bidCurrentIcon, ColorStateList.valueOf(getPrimaryColor()));

        cardOrders.setCardBackgroundColor(Color.WHITE);
        cardCart.setCardBackgroundColor(Color.WHITE);
        cardService.setCardBackgroundColor(getResources().getColor(R.color.accept));
        bidCard2.setCardBackgroundColor(highlightColor);
        homeAddressCard.setCardBackgroundColor(Color.WHITE);
        workAddressCard.setCardBackgroundColor(Color.WHITE);
        cardBrandOption.setCardBackgroundColor(Color.WHITE);
        addressDetailCard.setCardBackgroundColor(highlightColor);

        detailText = rootView.findViewById(R.id.txt_detail);
        detailText.setTextColor(highlightColor);
        detailText.setTypeface(didactFont);

        amountText = rootView.findViewById(R.id.tvAddress);
        amountText.setTextColor(secondaryTextColor);
        amountText.setTypeface(didactFont);

        loadProductsForCategory = rootView.findViewById(R.id.tvHomeLocation);
        loadProductsForCategory.setTextColor(highlightColor);
        loadProductsForCategory.setTypeface(didactFont);

        feeText = rootView.findViewById(R.id.tvWorkLocation);
        feeText.setTextColor(highlightColor);
        feeText.setTypeface(didactFont);

        dateLabel2 = rootView.findViewById(R.id.tvCurrentLocation);
        dateLabel2.setTypeface(didactFont);

        addressLabelText = rootView.findViewById(R.id.tvSubmit);
        addressLabelText.setTypeface(didactFont);

        changeLocationText = rootView.findViewById(R.id.tvChangeLocation);
        changeLocationText.setTypeface(didactFont);

        pickupHomeLocationText = rootView.findViewById(R.id.tvpHomeLocation);
        pickupHomeLocationText.setTextColor(highlightColor);
        pickupHomeLocationText.setTypeface(didactFont);

        pickupWorkLocationText = rootView.findViewById(R.id.tvPWorkLocation);
        pickupWorkLocationText.setTextColor(highlightColor);
        pickupWorkLocationText.setTypeface(didactFont);

        dateRangeText = rootView.findViewById(R.id.tvPCurrentLocation);
        dateRangeText.setTextColor(highlightColor);
        dateRangeText.setTypeface(didactFont);

        pickupChangeLocationText = rootView.findViewById(R.id.tvPChangeLocation);
        pickupChangeLocationText.setTypeface(didactFont);

        textName.setTextColor(secondaryTextColor);
        textName.setTypeface(didactFont);

        dateText.setTextColor(secondaryTextColor);
        dateText.setTypeface(didactFont);

        phoneView.setTextColor(secondaryTextColor);
        phoneView.setTypeface(didactFont);

        dateLabel.setTextColor(highlightColor);
        fromLabel.setTextColor(highlightColor);
        pickupToText.setTextColor(highlightColor);

        ImageViewCompat.setImageTintList(imageMap, ColorStateList.valueOf(highlightColor));
        ImageViewCompat.setImageTintList(imageVehicle, ColorStateList.valueOf(highlightColor));
        ImageViewCompat.setImageTintList(imageFare, ColorStateList.valueOf(highlightColor));

        receiverDateText.setTextColor(highlightColor);
        receiverFromText.setTextColor(highlightColor);
        descriptionText.setTextColor(highlightColor);

        ImageViewCompat.setImageTintList(calendarIcon, ColorStateList.valueOf(highlightColor));
        ImageViewCompat.setImageTintList(imageWeight, ColorStateList.valueOf(highlightColor));
        ImageViewCompat.setImageTintList(imageHeight, ColorStateList.valueOf(highlightColor));

        emailView.setTextColor(secondaryTextColor);
        emailView.setTypeface(didactFont);

        addressText.setTextColor(secondaryTextColor);
        addressText.setTypeface(didactFont);

        unitPriceText.setTextColor(highlightColor);
        unitPriceText.setTypeface(didactFont);

        textWeight.setTextColor(highlightColor);
        textWeight.setTypeface(didactFont);

        destinationChargeText.setTextColor(highlightColor);
        destinationChargeText.setTypeface(didactFont);

        additionalChargesText.setTextColor(highlightColor);
        additionalChargesText.setTypeface(didactFont);

        headPriceText.setTextColor(highlightColor);
        headPriceText.setTypeface(didactFont);

        additionPriceLabel.setTextColor(highlightColor);
        additionPriceLabel.setTypeface(didactFont);

        destinationHeadText.setTextColor(highlightColor);
        destinationHeadText.setTypeface(didactFont);

        taxLabel.setTextColor(highlightColor);
        taxLabel.setTypeface(didactFont);

        decValueLabel.setTextColor(highlightColor);
        decValueLabel.setTypeface(didactFont);

        priceValueText.setTextColor(highlightColor);
        priceValueText.setTypeface(didactFont);

        additionalPriceTotalText.setTextColor(highlightColor);
        additionalPriceTotalText.setTypeface(didactFont);

        destinationChargesText.setTextColor(highlightColor);
        destinationChargesText.setTypeface(didactFont);

        taxText.setTextColor(highlightColor);
        taxText.setTypeface(didactFont);

        declareValueText.setTextColor(highlightColor);
        declareValueText.setTypeface(didactFont);

        addressField.setTypeface(didactFont);

        countryCodePicker.setTypeFace(didactFont);

        deliveryFeeText.setTextColor(highlightColor);
        deliveryFeeText.setTypeface(didactFont);

        ImageViewCompat.setImageTintList(imagePayment, ColorStateList.valueOf(highlightColor));

        addressCard2.setCardBackgroundColor(highlightColor);

        ImageView imgPHome = rootView.findViewById(R.id.img_phome);
        ImageView imgPhome = rootView.findViewById(R.id.img_poffice);
        ImageView imgPCurrent = rootView.findViewById(R.id.img_pcurrent);
        ImageViewCompat.setImageTintList(imgPHome, ColorStateList.valueOf(highlightColor));
        ImageViewCompat.setImageTintList(imgPhome, ColorStateList.valueOf(highlightColor));
        ImageViewCompat.setImageTintList(imgPCurrent, ColorStateList.valueOf(highlightColor));

        ImageView imgHome = rootView.findViewById(R.id.img_home);
        ImageView imgOffice = rootView.findViewById(R.id.img_office);
        ImageView imgCurrent = rootView.findViewById(R.id.img_current);
        ImageViewCompat.setImageTintList(imgHome, ColorStateList.valueOf(highlightColor));
        ImageViewCompat.setImageTintList(imgOffice, ColorStateList.valueOf(highlightColor));

        pickupOrderText.setTextColor(secondaryTextColor);
        pickupOrderText.setTypeface(didactFont);

        labelCart.setTextColor(secondaryTextColor);
        labelCart.setTypeface(didactFont);

        codInput.setTypeface(didactFont);
        declareAmountInput.setTypeface(didactFont);
        apartmentInput.setTypeface(didactFont);
        confirmApartmentInput.setTypeface(didactFont);

        applySecondaryTextColor(apartmentInput);
        applySecondaryTextColor(confirmApartmentInput);
        applySecondaryTextColor(codInput);
        applySecondaryTextColor(declareAmountInput);
        applySecondaryTextColor(notesInput);
        applySecondaryTextColor(receiverNameInput);
        applySecondaryTextColor(addressField);

        tintIcon(R.drawable.imagecrd, (ImageView) rootView.findViewById(R.id.ivCategoryLeft));
        tintIcon(R.drawable.arrow24, (ImageView) rootView.findViewById(R.id.ivCategoryRight));
        tintIcon(R.drawable.imagecrd, (ImageView) rootView.findViewById(R.id.ivProductLeft));
        tintIcon(R.drawable.arrow24, (ImageView) rootView.findViewById(R.id.ivProductRight));
        tintIcon(R.drawable.imagecrd, (ImageView) rootView.findViewById(R.id.ivBrandyLeft));
        tintIcon(R.drawable.arrow24, (ImageView) rootView.findViewById(R.id.ivBrandyRight));

        labelDelivery.setTypeface(didactFont);
        deliverExpandableText.setTypeface(didactFont);
        labelBrand.setTypeface(didactFont);
        categoryExpandableText.setTypeface(didactFont);
        labelOrderNumber.setTypeface(didactFont);
        labelPickup.setTypeface(didactFont);
        labelCoupon.setTypeface(didactFont);
        notesText.setTypeface(didactFont);
        notesText.setTextColor(highlightColor);
        barcodeScanLabel.setTypeface(didactFont);
        barcodeScanLabel.setTextColor(highlightColor);
        labelWallet.setTypeface(boldFont);
        labelCard.setTypeface(boldFont);
        labelBilling.setTypeface(boldFont);
        labelAmount.setTypeface(boldFont);
        labelPhone.setTypeface(boldFont);
        labelEmail.setTypeface(boldFont);
        couponText.setTypeface(boldFont);

        ImageViewCompat.setImageTintList(bankImage, ColorStateList.valueOf(highlightColor));
        ImageViewCompat.setImageTintList(checkIcon, ColorStateList.valueOf(highlightColor));

        applyPrimaryTextColor(cashCheckLabel);
        applyPrimaryTextColor(cardText);
        applyPrimaryTextColor(labelSpecial);
        applyPrimaryTextColor(aedLabel);
        applyPrimaryButtonTint(fabAddItem);
        applySecondaryTextColor(labelDelivery);
        applyPrimaryButtonTint(fabAddDropoff);
        applySecondaryTextColor(deliverExpandableText);
        applyPrimaryButtonTint(fabRide);
        applySecondaryTextColor(labelBrand);
        applyPrimaryButtonTint(fabDriver);
        applySecondaryTextColor(categoryExpandableText);
        applyPrimaryButtonTint(fabSpecial);
        applySecondaryTextColor(labelOrderNumber);
        applyPrimaryButtonTint(fabStep5);
        applySecondaryTextColor(labelPickup);
        applyPrimaryButtonTint(fabShipping);
        applySecondaryTextColor(labelCoupon);
        applyPrimaryButtonTint(bidStepButton);
        applySecondaryTextColor(bidExpandableText);

        applyPrimaryCardColor(cardCourierSection);
        applyPrimaryCardColor(cardInsuranceSection);
        applyPrimaryCardColor(brandCard);
        applyPrimaryCardColor(cardPickupSection);
        applyPrimaryCardColor(cardProduct);
        applyPrimaryCardColor(cardStatusSection);
        applyPrimaryCardColor(cashCard);
        applyPrimaryCardColor(cardPaymentName);
        applyPrimaryCardColor(cardName);
        applyPrimaryCardColor(cardAddressSection);
        applyPrimaryCardColor(cardAmountCard);
        applyPrimaryCardColor(cardCategorySection);
        applyPrimaryCardColor(cardDateSection);

        deliveryExpandableText.setTypeface(didactFont);
        applyPrimaryCardColor(cardDropoffSection);
        applyPrimaryCardColor(aedCard);
        applyPrimaryCardColor(cardPaymentSection);

        updateSwitchColors(true);

        // This has to stay after applyPrimaryTextColor(cashCheckLabel) further up, so the white
        // set here is what remains on screen. Moved earlier, the primary text colour would replace
        // it.
        cashCheckLabel.setTextColor(getResources().getColor(R.color.white));
        cardAmount.setCardBackgroundColor(getResources().getColor(R.color.white));

        // cardText gets the primary text colour a second time here, after updateSwitchColors(true)
        // has run.
        applyPrimaryTextColor(cardText);
        ImageViewCompat.setImageTintList(cardImage, ColorStateList.valueOf(highlightColor));
        // The card details layout starts hidden each time the theme is applied.
        cardLayout.setVisibility(View.GONE);

        fabMoveNext = rootView.findViewById(R.id.img_move_next);
        // The next-step button is tinted with setColorFilter on its image, unlike the other
        // floating buttons, which go through applyPrimaryButtonTint.
        fabMoveNext.setColorFilter(highlightColor);

        // The zone footer is only shown when both zones and zone prices are loaded
        if (zoneList.size() > 0 && zonePriceList.size() > 0) {
            footerLayout.setVisibility(View.VISIBLE);
        } else {
            footerLayout.setVisibility(View.GONE);
        }

        // refreshViews() runs last, after every colour, font and visibility above has been set.
        refreshViews();
    }

    /**
     * Linear scan of the shared AppUtils.measuresList, keeping entries in list order. It always
     * returns a new list, never null, which is empty when nothing matches productId.
     */
    private ArrayList<ObjectMeasures> findMeasuresByProduct(long productId) {
        ArrayList<ObjectMeasures> measures = new ArrayList<>();
        if (AppUtils.measuresList.size() > 0) {
            for (int i = 0; i < AppUtils.measuresList.size(); i++) {
                ObjectMeasures measure = AppUtils.measuresList.get(i);
                if (measure.getProductID() == productId) {
                    measures.add(measure);
                }
            }
        }
        return measures;
    }

    /**
     * Only acts in bid mode. TextUtils.isEmpty is true for both null and "", so a missing stored
     * number skips the load. Any non-empty value goes through Long.parseLong, which throws
     * NumberFormatException unless the whole string is a valid long.
     */
    private void restoreBidOrder() {
        if (bidOrderMode) {
            String orderId = PreferencesManager.getString("bid_order_number");
            if (!TextUtils.isEmpty(orderId) && orderId.length() > 0) {
                loadBidOrder(Long.parseLong(orderId));
            }
        }
    }

    /**
     * Builds the payment bottom sheet. customer must be non-null, because its name and address are
     * read without a check.
     */
    private void showPaymentSheet() {
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.sheet_order, null);
        View closeButton = view.findViewById(R.id.close_sheet_button);
        ((TextView) view.findViewById(R.id.name)).setText(customer.getName());
        ((TextView) view.findViewById(R.id.address)).setText(customer.getAddress());
        ((TextView) view.findViewById(R.id.price)).setText("" + grandTotal);

        view.findViewById(R.id.pay_with_card_button).setOnClickListener(v -> onFirstOptionClicked(bottomSheetDialog, v));

        // The Google Pay button is also stored in contentView, so the field points at the button
        // of the most recently shown sheet.
        contentView = view.findViewById(R.id.pay_with_google_button);
        contentView.setOnClickListener(v -> onSecondOptionClicked(bottomSheetDialog, v));

        closeButton.setOnClickListener(v -> bottomSheetDialog.dismiss());

        bottomSheetDialog.setContentView(view);
        // BottomSheetBehavior.from needs the view's parent, which exists only after setContentView
        // above; calling it earlier would pass a null parent.
        BottomSheetBehavior<View> behavior = BottomSheetBehavior
                .from((View) view.getParent());

        // view.getHeight() is read inside the show listener because the sheet has been laid out by
        // then; read before show() it would still be 0.
        bottomSheetDialog.setOnShowListener(dialogInterface -> behavior.w0(view.getHeight()));
        // A cancelable sheet can also be dismissed by back press or an outside tap, in which case
        // neither payment option runs.
        bottomSheetDialog.setCancelable(true);
        bottomSheetDialog.show();
    }

    /**
     * Uses the device's default time zone and locale. Calendar.add carries across month and year
     * ends, so the last day of a year gives the first day of the next, formatted as dd-MM-yyyy.
     */
    private String getTomorrowDate() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        return formatter.format(calendar.getTime());
    }

    private void showMerchantIdError() {
        String error = getString(R.string.merchant_id_not_set_message);
        // The string resource is passed through Html.fromHtml, so markup in it is rendered in the
        // toast rather than shown as text.
        Toast.makeText(getActivity(), Html.fromHtml(error), Toast.LENGTH_LONG).show();
    }

    // Resolves the transaction id for the payment reference, then continues the order
    private class PaymentTokenTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... strings) {
            return payTabsClient.getTransactionId(paymentReference);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The loader is hidden before the null check, so it clears whether or not a
            // transaction id came back.
            hideLoader();
            // A null result only hides the loader. No transaction id is stored and submitOrder is
            // not called, so the order does not move forward.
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

    /**
     * Shows a non-cancellable loader while the request runs. Only onSuccess is handled here.
     */
    private void submitOrderRequest(long orderId) {
        String message = getString(R.string.submitting_request);
        showLoader(message, false);
        getApiService().submitRequest(orderId, new ApiCallback<Object>() {
            @Override
            public void onSuccess(Object response, boolean paginationEnd, String responseString) {
                hideLoader();
                // The shared AppUtils state is updated before closeCheckout(), so it already
                // reflects the submitted order when the screen closes. orderNumber goes back to
                // "-1".
                AppUtils.orderSubmitted = true;
                AppUtils.orderNumber = "-1";
                closeCheckout();
            }
        });
    }

    /**
     * Joins the descriptions with "\n" and leaves no trailing newline. For descriptions "Small"
     * and "Large" the result is "Small\nLarge". An empty list gives "". A null description is
     * appended as the text "null".
     */
    private String joinMeasureDescriptions(List<ObjectMeasures> measures) {
        StringBuffer buffer = new StringBuffer();
        for (ObjectMeasures measure : measures) {
            buffer.append(measure.getDescription());
            buffer.append("\n");
        }
        if (buffer.length() > 0) {
            // Every loop pass ends with "\n", so in a non-empty buffer the last newline is the
            // final character, and only that separator is removed.
            buffer.deleteCharAt(buffer.lastIndexOf("\n"));
        }
        return buffer.toString();
    }
}
