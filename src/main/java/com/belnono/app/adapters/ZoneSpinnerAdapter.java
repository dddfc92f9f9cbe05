/*
 * Supplies the zone names to a Spinner, with one layout for the closed spinner and another for its
 * drop-down rows. Both views follow the same pattern. They inflate once when no view is available
 * to recycle, store a holder in the view's tag, and then set the zone name for each position.
 * Company colours are applied only when a view is first inflated.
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
import com.belnono.app.models.Zones;

import java.util.ArrayList;
import java.util.List;

public class ZoneSpinnerAdapter extends BaseAdapter {

    /**
     * The empty default list is replaced by the constructor argument.
     */
    private List<Zones> zones = new ArrayList<>();
    private LayoutInflater inflater;
    private Company company;

    public ZoneSpinnerAdapter(Context context, List<Zones> zones, Company company) {
        this.zones = zones;
        this.company = company;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Both helpers change nothing without a company or with an empty colour; a string
     * Color.parseColor cannot read throws IllegalArgumentException.
     */
    private void applyButtonsBackground(View cardView){
        if(this.company!=null && this.company.getButtonsBackgroundColour().length() > 0)
            cardView.setBackgroundColor(Color.parseColor(this.company.getButtonsBackgroundColour()));
    }

    private void applyPrimaryTextColour(TextView textView){
        if(this.company!=null && this.company.getPrimaryTextColour().length() > 0)
            textView.setTextColor(Color.parseColor(company.getPrimaryTextColour()));
    }

    @Override
    public Zones getItem(int position) {
        return zones.get(position);
    }

    @Override
    public int getCount() {
        return zones.size();
    }

    /**
     * Recycled views keep the holder in their tag, so findViewById and the colouring run only once
     * per inflated view.
     */
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        ItemSpinnerViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new ItemSpinnerViewHolder();
            convertView = inflater.inflate(R.layout.spinner_dropdown_item, null);
            viewHolder.layout = convertView.findViewById(R.id.ll_spinner);
            viewHolder.nameView = convertView.findViewById(R.id.spinner_name);
            applyPrimaryTextColour(viewHolder.nameView);
            convertView.setTag(viewHolder);

            // With no company the row uses the app-wide BaseApplication.primaryColor; otherwise it
            // uses the company's buttons colour.
            if(company == null){
                viewHolder.layout.setBackgroundColor(BaseApplication.primaryColor );
            } else {
                applyButtonsBackground(viewHolder.layout);
            }
        } else {
            viewHolder = (ItemSpinnerViewHolder) convertView.getTag();
        }

        viewHolder.nameView.setText(getItem(position).getName());
        return convertView;
    }

    /**
     * Returns the zone's own id, not the position, as the spinner's item id.
     */
    @Override
    public long getItemId(int position) {
        return zones.get(position).getId();
    }

    /**
     * Same pattern as the drop-down view but with the spinner_item layout and no background
     * colour.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemSpinnerViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new ItemSpinnerViewHolder();
            convertView = inflater.inflate(R.layout.spinner_item, null);
            viewHolder.nameView = convertView.findViewById(R.id.spinner_name);
            applyPrimaryTextColour(viewHolder.nameView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ItemSpinnerViewHolder) convertView.getTag();
        }

        viewHolder.nameView.setText(getItem(position).getName());
        return convertView;
    }

    /**
     * The layout field is set only for drop-down views; for the closed spinner view it stays null.
     */
    private static class ItemSpinnerViewHolder {
        TextView nameView;
        LinearLayout layout;
    }
}
