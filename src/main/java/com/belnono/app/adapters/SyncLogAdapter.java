/*
 * Lists sync log entries, each showing whether the sync succeeded, when it ran and its message,
 * plus the id of the synced order or customer when that id is non-zero. Entries of Orders or
 * Customer type get a button that loads the record from AppRealmStore and opens its screen through
 * MainActivity, while other types hide the button. Each bind sets the button's visibility and
 * listener again, so a recycled row carries nothing over from the entry it showed before.
 */
package com.belnono.app.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnono.app.activities.MainActivity;
import com.belnono.app.aksaru.R;
import com.belnono.app.database.realm.AppRealmStore;
import com.belnono.app.fragments.CreateOrderFragment2;
import com.belnono.app.fragments.CustomerDetailFragment;
import com.belnono.app.models.Customer;
import com.belnono.app.models.Order;
import com.belnono.app.models.SyncLogger;
import com.belnono.app.models.enums.SyncModuleType;

import java.util.List;

public class SyncLogAdapter extends RecyclerView.Adapter<SyncLogAdapter.SyncLogViewHolder> {

    /**
     * Must be a MainActivity, since the view button casts it to call openFragment.
     */
    Activity activity;
    List<SyncLogger> syncLogs;
    AppRealmStore repository;

    public SyncLogAdapter(List<SyncLogger> syncLogs, AppRealmStore repository, Activity activity) {
        this.syncLogs = syncLogs;
        this.activity = activity;
        this.repository = repository;
    }
    @Override
    public void onBindViewHolder(SyncLogViewHolder holder, int position) {
        // Declared final so the click listeners below can capture it.
        final SyncLogger log = syncLogs.get(position);
        // The status label comes only from isSynced.
        holder.statusText.setText(log.isSynced() ? "Success" : "Failed");
        holder.syncedAtText.setText(log.getSyncedAt());
        // An object id of 0 hides both the id and its label.
        if (log.getModuleObjectId() == 0) {
            holder.itemIdLabelText.setVisibility(View.GONE);
            holder.itemIdText.setVisibility(View.GONE);
        }else {
            holder.itemIdLabelText.setVisibility(View.VISIBLE);
            holder.itemIdText.setVisibility(View.VISIBLE);
            holder.itemIdText.setText(String.valueOf(log.getModuleObjectId()));
            // Types are matched case-insensitively against the enum names; for any other type the
            // label keeps whatever text it already has.
            if (log.getType().equalsIgnoreCase(SyncModuleType.Orders.toString())) {
                holder.itemIdLabelText.setText("Order Id");
            }else if (log.getType().equalsIgnoreCase(SyncModuleType.Customer.toString())) {
                holder.itemIdLabelText.setText("Customer Id");
            }
        }
        holder.syncMessageText.setText(log.getSyncMessage());
        if (log.getType().equalsIgnoreCase(SyncModuleType.Orders.toString())) {
            holder.viewItemButton.setVisibility(View.VISIBLE);
            // The record is fetched when tapped, not when bound: ids flagged as local are looked
            // up by mid, the others by server id.
            holder.viewItemButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Order order = log.isIdLocal() ? repository.getOrderByMid(log.getModuleObjectId()) : repository.getOrder(log.getModuleObjectId());
                    ((MainActivity) activity).openFragment(CreateOrderFragment2.newInstanceWithOrder(order), true, true);
                }
            });
        }else if (log.getType().equalsIgnoreCase(SyncModuleType.Customer.toString())) {
            holder.viewItemButton.setVisibility(View.VISIBLE);
            holder.viewItemButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Customer customer = log.isIdLocal() ? repository.getCustomerByMid(log.getModuleObjectId()) : repository.getCustomer(log.getModuleObjectId());
                    ((MainActivity) activity).openFragment(CustomerDetailFragment.newInstance(customer), true, true);
                }
            });
        }else {
            // Clearing the listener keeps a reused button from running the handler of an earlier
            // entry.
            holder.viewItemButton.setVisibility(View.GONE);
            holder.viewItemButton.setOnClickListener(null);
        }
    }

    @Override
    public SyncLogViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.sync_log_item, parent, false);
        return new SyncLogViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return syncLogs.size();
    }

    public class SyncLogViewHolder extends RecyclerView.ViewHolder {

        private TextView statusText;
        private TextView syncedAtText;
        private TextView itemIdText;
        private TextView syncMessageText;
        private Button viewItemButton;
        private TextView itemIdLabelText;

        public SyncLogViewHolder(View itemView) {
            super(itemView);
            statusText = (TextView) itemView.findViewById(R.id.statusText);
            syncedAtText = (TextView) itemView.findViewById(R.id.syncedAt);
            itemIdText = (TextView) itemView.findViewById(R.id.itemId);
            syncMessageText = (TextView) itemView.findViewById(R.id.syncMessage);
            viewItemButton = (Button) itemView.findViewById(R.id.viewItem);
            itemIdLabelText = (TextView) itemView.findViewById(R.id.itemIdLable);
        }
    }
}
