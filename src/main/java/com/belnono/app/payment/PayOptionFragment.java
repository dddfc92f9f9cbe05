/*
 * onCreate picks a company from the local database, and onViewReady builds the screen from it. The
 * list always starts with the cash label, followed by one row per gateway name, and a text line
 * tells whether the stored customer has a usable payment token. While shown, the fragment is the
 * activity's back-press listener and also routes the shared header's back image to the same
 * handling.
 */
package com.belnono.app.payment;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belnono.app.activities.MainActivity;
import com.belnono.app.aksaru.R;
import com.belnono.app.base.BaseFragment;
import com.belnono.app.listeners.BackPressListener;
import com.belnono.app.models.Company;
import com.belnono.app.models.Customer;
import com.belnono.app.models.Gateway;
import com.shawnlin.preferencesmanager.PreferencesManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The ways the customer can pay this company: cash and the company's payment gateways, and
 * whether a card is saved for the customer.
 */
public class PayOptionFragment extends BaseFragment implements BackPressListener {

    private ListView optionsList;
    private TextView savedCardText;
    private Company company;

    public static PayOptionFragment newInstance() {
        PayOptionFragment fragment = new PayOptionFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the first company is used; with no companies, company stays null and the list shows
        // cash alone.
        List<Company> companies = getDatabase().getCompanies();
        if (companies != null && companies.size() > 0) {
            company = companies.get(0);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pay_option;
    }

    @Override
    protected void onViewReady(View view, Bundle savedInstanceState) {
        getMainActivity().setBackPressListener(this);
        getCompatActivity().setTitle("");
        MainActivity.updateHeaderState(getString(R.string.pay_options_title), false, true);
        // backImage is a static field of MainActivity, so this listener replaces whatever listener
        // another screen set on it.
        MainActivity.backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackRequested();
            }
        });

        List<String> options = new ArrayList<>();
        options.add(getString(R.string.cash_label));
        if (company != null && company.getGateway() != null) {
            for (Gateway gateway : company.getGateway()) {
                options.add(gateway.getGateway_name());
            }
        }
        optionsList = view.findViewById(R.id.list_options);
        // Each option is a plain text row, and no item click listener is set here, so the rows
        // only display.
        optionsList.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, options));

        savedCardText = view.findViewById(R.id.txt_saved_card);
        Customer customer = PreferencesManager.getObject("customer_pref", Customer.class);
        // A token counts only when it is non-null, non-empty and not the word null in any case;
        // for example, a stored "NULL" shows no card saved.
        boolean hasCard = customer != null && customer.getPayment_token() != null
                && customer.getPayment_token().length() > 0 && !customer.getPayment_token().equalsIgnoreCase("null");
        savedCardText.setText(hasCard ? R.string.card_saved : R.string.no_card_saved);
    }

    @Override
    public void onBackRequested() {
        // Does nothing once the fragment is detached; otherwise it clears itself as the listener
        // before passing the press on, so it stops receiving back presses after it leaves.
        if (getActivity() != null) {
            getMainActivity().setBackPressListener(null);
            getActivity().onBackPressed();
        }
    }
}
