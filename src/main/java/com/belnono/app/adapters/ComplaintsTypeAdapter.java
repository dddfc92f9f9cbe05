/*
 * Supplies the rows of a spinner listing complaint types, showing each type's name in both the
 * closed view and the dropdown view. Each view is inflated once per recycled row and cached
 * through a holder kept in the view's tag, so company colours are applied only when a row is first
 * created. With a company, its non-empty text and button colour strings recolour the label and
 * dropdown background; without one, the dropdown uses the application-wide primary colour.
 */
package com.belnono.app.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnono.app.BaseApplication;
import com.belnono.app.aksaru.R;
import com.belnono.app.models.Company;
import com.belnono.app.models.ComplaintsType;

import java.util.ArrayList;
import java.util.List;

public class ComplaintsTypeAdapter extends BaseAdapter {

    private Context context;
    private List<ComplaintsType> complaintsTypes = new ArrayList<>();
    private LayoutInflater inflater;
    private Company company;

    /**
     * The list is kept by reference, so it must not be null: getCount reads its size directly.
     */
    public ComplaintsTypeAdapter(Context context, List<ComplaintsType> complaintsTypes, Company company) {
        this.complaintsTypes = complaintsTypes;
        this.context = context;
        this.company = company;
        inflater = (LayoutInflater.from(context));
    }

    /**
     * Recolours only when the company's button colour string is non-empty; Color.parseColor throws
     * IllegalArgumentException for a string it cannot read.
     */
    private void applyButtonColor(View layout){
        if(this.company != null) {
            if(this.company.getButtonsBackgroundColour().length() > 0) {
                layout.setBackgroundColor(Color.parseColor(this.company.getButtonsBackgroundColour()));
            }
        }
    }

    private void applyTextColor(TextView txt){
        if(this.company != null) {
            if(this.company.getPrimaryTextColour().length() > 0) {
                txt.setTextColor(Color.parseColor(this.company.getPrimaryTextColour()));
            }
        }
    }

    @Override
    public ComplaintsType getItem(int position) {
        // An out-of-range position or failing lookup is swallowed and yields null, which both view
        // methods turn into an empty label.
        try{
            ComplaintsType item = complaintsTypes.get(position);
            return item;
        }catch(Exception e){

        }
        return null;
    }

    @Override
    public int getCount() {
        return complaintsTypes.size();
    }

    @Override
    public long getItemId(int position) {
        try{
            // Returns 0 for an out-of-range position or a null entry, so 0 also means no id.
            if(position < complaintsTypes.size()) {
                if(complaintsTypes.get(position) != null)
                    return complaintsTypes.get(position).getId();
            }
        }catch(Exception e){

        }
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SpinnerHolder holder = null;
        // New rows are inflated, their label cached in a holder stored as the tag, and coloured
        // once; reused rows only fetch the holder back.
        if (convertView == null) {
            holder = new SpinnerHolder();
            convertView = inflater.inflate(R.layout.spinner_item, null);
            holder.label = (TextView) convertView.findViewById(R.id.spinner_name);
            applyTextColor(holder.label);
            convertView.setTag(holder);
        } else {
            holder = (SpinnerHolder) convertView.getTag();
        }

        // A null item shows an empty name rather than failing.
        holder.label.setText(getItem(position) != null ? getItem(position).getName() : "");
        return convertView;
    }

    private static class SpinnerHolder {
        TextView label;
        /**
         * Only set for dropdown rows; it stays null in holders made by getView.
         */
        LinearLayout container;
    }

    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        SpinnerHolder holder = null;
        if (convertView == null) {
            holder = new SpinnerHolder();
            convertView = inflater.inflate(R.layout.spinner_dropdown_item, null);
            holder.container = (LinearLayout) convertView.findViewById(R.id.ll_spinner);
            holder.label = (TextView) convertView.findViewById(R.id.spinner_name);
            applyTextColor(holder.label);
            convertView.setTag(holder);
            // The background is chosen only when the row is created; with a company whose button
            // colour is empty, the layout's own background remains.
            if(company == null) {
                holder.container.setBackgroundColor(BaseApplication.primaryColor);
            }else{
                applyButtonColor(holder.container);
            }
        } else {
            holder = (SpinnerHolder) convertView.getTag();
        }
        holder.label.setText(getItem(position) != null ? getItem(position).getName() : "");
        return convertView;
    }
}
