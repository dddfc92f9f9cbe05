package com.belnono.app.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.AsyncTask;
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

import com.app.akplacepicker.models.AddressData;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.belnono.app.adapters.BidAdapter;
import com.belnono.app.adapters.BidListAdapter;
import com.belnono.app.adapters.CategoryListAdapter;
import com.belnono.app.adapters.ProductPickupAdapter;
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
import com.belnono.app.models.Category;
import com.belnono.app.models.Company;
import com.belnono.app.models.LanguageLabels;
import com.belnono.app.models.ObjectMeasures;
import com.belnono.app.util.AppUtils;
import com.paypal.android.sdk.payments.PayPalAuthorization;
import com.paypal.android.sdk.payments.PayPalConfiguration;
import com.paypal.android.sdk.payments.PaymentConfirmation;
import io.card.payment.CreditCard;
import java.util.ArrayList;

import org.json.JSONException;

import payment.ActivityResultHelper;

public class CheckoutFragment3 extends BaseFragment implements View.OnClickListener,
        BackPressListener,
        OnCouponListener,
        CategorySelectListener, AddressSelectListener,
        AddressListener, CartListener,
        AssetActionListener, GoogleApiClient.OnConnectionFailedListener, ConnectionListener, GeocodeTask.AddressPickerCallback,
        TextWatcher, AddressSelectListener2, CartUpdateListener, CategoryListAdapter.CardSelectionCallback,
        BidListAdapter.ItemSelectionListener, ru.slybeaver.slycalendarview.k_2.a, CompoundButton.OnCheckedChangeListener, BidAdapter.BidClickListener {
    private static boolean barcodeEnabled = false;
    private static boolean bidOrderMode = false;
    public static ObjectMeasures objectMeasures = new ObjectMeasures();
    public static int lastSelection = 0;

    public static int productId = 0;
    private ProductPickupAdapter productAdapter;

    private Spinner categorySpinner2;
    private TextView amountLabel, bidTimeToText;
    private Location pickupLocation;
    private LinearLayout contentLayout;
    private Location pickupLocation2;
    private LinearLayout categoryLayout;
    private String barcode = "";
    private Spinner brandSpinner;
    private static PayPalConfiguration payPalConfig;
    private GoogleMap dropoffMap, pickupMap;
    private LinearLayout addressLayout;
    private TextView pickupAddressText;
    private CardView addressCard;
    private TextView labelEmail;
    private TextView labelBilling;
    private Spinner addressSpinner;
    private EditText barcodeInput;
    private TextView addressText;

    private TextView deliveryFeeText;
    private TextView couponText;
    private CardView brandCard;
    private double discountAmount = 0;
    private LinearLayout deliveryAddressLayout;
    private TextView categoryExpandableText;

    private TextView labelBrand;

    private LinearLayout cardFooter;
    private LinearLayout addressLayout2;
    private CardView bidCard;
    private CardView summaryCard;

    private Location bidLocation;
    private TextView bidAddressText;

    private CardView cardOrder;
    private LinearLayout bottomBarLayout;
    private ImageView cardImage;
    private TextView labelBidAddress;
    private SettingsHelper settingsHelper;
    private String paymentToken = "";
    private String transactionId = "";
    public Company company;
    private boolean categorySelected = false;
    private ArrayList<LanguageLabels> languageLabels = new ArrayList<>();
    private Category selectedCategory = null;

    @Override
    public void onCategorySelected2(Category category, int position) {
        categorySelected = true;
        selectedCategory = category;
        selectCategory(position);
    }

    public int getPrimaryColor() {
        int primaryColor = Color.parseColor("#7E57C2");
        if (company != null && company.getColorPrimary().length() > 0) {
            primaryColor = Color.parseColor(company.getColorPrimary());
        }
        return primaryColor;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1) {
            if (data != null) {
                if (resultCode == Activity.RESULT_OK) {
                    String address;
                    AddressData addressData = data.getParcelableExtra("ADDRESS_INTENT");
                    addressData.a();
                    address = addressData.d();
                    placeMarkerAndSetLocation(pickupMap, new LatLng(addressData.b(), addressData.c()), 13f, address, addressText, pickupLocation2);

                    if (selectedCategory != null && selectedCategory.getIs_pickup() == 1) {
                        labelEmail.setText("5");
                        labelBilling.setText("6");
                    } else {
                        labelEmail.setText("4");
                        labelBilling.setText("5");
                    }
                    brandCard.setVisibility(View.GONE);
                    addressLayout.setVisibility(View.GONE);
                    refreshOrderPanels(false);
                }

            }
        } else if (requestCode == 2) {
            if (data != null) {
                if (resultCode == Activity.RESULT_OK) {
                    String address;
                    AddressData addressData = data.getParcelableExtra("ADDRESS_INTENT");
                    addressData.a();
                    address = addressData.d();
                    setSelectedLocation(addressData.b(), addressData.c());
                    int zone = findZoneForLocation(addressData.b(), addressData.c());
                    addressSpinner.setSelection(zone);

                    placeMarkerAndSetLocation(dropoffMap, new LatLng(addressData.b(), addressData.c()), 13f, address, pickupAddressText, pickupLocation);
                    if (selectedCategory != null && selectedCategory.getIs_pickup() == 1) {
                        labelEmail.setText("5");
                        labelBilling.setText("6");
                    } else {
                        labelEmail.setText("4");
                        labelBilling.setText("5");
                    }
                    brandCard.setVisibility(View.GONE);
                    addressLayout.setVisibility(View.GONE);
                    refreshOrderPanels(false);
                }

            }
        } else if (requestCode == 5) {
            if (data != null) {
                if (resultCode == Activity.RESULT_OK) {
                    String address;
                    AddressData addressData = data.getParcelableExtra("ADDRESS_INTENT");
                    addressData.a();
                    address = addressData.d();
                    setSelectedLocation(addressData.b(), addressData.c());
                    int index = findZoneForLocation(addressData.b(), addressData.c());
                    addressSpinner.setSelection(index);
                    bidLocation.setLatitude(addressData.b());
                    bidLocation.setLongitude(addressData.c());
                    bidAddressText.setText(address);
                }
            }
        } else if (requestCode == 1001) {
            getMainActivity().setActiveFragment(this);
            if (data != null) {
                if (data.getStringExtra("type").equalsIgnoreCase("1")) {
                    barcode = data.getStringExtra("barcode");
                    barcodeInput.setText(barcode);
                    cardFooter.setVisibility(View.VISIBLE);
                    bidCard.setVisibility(View.VISIBLE);
                    objectMeasures = null;
                } else {
                    String label = data.getStringExtra("name");
                    String conf_level = data.getStringExtra("confidence");
                    String object_size = data.getStringExtra("object_size");
                    objectMeasures = (ObjectMeasures) data.getSerializableExtra("object_measures");
                    String confidence_level = AppUtils.getLabel("Confidence level", languageLabels);
                    barcodeInput.setText(label + "\n" + confidence_level + " " + AppUtils.formatNumber(conf_level, settingsHelper.getLanguage(getActivity())) + "% \n" + object_size);
                    cardFooter.setVisibility(View.VISIBLE);
                    bidCard.setVisibility(View.VISIBLE);
                    objectMeasures.setPosition(lastSelection);
                    objectMeasures.setProductID(productId);
                    objectMeasures.setDescription(label + " | " + confidence_level + " " + AppUtils.formatNumber(conf_level, settingsHelper.getLanguage(getActivity())) + "% \n" + object_size.replace("\n", " : "));

                    // Replace any earlier measurement of the same product and position
                    int index = findObjectMeasureIndex(productId, lastSelection);
                    if (index == -1) {
                        AppUtils.measuredObjects.add(objectMeasures);
                    } else {
                        AppUtils.measuredObjects.remove(index);
                        AppUtils.measuredObjects.add(objectMeasures);
                    }
                }
                if (productAdapter != null) {
                    productAdapter.notifyDataSetChanged();
                    refreshOrderPanels(true);
                }

            }
        } else if (requestCode == 1002) {
            getMainActivity().setActiveFragment(this);
            if (data != null && data.hasExtra("io.card.payment.scanResult")) {
                CreditCard scanResult = data.getParcelableExtra("io.card.payment.scanResult");

                // Never log a raw card number. Avoid displaying it, but if necessary use getFormattedCardNumber()
                String resultDisplayStr = "Card Number: " + scanResult.getFormattedCardNumber() + "\n";

                if (scanResult.isExpiryValid()) {
                    resultDisplayStr += "Expiration Date: " + scanResult.expiryMonth + "/" + scanResult.expiryYear + "\n";
                }

                if (scanResult.cvv != null) {
                    // Never log or display a CVV
                    resultDisplayStr += "CVV has " + scanResult.cvv.length() + " digits.\n";
                }

                if (scanResult.postalCode != null) {
                    resultDisplayStr += "Postal Code: " + scanResult.postalCode + "\n";
                }
                startCardPayment(scanResult.getFormattedCardNumber(), scanResult.expiryMonth, scanResult.expiryYear, scanResult.cvv);

            }
        } else if (requestCode == 4001) {
            if (data != null && data.getExtras() != null) {
                boolean result = data.getBooleanExtra("result", false);
                String token = data.getStringExtra("token");
                String transaction = data.getStringExtra("trans_ref");
                if (result) {
                    if (token != null && token.length() > 0) {
                        paymentToken = token;
                    } else {
                        paymentToken = "";
                    }
                    if (transaction != null && transaction.length() > 0) {
                        transactionId = transaction;
                    } else {
                        transactionId = "";
                    }
                    submitOrder(1);
                }

            }

        } else if (requestCode == 1001) {
            switch (resultCode) {

                case Activity.RESULT_OK:
                    PaymentConfirmation confirm = data
                            .getParcelableExtra("com.paypal.android.sdk.paymentConfirmation");
                    if (confirm != null) {
                        try {
                            startPayment(confirm.a().a().get("id").toString());
                        } catch (JSONException e) {
                            Toast.makeText(getActivity(), e.toString(), Toast.LENGTH_LONG).show();
                        }
                    }
                    break;

                case Activity.RESULT_CANCELED:
                    hideProgress();
                    break;

                case 2:
                    hideProgress();
                    break;
            }
        } else if (requestCode == 2001) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    // Retrieve the PayPalAuthorization from the intent
                    PayPalAuthorization auth = data
                            .getParcelableExtra("com.paypal.android.sdk.authorization");

                    if (auth != null) {

                        try {
                            auth.a();
                        } catch (Exception e) {
                            Toast.makeText(getActivity(), "Future payment Error: " + e.toString(), Toast.LENGTH_LONG).show();
                        }
                    }
                    break;
                case Activity.RESULT_CANCELED:
                    hideProgress();
                    Toast.makeText(getActivity(), "Payment has been cancelled", Toast.LENGTH_LONG).show();
                    break;

                case 2:
                    hideProgress();
                    Toast.makeText(getActivity(), "Probably the attempt to previously start the PayPalService had an invalid PayPalConfiguration,"
                            + " Please see the docs.", Toast.LENGTH_LONG).show();
                    break;
            }
        } else if (requestCode == 51789) {
            ActivityResultHelper.handleResult(data, result -> handleCardResult(result));
        } else if (requestCode == 3001) {
            handlePaymentResult(resultCode, data);
        }
    }


    private class PaymentTokenTask extends AsyncTask<String, String, String> {


        @Override
        protected String doInBackground(String... params) {
            return payTabsClient.getTransactionReference(paymentReference);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            hideProgress();
            if (s != null) {
                transactionId = s;
                submitOrder(1);
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress("Please Wait....", false);

        }

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == com.belnono.app.aksaru.R.id.merchant_address) {
            useMerchantAddress(isChecked);
            if (isChecked) {
                deliveryAddressLayout.setVisibility(View.GONE);
            } else {
                deliveryAddressLayout.setVisibility(View.VISIBLE);
            }
        }
    }

}
