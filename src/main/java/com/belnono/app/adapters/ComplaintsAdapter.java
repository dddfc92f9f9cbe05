/*
 * Binds each complaint to a row showing its order number, type name, details, a nested list of
 * comments, and an input with a send button. Each row's nested RecyclerView gets its
 * LinearLayoutManager once, when the holder is created, and a new CommentListAdapter on every
 * bind, built from the complaint's comments. A send tap trims the typed text and passes the
 * complaint, its bound position and the text to the ComplaintActionListener. The adapter keeps no
 * state beyond the list it was given.
 */
package com.belnono.app.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnono.app.aksaru.R;
import com.belnono.app.models.Company;
import com.belnono.app.models.ComplaintsData;

import java.util.List;

/**
 * The customer's complaints: order number, type and details, the conversation (CommentListAdapter)
 * and a field to send a further message, which goes to the listener with the complaint.
 */
public class ComplaintsAdapter extends RecyclerView.Adapter<ComplaintsAdapter.ComplaintViewHolder> {

    private List<ComplaintsData> complaints;
    private Activity activity;
    private Company company;
    private ComplaintActionListener listener;

    /**
     * The list is held as given, so changes the caller makes to it appear only after a notify
     * call.
     */
    public ComplaintsAdapter(List<ComplaintsData> complaints, Activity activity, Company company, ComplaintActionListener listener) {
        this.complaints = complaints;
        this.activity = activity;
        this.company = company;
        this.listener = listener;
    }

    public interface ComplaintActionListener {
        void onComplaintAction(ComplaintsData complaintsData, int position, String message);
    }

    public class ComplaintViewHolder extends RecyclerView.ViewHolder {

        TextView orderNumberText;
        TextView typeText;
        TextView detailsText;
        RecyclerView commentsList;
        EditText messageInput;
        Button sendButton;

        public ComplaintViewHolder(@NonNull View itemView) {
            super(itemView);
            orderNumberText = itemView.findViewById(R.id.txt_order_number);
            typeText = itemView.findViewById(R.id.txt_complaint_type);
            detailsText = itemView.findViewById(R.id.txt_details);
            commentsList = itemView.findViewById(R.id.recycler_comments);
            messageInput = itemView.findViewById(R.id.edit_message);
            sendButton = itemView.findViewById(R.id.btn_send);
            // Set once per holder, because a RecyclerView draws nothing without a layout manager.
            // The nested adapter, by contrast, is replaced on every bind.
            commentsList.setLayoutManager(new LinearLayoutManager(activity));
            // Only the send button is recoloured. An empty colour string keeps the layout's
            // background.
            if (company != null && company.getButtonsBackgroundColour().length() > 0)
                sendButton.setBackgroundColor(Color.parseColor(company.getButtonsBackgroundColour()));
        }
    }

    @NonNull
    @Override
    public ComplaintViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_complaint, parent, false);
        return new ComplaintViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ComplaintViewHolder holder, final int position) {
        final ComplaintsData complaint = complaints.get(position);
        holder.orderNumberText.setText(complaint.getOrder_number());
        // A missing complaint type shows an empty label rather than text left over from a previous
        // row.
        holder.typeText.setText(complaint.getComplaint_type() != null ? complaint.getComplaint_type().getName() : "");
        holder.detailsText.setText(complaint.getDetails());
        // Null comments clear the nested adapter, so a recycled holder does not keep another
        // complaint's conversation.
        if (complaint.getComments() != null)
            holder.commentsList.setAdapter(new CommentListAdapter(complaint.getComments(), activity, company));
        else
            holder.commentsList.setAdapter(null);
        // Cleared on every bind, so text typed in one row is not carried over to another complaint
        // when the holder is reused.
        holder.messageInput.setText("");
        holder.sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read at tap time and trimmed, so a message of only spaces also
                // counts as empty.
                String message = holder.messageInput.getText().toString().trim();
                // An empty message is not sent.
                if (listener != null && message.length() > 0)
                    listener.onComplaintAction(complaint, position, message);
            }
        });
    }

    @Override
    public int getItemCount() {
        return complaints.size();
    }
}
