/*
 * Shows one product full screen with its image, name, description and tax-inclusive price.
 * showProductDialog stores the product in the static selectedProduct before showing the dialog,
 * and onViewCreated reads it from there. The first stored company, loaded in onCreate, supplies
 * the currency code shown beside the price.
 */
package com.belnono.app.fragments.basket;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.github.chrisbanes.photoview.PhotoView;
import com.belnono.app.aksaru.R;
import com.belnono.app.database.realm.AppRealmStore;
import com.belnono.app.data.storage.SettingsHelper;
import com.belnono.app.models.Company;
import com.belnono.app.models.Product;
import com.belnono.app.models.SpecialPrices;
import com.belnono.app.util.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailsDialog extends DialogFragment {


    private PhotoView productPhoto;
    private TextView nameText,taxText,descriptionText,priceText;
    private ImageView closeButton;
    protected AppRealmStore companyRepository;
    private Company company;

    private SettingsHelper merchantRepository;

    private List<SpecialPrices> specialPrices = new ArrayList<>();


    /**
     * Static, so it is shared by every instance and keeps the last product passed in, even after
     * the dialog is dismissed.
     */
    public static Product selectedProduct;


    public static ProductDetailsDialog showProductDialog(FragmentManager fragmentManager,Product product) {

        final ProductDetailsDialog dialog = new ProductDetailsDialog();

        // Stored before show, so the value is in place by the time onViewCreated runs.
        selectedProduct = product;

        dialog.show(fragmentManager, "order_dialog");

        return dialog;

    }

    private void loadCompany(){

        List<Company> companies = companyRepository.getCompanies();

        if (companies != null && companies.size() > 0) {
            company = companies.get(0);

        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        companyRepository = new AppRealmStore();

        merchantRepository = new SettingsHelper(getActivity());

        loadCompany();

    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        return inflater.inflate(R.layout.activity_product_details, container, false);

    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null) {
            // Applied in onStart, once the dialog's window exists, to stretch the dialog over the
            // whole screen with the slide animation style.
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setWindowAnimations(R.style.AppTheme_Slide);
        }

    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);

        productPhoto =  rootView.findViewById(R.id.photo_view);
        closeButton =  rootView.findViewById(R.id.img_cross);
        taxText =  rootView.findViewById(R.id.txt_w_tax);
        nameText =  rootView.findViewById(R.id.tv_product_name);
        descriptionText =  rootView.findViewById(R.id.tv_product_description);
        priceText =  rootView.findViewById(R.id.tv_product_price);

        // Falls back to "AED" when no company is stored.
        String currencyCode = "AED";


        if (company != null){

            currencyCode = company.getCompany_currency().getCurrencyCode();
        }

        // With no product the views keep their layout text, and the close button still works.
        if (selectedProduct != null){

            ImageLoader2.load(selectedProduct.getImage_url(),R.drawable.default_image,productPhoto);

            nameText.setText(selectedProduct.getName());
            descriptionText.setText(selectedProduct.getDescription());


            taxText.setText("w TAX "+currencyCode);

            // tax is a percentage of the base price
            double price = selectedProduct.getPrice();
            // Example: a price of 100 with tax 5 gives 100 + 5 × 100 / 100 = 105.0.
            double priceWithTax = price + selectedProduct.getTax() * price / 100.0;

            // The raw double is shown without rounding or formatting, so 105 appears as "105.0".
            priceText.setText(""+priceWithTax);

        }

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dismiss();

            }
        });

    }



}
