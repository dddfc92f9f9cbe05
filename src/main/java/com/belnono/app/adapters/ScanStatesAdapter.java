/*
 * Shows each scan state of an order as an item_scan_state row: the state name passed through
 * AppUtils.translate against the given labels, and its creation time as the model holds it. When
 * the company has a secondary text colour, it tints the name once per created holder. Binding then
 * only swaps the two texts.
 */
package com.belnono.app.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belnono.app.aksaru.R;
import com.belnono.app.models.Company;
import com.belnono.app.models.LanguageLabels;
import com.belnono.app.models.OrderStates;
import com.belnono.app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The scan states an order went through: the translated state name and when it was scanned.
 */
public class ScanStatesAdapter extends RecyclerView.Adapter<ScanStatesAdapter.StateViewHolder> {

    private List<OrderStates> states;
    private Activity activity;
    private Company company;
    private ArrayList<LanguageLabels> labels;

    public ScanStatesAdapter(List<OrderStates> states, Activity activity, Company company, ArrayList<LanguageLabels> labels) {
        this.states = states;
        this.activity = activity;
        this.company = company;
        this.labels = labels;
    }

    /**
     * This holder is an inner (not static) class so its constructor can read the adapter's company
     * field. Recycled holders keep the colour set here.
     */
    public class StateViewHolder extends RecyclerView.ViewHolder {

        TextView nameText;
        TextView dateText;

        public StateViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.txt_state_name);
            dateText = itemView.findViewById(R.id.txt_state_date);
            if (company != null && company.getSecondaryTextColour().length() > 0)
                nameText.setTextColor(Color.parseColor(company.getSecondaryTextColour()));
        }
    }

    @NonNull
    @Override
    public StateViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Rows are inflated with the activity given to the constructor, not the parent's context.
        // attachToRoot is false because the RecyclerView adds the row itself.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_scan_state, parent, false);
        return new StateViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull StateViewHolder holder, int position) {
        OrderStates state = states.get(position);
        // The raw state name is the lookup key for translate. The date text is shown exactly as
        // the model holds it, with no formatting.
        holder.nameText.setText(AppUtils.translate(state.getName(), labels));
        holder.dateText.setText(state.getCreated_at());
    }

    @Override
    public int getItemCount() {
        // The order may carry no scan states.
        return states == null ? 0 : states.size();
    }
}
