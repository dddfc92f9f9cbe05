/*
 * Lets the customer choose which saved address is the default: home "h", work "w" or other "o".
 * onViewReady loads the stored customer from preferences, labels each radio button with its
 * address and checks the current choice. onClick sends the chosen code to the server through
 * saveCustomer. On success it stores the returned customer, or the local one when none comes back,
 * and closes the screen.
 */
package com.belnono.app.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.belnono.app.activities.MainActivity;
import com.belnono.app.aksaru.R;
import com.belnono.app.base.BaseFragment;
import com.belnono.app.data.api.ApiCallback;
import com.belnono.app.listeners.BackPressListener;
import com.belnono.app.models.Customer;
import com.shawnlin.preferencesmanager.PreferencesManager;

/**
 * Picks which of the customer's addresses orders go to: home ("h"), work ("w") or other ("o").
 * The choice is saved on the server and in the stored customer, which the merchant screen reads.
 */
public class LocationFragment extends BaseFragment implements BackPressListener, View.OnClickListener {

    /**
     * Loaded from the "customer_pref" preference. While it is null the options keep their layout
     * labels and the save button does nothing.
     */
    private Customer customer;
    private RadioButton homeOption, workOption, otherOption;
    private TextView saveButton;

    public static LocationFragment newInstance() {
        LocationFragment fragment = new LocationFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_location;
    }

    @Override
    protected void onViewReady(View view, Bundle savedInstanceState) {
        getMainActivity().setBackPressListener(this);
        getCompatActivity().setTitle("");
        MainActivity.updateHeaderState(getString(R.string.location_title), false, true);
        MainActivity.backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackRequested();
            }
        });

        homeOption = view.findViewById(R.id.rb_home);
        workOption = view.findViewById(R.id.rb_work);
        otherOption = view.findViewById(R.id.rb_other);
        saveButton = view.findViewById(R.id.btn_save);
        saveButton.setOnClickListener(this);

        customer = PreferencesManager.getObject("customer_pref", Customer.class);
        if (customer != null) {
            homeOption.setText(getString(R.string.home_label) + "\n" + customer.getAddress());
            workOption.setText(getString(R.string.work_label) + "\n" + customer.getWork_address());
            otherOption.setText(getString(R.string.other_label) + "\n" + customer.getOther_address());
            // The comparison ignores case, and calling equalsIgnoreCase on the literal is
            // null-safe: a null or unknown code leaves all three options unchecked.
            String current = customer.getDefault_address();
            homeOption.setChecked("h".equalsIgnoreCase(current));
            workOption.setChecked("w".equalsIgnoreCase(current));
            otherOption.setChecked("o".equalsIgnoreCase(current));
        }
    }

    @Override
    public void onClick(View v) {
        if (v == saveButton && customer != null) {
            // Reads the buttons in the order home, work, other; the first checked one wins, and an
            // empty string means none is checked.
            String code = homeOption.isChecked() ? "h" : workOption.isChecked() ? "w" : otherOption.isChecked() ? "o" : "";
            // An empty code stops the save before any request is made.
            if (code.length() == 0) {
                Toast.makeText(getActivity(), "Please select an address", Toast.LENGTH_SHORT).show();
                return;
            }
            // The code is set on the held customer before the request. If the call fails, this
            // object keeps the new code while the stored preference stays unchanged.
            customer.setDefault_address(code);
            showProgress(getString(R.string.submitting_request), false);
            getApiClient().saveCustomer(customer, 0, new ApiCallback<Customer>() {
                @Override
                public void onResult(Customer data, boolean success, String message) {
                    hideProgress();
                    if (success) {
                        // The server's copy is preferred so that any fields it changed are kept;
                        // the local customer is the fallback when the response body is null.
                        PreferencesManager.putObject("customer_pref", data != null ? data : customer);
                        onBackRequested();
                    } else {
                        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                    }
                }
            }, true, null);
        }
    }

    @Override
    public void onBackRequested() {
        if (getActivity() != null) {
            getMainActivity().setBackPressListener(null);
            getActivity().onBackPressed();
        }
    }
}
