/*
 * Lists the customer's scheduled orders that can still be changed, fetched from the server for a
 * window of 24 months ending today. onCreate picks the stored company before the view exists, so
 * the adapter and onOrderSelected both see it. onViewReady sets up the header and list and then
 * starts the load. The result refills the same list the adapter holds. The fragment takes back
 * presses while it is showing and gives them up when an order is opened or the user goes back.
 */
package com.belnono.app.tracking;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnono.app.activities.MainActivity;
import com.belnono.app.adapters.OrdersAdapter;
import com.belnono.app.aksaru.R;
import com.belnono.app.base.BaseFragment;
import com.belnono.app.data.api.ApiCallback;
import com.belnono.app.data.storage.SettingsHelper;
import com.belnono.app.fragments.CreateOrderFragment2;
import com.belnono.app.fragments.basket.BasketFragment;
import com.belnono.app.listeners.BackPressListener;
import com.belnono.app.listeners.BackPressListener2;
import com.belnono.app.models.Company;
import com.belnono.app.models.LanguageLabels;
import com.belnono.app.models.Order;
import com.belnono.app.models.local.CustomerItemResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The customer's open orders: those of the last two years that are not yet confirmed (status
 * below 3), which can still be changed. Tapping one opens it in the sale ("Open Orders" of a
 * Retail Outlet company) or in the basket's edit mode ("Reschedule").
 */
public class PendingOrdersFragment extends BaseFragment implements BackPressListener, BackPressListener2 {

    private RecyclerView ordersRecycler;
    private TextView emptyText;
    private OrdersAdapter ordersAdapter;
    /**
     * The same list instance is handed to the adapter, so it is cleared and refilled in place
     * rather than replaced.
     */
    private List<Order> orders = new ArrayList<>();
    /**
     * Nothing in this fragment fills this list; the adapter receives it empty.
     */
    private ArrayList<LanguageLabels> labels = new ArrayList<>();
    /**
     * Stays null when no company is stored; onOrderSelected then takes the reschedule branch.
     */
    private Company company;

    public static PendingOrdersFragment newInstance() {
        PendingOrdersFragment fragment = new PendingOrdersFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the first stored company is used; a null or empty result leaves company null.
        List<Company> companies = getDatabase().getCompanies();
        if (companies != null && companies.size() > 0) {
            company = companies.get(0);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pending_orders;
    }

    @Override
    protected void onViewReady(View view, Bundle savedInstanceState) {
        // Registered on every view creation, so back presses reach onBackRequested while this
        // screen shows.
        getMainActivity().setBackPressListener(this);
        getCompatActivity().setTitle("");
        MainActivity.updateHeaderState(getString(R.string.pending_orders_title), false, true);
        // The shared header back image is pointed at the same handler as the device back button.
        MainActivity.backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackRequested();
            }
        });

        emptyText = view.findViewById(R.id.txt_empty);
        ordersRecycler = view.findViewById(R.id.recycler_orders);
        ordersRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // The selection is static and shared by all OrdersAdapter instances, so it is reset before
        // the new adapter is built. Otherwise a row index kept from an earlier list would carry
        // over.
        OrdersAdapter.selectedPosition = -1;
        ordersAdapter = new OrdersAdapter(orders, this, getActivity(), labels, company);
        ordersRecycler.setAdapter(ordersAdapter);

        loadOrders();
    }

    private void loadOrders() {
        // US locale keeps the digits ASCII whatever the default locale is, since these dates go to
        // the server.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Calendar cal = Calendar.getInstance();
        String endDate = format.format(cal.getTime());
        // Calendar moves back 24 months from now, so the start is the same day two years earlier
        // and the window includes today.
        cal.add(Calendar.MONTH, -24);
        String startDate = format.format(cal.getTime());

        showProgress(getString(R.string.loading), false);
        getApiClient().getCustomerItems(startDate, endDate, new ApiCallback<CustomerItemResponse>() {
            @Override
            public void onResult(CustomerItemResponse data, boolean success, String message) {
                // The progress is hidden before the isAdded check, so it also closes when the
                // reply comes after the fragment has left.
                hideProgress();
                // A late reply after detach would find no activity for the Toast and no attached
                // views, so it is dropped.
                if (!isAdded()) {
                    return;
                }
                // Cleared on success and on failure alike, so a failed load shows the empty text
                // instead of stale rows.
                orders.clear();
                if (success && data != null && data.getScheduled_orders() != null) {
                    for (Order order : data.getScheduled_orders()) {
                        // Orders without a status are skipped. Status ids 0, 1 and 2 are kept, and
                        // 3 and above are dropped.
                        if (order.getStatus() != null && order.getStatus().getId() < 3) {
                            orders.add(order);
                        }
                    }
                } else {
                    Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                }
                ordersAdapter.notifyDataSetChanged();
                // Shown exactly when no order passed the filter, including after a failed call.
                emptyText.setVisibility(orders.size() > 0 ? View.GONE : View.VISIBLE);
            }
        });
    }

    @Override
    public void onOrderSelected(Order order, int position) {
        // Cleared before navigating, so back presses on the next screen no longer reach this
        // fragment.
        getMainActivity().setBackPressListener(null);
        // The company type name is compared ignoring case; any other type, or no company, takes
        // the basket path.
        if (company != null && company.getCompany_type().getCompany_type_name().equalsIgnoreCase("Retail Outlet")) {
            getNavigator().openFragment(CreateOrderFragment2.newInstanceWithOrder(order), true, true);
        } else {
            // Reschedule: the basket's edit mode updates the saved order.
            new SettingsHelper(getActivity()).saveOrder(order);
            getNavigator().openFragment(BasketFragment.newInstance(getMainActivity(), true), true, true);
        }
    }

    @Override
    public void onBackRequested() {
        // When detached there is no activity to unregister from or press back on, so the call does
        // nothing.
        if (getActivity() != null) {
            getMainActivity().setBackPressListener(null);
            getActivity().onBackPressed();
        }
    }
}
