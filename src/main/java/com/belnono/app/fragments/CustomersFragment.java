/*
 * Lists every customer read from the local database and reacts to two row actions: opening a
 * customer's detail screen, or opening the customer's coordinates in a maps app. The list field is
 * filled in onViewReady and handed to the adapter together with this fragment. Back handling
 * follows the same register-then-clear pattern as the other screens.
 */
package com.belnono.app.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnono.app.activities.MainActivity;
import com.belnono.app.adapters.CustomersAdapter;
import com.belnono.app.aksaru.R;
import com.belnono.app.base.BaseFragment;
import com.belnono.app.listeners.BackPressListener;
import com.belnono.app.models.Customer;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the customers kept on this device. A row opens the customer's details; its map pin opens
 * the customer's location in a maps app.
 */
public class CustomersFragment extends BaseFragment implements BackPressListener {

    private RecyclerView customersRecycler;
    private CustomersAdapter customersAdapter;
    /**
     * The same list object is given to the adapter, so the adapter shows exactly what this
     * fragment loads into it.
     */
    private List<Customer> customers = new ArrayList<>();

    public static CustomersFragment newInstance() {
        CustomersFragment fragment = new CustomersFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_customers;
    }

    @Override
    protected void onViewReady(View view, Bundle savedInstanceState) {
        getMainActivity().setBackPressListener(this);
        getCompatActivity().setTitle("");
        MainActivity.updateHeaderState(getString(R.string.customers_title), false, true);
        MainActivity.backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackRequested();
            }
        });

        // Cleared before it is refilled because the field outlives the view; without this,
        // recreating the view would list each customer twice.
        customers.clear();
        customers.addAll(getDatabase().getCustomers());

        customersRecycler = view.findViewById(R.id.recycler_customers);
        customersRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // The adapter receives this fragment, which gives it access to the two public click
        // handlers below.
        customersAdapter = new CustomersAdapter(customers, this);
        customersRecycler.setAdapter(customersAdapter);
    }

    public void onCustomerClicked(Customer customer) {
        // The back listener is cleared here because CustomerDetailFragment registers its own in
        // its onViewReady.
        getMainActivity().setBackPressListener(null);
        getNavigator().openFragment(CustomerDetailFragment.newInstance(customer), true, true);
    }

    public void onCustomerLocationClicked(Customer customer) {
        // Builds the same "geo:lat,lng?q=lat,lng" URI as the detail screen; nothing opens when no
        // app can handle it.
        Uri location = Uri.parse("geo:" + customer.getLatitude() + "," + customer.getLongitude()
                + "?q=" + customer.getLatitude() + "," + customer.getLongitude());
        Intent intent = new Intent(Intent.ACTION_VIEW, location);
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivity(intent);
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
