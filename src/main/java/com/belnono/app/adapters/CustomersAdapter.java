/*
 * Shows a list of customers as RecyclerView rows and sends row taps back to the fragment that owns
 * the adapter. onCreateViewHolder inflates customer_item and looks up its views once;
 * onBindViewHolder then fills them from the customer at that position. Each binding also sets the
 * status icons and installs click listeners. Those listeners read the customer stored in the
 * holder, so a tap always reaches the customer currently shown in that row.
 */
package com.belnono.app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnono.app.aksaru.R;
import com.belnono.app.fragments.CustomersFragment;
import com.belnono.app.models.Customer;

import java.util.List;

public class CustomersAdapter extends RecyclerView.Adapter<CustomersAdapter.CustomerViewHolder> {

    /**
     * The adapter keeps the caller's list itself, so getItemCount and binding always read its
     * current contents.
     */
    private final List<Customer> customers;
    /**
     * May be null; taps are then ignored instead of forwarded.
     */
    private final CustomersFragment fragment;

    public CustomersAdapter(List<Customer> customers, CustomersFragment fragment) {
        this.customers = customers;
        this.fragment = fragment;
    }

    @Override
    public void onBindViewHolder(final CustomerViewHolder holder, int position) {
        // Storing the customer on the holder lets the click listeners below use the customer bound
        // at tap time instead of a captured position.
        holder.customer = customers.get(position);

        holder.nameText.setText(holder.customer.getName());


        // The amount's string form is followed directly by AED with no space between them.
        holder.lastPurchaseText.setText(String.valueOf(holder.customer.getLastPurchaseAmount() + "AED"));


        // Holders are reused, so a customer without a contact person must clear the text a
        // previous customer left behind.
        if(holder.customer.getContactPerson() !=null ){
            holder.contactPersonText.setText(holder.customer.getContactPerson());
            holder.mobileText.setText(holder.customer.getMobileNumber());
        } else {
            holder.contactPersonText.setText("");
        }

        holder.mobileText.setText(holder.customer.getMobileNumber());

        // A synced customer shows the check icon, and an unsynced one shows the refresh icon.
        if(holder.customer.isSynced()) {
            holder.syncIcon.setImageResource(R.drawable.ic_check_black_24dp);
        } else {
            holder.syncIcon.setImageResource(R.drawable.ic_refresh_black_24dp);
        }

        // Only the value 1 counts as approved; every other value, 0 included, gets the reject
        // background.
        if(holder.customer.getIs_approved() ==1 ) {
            holder.approvalIcon.setBackgroundResource(R.drawable.customer_approve_1);
        } else {
            holder.approvalIcon.setBackgroundResource(R.drawable.customer_reject_1);
        }

        // Row taps go to onCustomerClicked and map-pin taps go to onCustomerLocationClicked, each
        // receiving holder.customer.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fragment != null) {
                    fragment.onCustomerClicked(holder.customer);
                }
            }
        });

        holder.mapPinIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fragment != null) {
                    fragment.onCustomerLocationClicked(holder.customer);
                }
            }
        });

        holder.balanceText.setText(String.valueOf(holder.customer.getBalance()));

        // Visibility is set in both branches because a reused holder may have been hidden for an
        // earlier customer without a category.
        if(holder.customer.getCustomerCategory() !=null ){
            holder.paymentTypeText.setText(holder.customer.getCustomerCategory().getName());
            holder.paymentTypeText.setVisibility(View.VISIBLE);
        }else{
            holder.paymentTypeText.setVisibility(View.GONE);
        }

    }

    @Override
    public CustomerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent supplies layout parameters, while attachToRoot is false because RecyclerView
        // adds the view itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.customer_item, parent, false);

        return new CustomerViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return customers.size();
    }

    /**
     * Looks up each child view once at creation, so binding only has to set text, images and
     * listeners.
     */
    public class CustomerViewHolder extends RecyclerView.ViewHolder {
        public final View itemView;
        public final TextView nameText, contactPersonText;
        private final TextView mobileText, lastPurchaseText, approvedText, rejectedText, paymentTypeText, balanceText;
        public ImageView syncIcon, mapPinIcon, approvalIcon;
        public Customer customer;

        public CustomerViewHolder(View view) {
            super(view);
            itemView = view;

            nameText = itemView.findViewById(R.id.cu_customer_name);
            contactPersonText = itemView.findViewById(R.id.cu_contact_person);
            mobileText = itemView.findViewById(R.id.cu_contact_number);
            lastPurchaseText = itemView.findViewById(R.id.cu_total_qty);
            syncIcon = itemView.findViewById(R.id.cu_sync);
            mapPinIcon = itemView.findViewById(R.id.mapPinImage);
            approvedText = itemView.findViewById(R.id.cu_cust_status_approved);
            rejectedText = itemView.findViewById(R.id.cu_cust_status_rejected);
            approvalIcon = itemView.findViewById(R.id.iv_approve_src);
            paymentTypeText = itemView.findViewById(R.id.paymentTypeTxt);
            balanceText = itemView.findViewById(R.id.balanceTxt);
        }

        @Override
        public String toString() {
            // Adds the contact person's current text to the default description, which helps in
            // logs.
            return super.toString() + " '" + contactPersonText.getText() + "'";
        }
    }
}
