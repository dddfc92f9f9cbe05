/*
 * Supplies CouponBook names to a spinner-style AdapterView. getView builds the closed view from
 * spinner_item and getDropDownView builds each open-list row from spinner_dropdown_item. Both
 * reuse a passed-in convertView and the SpinnerViewHolder tagged on it, and item ids are the
 * coupons' own ids.
 */
package com.belnono.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belnono.app.aksaru.R;
import com.belnono.app.models.CouponBook;

import java.util.ArrayList;
import java.util.List;

public class CouponBookAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * The initial empty list is replaced by the constructor's argument.
     */
    private List<CouponBook> coupons = new ArrayList<>();

    public CouponBookAdapter(Context context, List<CouponBook> coupons) {
        this.coupons = coupons;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public CouponBook getItem(int i) {
        return coupons.get(i);
    }

    @Override
    public int getCount() {
        return coupons.size();
    }

    @Override
    public long getItemId(int i) {
        return coupons.get(i).getId();
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        SpinnerViewHolder holder;

        // A new view is inflated and its label found only when nothing can be reused; a recycled
        // view gets its holder back from its tag.
        if (convertView == null) {
            holder = new SpinnerViewHolder();
            convertView = inflater.inflate(R.layout.spinner_dropdown_item, null);
            holder.label = convertView.findViewById(R.id.spinner_name);

            // The tag stores the holder so later reuse skips findViewById.
            convertView.setTag(holder);
        } else {
            holder = (SpinnerViewHolder) convertView.getTag();
        }

        // Only the name is shown; position indexes the coupons list directly.
        holder.label.setText(getItem(position).getName());

        return convertView;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {

        SpinnerViewHolder holder;
        if (view == null) {
            holder = new SpinnerViewHolder();
            view = inflater.inflate(R.layout.spinner_item, null);
            holder.label = view.findViewById(R.id.spinner_name);

            view.setTag(holder);
        } else {
            holder = (SpinnerViewHolder) view.getTag();
        }

        holder.label.setText(getItem(i).getName());
        return view;
    }

    /**
     * Caches the single label view of a spinner row.
     */
    private static class SpinnerViewHolder {
        TextView label;
    }
}
