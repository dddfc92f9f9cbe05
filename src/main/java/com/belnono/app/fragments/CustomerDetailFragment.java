/*
 * Shows one customer's details, passed in as a serialized Customer, and opens that customer's
 * coordinates in a maps app when the address is tapped. onViewReady registers this fragment as the
 * back handler, wires the header back image to the same path, reads the customer from the
 * arguments and fills the text views. openLocation reads the customer field, so it is only
 * reachable once that field is set.
 */
package com.belnono.app.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belnono.app.activities.MainActivity;
import com.belnono.app.aksaru.R;
import com.belnono.app.base.BaseFragment;
import com.belnono.app.listeners.BackPressListener;
import com.belnono.app.models.Customer;
import com.belnono.app.util.AppUtils;

/**
 * Shows a customer's details: name, contact person, phone numbers, email, address and balance.
 * Tapping the address opens the customer's location in a maps app.
 */
public class CustomerDetailFragment extends BaseFragment implements BackPressListener {

    /**
     * Read from the fragment arguments in onViewReady; stays null when no arguments were set, and
     * then every text view keeps its layout text.
     */
    private Customer customer;
    private TextView nameText, contactPersonText, phoneText, mobileText, emailText, addressText, areaText, balanceText;

    public static CustomerDetailFragment newInstance(Customer customer) {
        CustomerDetailFragment fragment = new CustomerDetailFragment();
        Bundle args = new Bundle();
        // Stored under the "customer" key, which onViewReady reads back, so the two keys must stay
        // the same.
        args.putSerializable("customer", customer);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_customer_detail;
    }

    @Override
    protected void onViewReady(View view, Bundle savedInstanceState) {
        // The fragment becomes the back handler while this screen is showing; onBackRequested
        // clears it again.
        getMainActivity().setBackPressListener(this);
        getCompatActivity().setTitle("");
        MainActivity.updateHeaderState(getString(R.string.customer_detail_title), false, true);
        MainActivity.backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackRequested();
            }
        });

        if (getArguments() != null) {
            customer = (Customer) getArguments().getSerializable("customer");
        }

        nameText = view.findViewById(R.id.txt_name);
        contactPersonText = view.findViewById(R.id.txt_contact_person);
        phoneText = view.findViewById(R.id.txt_phone);
        mobileText = view.findViewById(R.id.txt_mobile);
        emailText = view.findViewById(R.id.txt_email);
        addressText = view.findViewById(R.id.txt_address);
        areaText = view.findViewById(R.id.txt_area);
        balanceText = view.findViewById(R.id.txt_balance);

        if (customer != null) {
            nameText.setText(customer.getName());
            contactPersonText.setText(customer.getContactPerson());
            phoneText.setText(customer.getPhoneNumber());
            mobileText.setText(customer.getMobileNumber());
            emailText.setText(customer.getEmail());
            addressText.setText(customer.getAddress());
            areaText.setText(customer.getArea());
            balanceText.setText(AppUtils.formatPrice(customer.getBalance()));
            // The click listener is attached only inside the null check, so openLocation never
            // runs without a customer.
            addressText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openLocation();
                }
            });
        }
    }

    private void openLocation() {
        // A geo URI with the point repeated as the query; latitude 24.7 and longitude 46.6 give
        // "geo:24.7,46.6?q=24.7,46.6", which makes map apps drop a pin there.
        Uri location = Uri.parse("geo:" + customer.getLatitude() + "," + customer.getLongitude()
                + "?q=" + customer.getLatitude() + "," + customer.getLongitude());
        Intent intent = new Intent(Intent.ACTION_VIEW, location);
        // resolveActivity returns null when no installed app handles geo URIs, and then the tap
        // does nothing.
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    @Override
    public void onBackRequested() {
        // Skipped when the fragment is no longer attached; otherwise the fragment stops being the
        // registered back handler before the activity pops the screen.
        if (getActivity() != null) {
            getMainActivity().setBackPressListener(null);
            getActivity().onBackPressed();
        }
    }
}
