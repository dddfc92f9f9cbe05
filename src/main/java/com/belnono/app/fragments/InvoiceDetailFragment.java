/*
 * Shows one invoice, passed in as a JSON string, by finding the order it bills. Only the invoice
 * id is available when the view opens. loadInvoiceOrder asks the API for the customer's orders
 * over the last 24 months, and showOrder fills the tracking number, delivery date, status, item
 * lines and totals for each order whose invoice id matches. When several orders match, each
 * overwrites the fields and the last one stays on screen. When none matches, only the invoice
 * number is shown.
 */
package com.belnono.app.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.belnono.app.activities.MainActivity;
import com.belnono.app.aksaru.R;
import com.belnono.app.base.BaseFragment;
import com.belnono.app.data.api.ApiCallback;
import com.belnono.app.listeners.BackPressListener;
import com.belnono.app.models.Order;
import com.belnono.app.models.OrderItem;
import com.belnono.app.models.local.CustomerItemResponse;
import com.belnono.app.models.local.Invoices;
import com.belnono.app.util.AppUtils;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Shows one invoice: the order it bills (found among the customer's orders of the last two years
 * by its invoice id), with the items, the totals and the tax.
 */
public class InvoiceDetailFragment extends BaseFragment implements BackPressListener {

    /**
     * Parsed with Gson from the "invoice" argument; when it stays null, no request is made and
     * every field keeps its layout text.
     */
    private Invoices invoice;
    private TextView invoiceNumberText, orderNumberText, dateText, statusText, itemsText, subtotalText, taxText, totalText;

    /**
     * The invoice travels as a JSON string, not as a Parcelable, and is parsed back with Gson in
     * onViewReady.
     */
    public static InvoiceDetailFragment newInstance(String invoiceJson) {
        InvoiceDetailFragment fragment = new InvoiceDetailFragment();
        Bundle args = new Bundle();
        args.putString("invoice", invoiceJson);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_invoice_detail;
    }

    @Override
    protected void onViewReady(View view, Bundle savedInstanceState) {
        getMainActivity().setBackPressListener(this);
        getCompatActivity().setTitle("");
        MainActivity.updateHeaderState(getString(R.string.invoice_title), false, true);
        MainActivity.backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackRequested();
            }
        });

        invoiceNumberText = view.findViewById(R.id.txt_invoice_number);
        orderNumberText = view.findViewById(R.id.txt_order_number);
        dateText = view.findViewById(R.id.txt_date);
        statusText = view.findViewById(R.id.txt_status);
        itemsText = view.findViewById(R.id.txt_items);
        subtotalText = view.findViewById(R.id.txt_subtotal);
        taxText = view.findViewById(R.id.txt_tax);
        totalText = view.findViewById(R.id.txt_total);

        if (getArguments() != null) {
            invoice = new Gson().fromJson(getArguments().getString("invoice"), Invoices.class);
        }
        if (invoice != null) {
            invoiceNumberText.setText(String.valueOf(invoice.getId()));
            loadInvoiceOrder();
        }
    }

    private void loadInvoiceOrder() {
        // The date format uses Locale.US so the digits and separators are always ASCII, whatever
        // the device locale is.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Calendar cal = Calendar.getInstance();
        String endDate = format.format(cal.getTime());
        // Calendar.add moves the date back 24 whole months and clamps the day when the target
        // month is shorter, so the start date is two years before today.
        cal.add(Calendar.MONTH, -24);
        String startDate = format.format(cal.getTime());

        showProgress(getString(R.string.loading), false);
        getApiClient().getCustomerItems(startDate, endDate, new ApiCallback<CustomerItemResponse>() {
            @Override
            public void onResult(CustomerItemResponse data, boolean success, String message) {
                hideProgress();
                // The response can arrive after the user has left the screen; in that case nothing
                // is shown and no Toast is raised.
                if (!isAdded()) {
                    return;
                }
                if (success && data != null && data.getScheduled_orders() != null) {
                    for (Order order : data.getScheduled_orders()) {
                        // Orders are matched by invoice id alone. There is no break, so every
                        // match is passed to showOrder in turn.
                        if (order.getInvoice_id() == invoice.getId()) {
                            showOrder(order);
                        }
                    }
                } else {
                    // A Toast with the callback's message is shown for a failed call and also for
                    // a successful call that returned no data or no order list.
                    Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private void showOrder(Order order) {
        orderNumberText.setText(order.getTracking_no());
        dateText.setText(order.getDelivery_date());
        if (order.getStatus() != null) {
            statusText.setText(order.getStatus().getName());
        }
        // Each item with a product adds a line such as "Milk  x 2  " followed by the formatted
        // total price and a newline. Items without a product are skipped.
        StringBuilder items = new StringBuilder();
        if (order.getOrderItems() != null) {
            for (OrderItem item : order.getOrderItems()) {
                if (item.getProduct() != null) {
                    items.append(item.getProduct().getName()).append("  x ").append(item.getQuantity())
                            .append("  ").append(AppUtils.formatPrice(item.getTotalPrice())).append("\n");
                }
            }
        }
        // trim drops the final newline, so the last item line has no blank line under it.
        itemsText.setText(items.toString().trim());
        // The subtotal is the order's total after discount; the shown total is its after-tax
        // figure, not the subtotal plus the tax computed here.
        subtotalText.setText(AppUtils.formatPrice(order.getTotalAfterDiscount()));
        taxText.setText(AppUtils.formatPrice(order.getTotalTax()));
        totalText.setText(AppUtils.formatPrice(order.getAfterTax()));
    }

    @Override
    public void onBackRequested() {
        if (getActivity() != null) {
            getMainActivity().setBackPressListener(null);
            getActivity().onBackPressed();
        }
    }
}
