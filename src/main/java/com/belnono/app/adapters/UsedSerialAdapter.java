/*
 * Tracks which serial rows the user has ticked and reports each change. Adapter position 0 is
 * always the header, and each later position p maps to serials index p - 1, both for binding and
 * for the ticked state kept in checkedRows. Every tick change is stored there first, then
 * forwarded to the SerialSelectionListener together with that serial and its index.
 */
package com.belnono.app.adapters;

import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnono.app.aksaru.R;
import com.belnono.app.callbacks.SerialSelectionListener;
import com.belnono.app.models.AssetsSerialNo;

import java.util.List;

/**
 * Lists asset serial numbers below a header row at position 0.
 */
public class UsedSerialAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<AssetsSerialNo> serials;
    private final SerialSelectionListener listener;
    /**
     * Keyed by serial index, not adapter position. A missing key reads as false, so every row
     * starts unticked.
     */
    private final SparseBooleanArray checkedRows = new SparseBooleanArray();

    public UsedSerialAdapter(List<AssetsSerialNo> items, SerialSelectionListener listener) {
        serials = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null or empty list still yields one item, so the header alone is shown; three serials
        // give four items.
        if (serials == null) return 1;
        else if (serials.size() == 0) return 1;
        return serials.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) return 1;
        return 2;
    }

    @Override
    public long getItemId(int position) {
        // The header, and every position when the list is null, get -1; other rows use their
        // adapter position as their id.
        if (serials == null) return -1;
        else if (position == 0) return -1;
        else return position;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof SerialViewHolder) {
            SerialViewHolder itemHolder = (SerialViewHolder) holder;
            itemHolder.serial = serials.get(position - 1);
            itemHolder.serialNoText.setText(String.valueOf(serials.get(position-1).getSerialNo()));
            itemHolder.conditionText.setText(String.valueOf(serials.get(position-1).getSerialType()));
            String assetName = "";
            // Asset ids 1 to 4 map to fixed names; for example, id 2 shows Cooler Dispenser. Any
            // other id leaves the name empty.
            switch (serials.get(position-1).getAssetId()){
                case 1: assetName = "5 Gln Bottle"; break;
                case 2: assetName = "Cooler Dispenser"; break;
                case 3: assetName = "Cup Holder"; break;
                case 4: assetName = "Plastic Dispenser";
            }
            itemHolder.assetNameText.setText(assetName);

            // The old listener is removed before the tick is restored. Otherwise setChecked on a
            // recycled holder would fire the previous row's callback and store the wrong state.
            itemHolder.selectBox.setOnCheckedChangeListener(null);
            itemHolder.selectBox.setChecked(checkedRows.get(position - 1));
            itemHolder.selectBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                    // Uses the position captured at bind time, so the row at position 3 updates
                    // serial index 2.
                    checkedRows.put(position - 1, checked);
                    listener.onSerialChecked( serials.get(position-1), position-1, checked);
                }
            });
        } else if (holder instanceof HeaderViewHolder) {
            // The header row needs no binding
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType returns 1 only for position 0, so only the header layout is inflated for
        // that type.
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.used_serial_item_header, parent, false);
            return new HeaderViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.used_serial_item_layout, parent, false);
            return new SerialViewHolder(view);
        }
    }



    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public final View view;

        public HeaderViewHolder(View view) {
            super(view);
            this.view = view;
        }

        @Override
        public String toString() {
            return super.toString() + " 'Header'";
        }
    }

    public class SerialViewHolder extends RecyclerView.ViewHolder {
        public final TextView serialNoText, assetNameText, conditionText;
        public AssetsSerialNo serial;
        public final View view;
        CheckBox selectBox;

        public SerialViewHolder(View view) {
            super(view);
            this.view = view;
            serialNoText = view.findViewById(R.id.tv_serial_no);
            assetNameText = view.findViewById(R.id.tv_assetname);
            conditionText = view.findViewById(R.id.tv_condition);
            selectBox = view.findViewById(R.id.cb_select);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + serialNoText.getText() + "'";
        }
    }
}
