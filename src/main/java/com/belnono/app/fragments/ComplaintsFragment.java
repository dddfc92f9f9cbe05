/*
 * Shows the user's complaints as a list and offers a form to create a new one, with two cards
 * switching between the list and the form. onCreate reads the first stored company before the view
 * exists, so its colours and complaint types can style the views and fill the type spinner once
 * onViewReady has bound them. Complaints are fetched through the API client by loadComplaints,
 * which runs when the view is ready and again after each successful create or reply. Replies come
 * from the list adapter through onComplaintAction. Submitting the form checks the type, order
 * number and details before createComplaint is called.
 */
package com.belnono.app.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnono.app.activities.MainActivity;
import com.belnono.app.adapters.ComplaintsAdapter;
import com.belnono.app.adapters.ComplaintsTypeAdapter;
import com.belnono.app.aksaru.R;
import com.belnono.app.base.BaseFragment;
import com.belnono.app.data.api.ApiCallback;
import com.belnono.app.listeners.BackPressListener;
import com.belnono.app.models.Company;
import com.belnono.app.models.ComplaintsData;
import com.belnono.app.models.ComplaintsDataObject;
import com.belnono.app.models.ComplaintsType;
import com.belnono.app.util.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ComplaintsFragment extends BaseFragment
        implements BackPressListener,View.OnClickListener,ComplaintsAdapter.ComplaintActionListener {

    private LinearLayout createComplaintLayout;
    private RecyclerView recyclerView;
    private ComplaintsAdapter complaintsAdapter;
    /**
     * Backs the list adapter and is cleared and refilled in place, so an adapter already attached
     * keeps pointing at the current contents.
     */
    private ArrayList<ComplaintsData> complaints = new ArrayList<>();
    /**
     * Holds the company's complaint types behind a placeholder at index 0, whose id 0 the submit
     * check treats as no type chosen.
     */
    private ArrayList<ComplaintsType> complaintTypes = new ArrayList<>();

    /**
     * The first company from the local database, or null when there is none; each colour helper
     * and the type loader check for null before using it.
     */
    private Company company;
    private CardView historyCard,createComplaintCard,submitCard,complaintTypeCard;
    private TextView historyText,createComplaintText,submitText;
    private EditText orderNumberField,reasonField;
    private Spinner complaintTypeSpinner;
    private ComplaintsTypeAdapter complaintTypeAdapter;


    public static ComplaintsFragment newInstance() {
        ComplaintsFragment fragment = new ComplaintsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return  fragment;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Runs before onViewReady, so the company is set by the time colours and complaint types
        // are applied to the views.
        loadCompany();
    }



    @Override
    protected void onViewReady(View root, Bundle savedInstanceState) {

        getCompatActivity().setTitle("");
        MainActivity.updateHeader("Complaints",false);
        createComplaintLayout = (LinearLayout)  root.findViewById(R.id.ll_create_complaint);
        // The form starts hidden, so the history list is what the user sees first.
        createComplaintLayout.setVisibility(View.GONE);
        recyclerView = (RecyclerView)  root.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setNestedScrollingEnabled(false);

        historyCard = (CardView) root.findViewById(R.id.cvHistory);
        historyCard.setOnClickListener(this);

        createComplaintCard = (CardView) root.findViewById(R.id.cvCreateComplaint);
        createComplaintCard.setOnClickListener(this);

        submitCard = (CardView) root.findViewById(R.id.cvSubmit);
        submitCard.setOnClickListener(this);

        complaintTypeCard = (CardView) root.findViewById(R.id.cvComplaintType);


        submitText = (TextView) root.findViewById(R.id.tvSubmit);
        historyText = (TextView) root.findViewById(R.id.txt_history);
        createComplaintText = (TextView) root.findViewById(R.id.txt_create_complaint);
        orderNumberField = (EditText) root.findViewById(R.id.etOrderNumber);
        reasonField = (EditText) root.findViewById(R.id.etReason);
        complaintTypeSpinner = (Spinner) root.findViewById(R.id.spComplaints);


        // Types are loaded only after the spinner is bound, because loadComplaintTypes sets the
        // spinner's adapter.
        loadComplaintTypes();
        applyThemeColors();
        loadComplaints();

    }


    private void applyThemeColors(){


        applyCardColor(historyCard);
        applyCardColor(createComplaintCard);
        applyCardColor(submitCard);
        applyCardColor(complaintTypeCard);

        applyEditTextColor(orderNumberField);
        applyEditTextColor(reasonField);

        applyTextColor(submitText);
        applyTextColor(historyText);
        applyTextColor(createComplaintText);

    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing the menu drops any items already added to it, so this screen shows no option
        // items of its own.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }




    @Override
    public void onBackRequested() {

    }

    @Override
    public void onStart(){
        super.onStart();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_complaints;
    }




    private void loadCompany(){

        List<Company> companies = getDatabase().getCompanies();

        // With no stored companies, company stays null, the views keep their layout colours and
        // the type spinner gets no adapter.
        if (companies != null && companies.size() > 0) {
            company = companies.get(0);

        }
    }


    /**
     * Refills the field list. Any types it already holds are removed first.
     */
    private void loadComplaintTypes(){
        complaintTypes.clear();
        // Without a company the type list stays empty and the spinner keeps no adapter.
        if (company == null) return;
        complaintTypes.addAll(company.getComplain_types());
        if (complaintTypes.size()>0){

            // Example: with two company types the list becomes placeholder (id 0), first type,
            // second type. Submitting while the placeholder is selected fails the id check in
            // onClick.
            complaintTypes.add(0, new ComplaintsType(0L,"Complaint Types"));

            complaintTypeAdapter = new ComplaintsTypeAdapter(getActivity(),complaintTypes,company);
            complaintTypeSpinner.setAdapter(complaintTypeAdapter);

        }
    }

    private void applyTextColor(TextView textView) {

        // Only a non-empty colour string is parsed; Color.parseColor throws
        // IllegalArgumentException on text it cannot read.
        if (company != null && company.getPrimaryTextColour().length() > 0) {
            textView.setTextColor(Color.parseColor(company.getPrimaryTextColour()));
        }


    }

    private void applyEditTextColor(EditText editText) {

        if (company != null && company.getSecondaryTextColour().length() > 0) {
            editText.setTextColor(Color.parseColor(company.getSecondaryTextColour()));
        }


    }

    private void applyCardColor(CardView cardView) {

        if (company != null && company.getColorPrimary().length() > 0) {

            cardView.setCardBackgroundColor(Color.parseColor(company.getColorPrimary()));

        }


    }


    /**
     * Sends a reply note for the complaint with this id and hides the progress shown here once any
     * response arrives.
     */
    private void submitComplaintFor(long id,String notes) {

        showProgress(getString(R.string.submitting_request)
                , false);

        getApiClient().sendComplaintMessage(id,notes, new ApiCallback<Object>() {
            @Override
            public void onResult(Object response, boolean success, String message) {
                hideProgress();
                // The server's message is shown when present, otherwise a fixed fallback; the list
                // is not reloaded on failure.
                if (!success) {
                    AppUtils.showMessage(getActivity(), message != null ? message : "Could not send message.");
                    return;
                }
                // On success the list reloads.
                loadComplaints();


            }
        });

    }

    /**
     * create new complaint
     * @param orderNumber
     * @param details
     * @param typeId
     */
    private void createComplaint(String orderNumber, String details, long typeId) {

        showProgress(getString(R.string.submitting_request)
                , false);

        getApiClient().createComplaint(orderNumber,details, typeId, new ApiCallback<Object>() {
            @Override
            public void onResult(Object response, boolean success, String message) {
                hideProgress();
                if (!success) {
                    AppUtils.showMessage(getActivity(), message != null ? message : "Could not create complaint.");
                    return;
                }
                // On success the form is cleared and the list shown.
                createComplaintLayout.setVisibility((View.GONE));
                recyclerView.setVisibility(View.VISIBLE);
                reasonField.setText("");
                orderNumberField.setText("");
                // Selection 0 returns the spinner to the placeholder, so the next submit needs a
                // fresh type choice.
                complaintTypeSpinner.setSelection(0);
                loadComplaints();


            }
        });

    }
    /**
     * Fetches all complaints and replaces the list's contents; a failed call or a response without
     * data shows a message and leaves the list untouched.
     */
    private void loadComplaints() {

        showProgress(getString(R.string.submitting_request)
                , false);

        getApiClient().getComplaints(new ApiCallback<ComplaintsDataObject>() {
            @Override
            public void onResult(ComplaintsDataObject response, boolean success, String message) {
                hideProgress();
                if (!success || response == null || response.getData() == null) {
                    AppUtils.showMessage(getActivity(), message != null ? message : "Could not load complaints.");
                    return;
                }
                // Any exception while handling the response is only printed. The list may then
                // stay cleared.
                try {

                    if (complaints != null) complaints.clear();

                    complaints.addAll(response.getData());

                    // Example: if the API returns A, B, C in that order, the list shows C, B, A.
                    Collections.reverse(complaints);

                    // When no complaints come back, no new adapter is set and an earlier adapter
                    // stays attached and is told the list changed.
                    if (complaints.size() > 0) {
                        complaintsAdapter = new ComplaintsAdapter(complaints
                                ,getActivity(),company,ComplaintsFragment.this);
                        recyclerView.setAdapter(complaintsAdapter);

                    } else if (complaintsAdapter != null) {
                        complaintsAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }



            }
        });

    }

    @Override
    public void onComplaintAction(ComplaintsData complaintsData, int position, String message) {


        // Only the complaint's id and the typed message are passed on to the API.
        submitComplaintFor(complaintsData.getId(),message);


    }



    @Override
    public void onClick(View v) {


        // Views are compared by identity because one listener serves all three cards.
        if (v == historyCard){

            // Switching back to history only toggles visibility; the list is not refetched.
            createComplaintLayout.setVisibility((View.GONE));
            recyclerView.setVisibility(View.VISIBLE);


        }

        else  if (v == createComplaintCard){
            createComplaintLayout.setVisibility((View.VISIBLE));
            recyclerView.setVisibility(View.GONE);

        }


        else  if (v == submitCard){


            String orderNumber = orderNumberField.getText().toString();

            String reason = reasonField.getText().toString();

            ComplaintsType type = (ComplaintsType)complaintTypeSpinner.getSelectedItem();

            // A null selection, as when the spinner never got an adapter, counts as id 0 and fails
            // the type check.
            long typeId = type != null ? type.getId() : 0;

            // Checks run in the order type, order number, details, and only the first failure is
            // shown. isEmpty rejects only zero-length text, so a field of spaces passes.
            if (typeId == 0){
                AppUtils.showMessage(getActivity(), "Please select 'Complaint Type'");
            }
            else if (orderNumber.isEmpty()){
                AppUtils.showMessage(getActivity(), "Enter tracking #");
            }
            else if (reason.isEmpty()){
                AppUtils.showMessage(getActivity(), "Enter complaint details.");
            }
            else{

                createComplaint(orderNumber,reason,typeId);

            }

       }
    }

}
