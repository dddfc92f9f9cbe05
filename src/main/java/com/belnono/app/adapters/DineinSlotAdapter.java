/*
 * Shows slot chips and tracks one selected slot through a static index. Binding paints the chip at
 * that index in the company buttons colour and paints every other chip white. A tap stores the
 * tapped position, calls notifyDataSetChanged so every visible chip rebinds and the old highlight
 * clears, and then reports to the MerchantAdapter2 listener. Because the index is static, it
 * outlives the adapter and is read by every instance, so a new slot list starts with the
 * previously selected position unless a caller resets it to -1.
 */
package com.belnono.app.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.belnono.app.aksaru.R;
import com.belnono.app.models.Company;
import com.belnono.app.models.Merchant;
import com.belnono.app.models.TSlots;

import java.util.List;

/**
 * A merchant's dine-in time slots as chips ("start - end"). A tap highlights the slot and reports
 * the merchant with option 3 (dine-in), the slot's position as both indexes.
 */
public class DineinSlotAdapter extends RecyclerView.Adapter<DineinSlotAdapter.SlotViewHolder> {

    /**
     * Static, so one selection is shared by every instance; -1 means no slot is selected.
     */
    public static int selectedPosition = -1;
    private Context context;
    private List<TSlots> slots;
    private Merchant merchant;
    private Company company;
    private MerchantAdapter2.MerchantActionListener listener;

    public DineinSlotAdapter(Context context, List<TSlots> slots, Merchant merchant, Company company, MerchantAdapter2.MerchantActionListener listener) {
        this.context = context;
        this.slots = slots;
        this.merchant = merchant;
        this.company = company;
        this.listener = listener;
    }

    public class SlotViewHolder extends RecyclerView.ViewHolder {

        CardView cardView;
        TextView slotText;

        public SlotViewHolder(@NonNull View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.cv_slot);
            slotText = itemView.findViewById(R.id.txt_slot);
        }
    }

    @NonNull
    @Override
    public SlotViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dinein_slot, parent, false);
        return new SlotViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SlotViewHolder holder, final int position) {
        // The label joins start and end, so a start of 12:00 and an end of 12:30 give "12:00 -
        // 12:30".
        holder.slotText.setText(slots.get(position).getStart() + " - " + slots.get(position).getEnd());
        // The highlight needs both a matching position and a non-empty company colour. With no
        // company, the selected chip stays white like the rest.
        if (selectedPosition == position && company != null && company.getButtonsBackgroundColour().length() > 0)
            holder.cardView.setCardBackgroundColor(Color.parseColor(company.getButtonsBackgroundColour()));
        else
            holder.cardView.setCardBackgroundColor(Color.WHITE);

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The index is set before notifyDataSetChanged so the rebinding pass already sees
                // the new selection. A full refresh is used because the previously selected chip,
                // wherever it is, also has to turn white.
                selectedPosition = position;
                notifyDataSetChanged();
                // The listener is called after the visual refresh. For example, tapping the third
                // slot passes 2, 2 and 3.
                if (listener != null)
                    listener.onMerchantAction(merchant, position, position, 3);
            }
        });
    }

    @Override
    public int getItemCount() {
        return slots.size();
    }
}
