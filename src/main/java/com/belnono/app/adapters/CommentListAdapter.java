/*
 * Shows a list of ComplaintsComments as chat-style cards in a RecyclerView. getItemViewType sorts
 * each row into type 0 (creator type "Admin", or no creator) or type 1 (any other creator).
 * onCreateViewHolder turns that type into the left or right layout. onBindViewHolder fills in the
 * author type, message and formatted time, then colours the card by the same type: the accept
 * colour for type 0, the company button colour for type 1.
 */
package com.belnono.app.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.belnono.app.aksaru.R;
import com.belnono.app.data.storage.SettingsHelper;
import com.belnono.app.models.Company;
import com.belnono.app.models.ComplaintsComments;

import java.text.SimpleDateFormat;
import java.util.List;

public class CommentListAdapter extends RecyclerView.Adapter<CommentListAdapter.CommentViewHolder> {
    private List<ComplaintsComments> comments;
    private Activity activity;
    private SettingsHelper settingsHelper;
    private Company company;

    public CommentListAdapter(List<ComplaintsComments> comments, Activity activity, Company company) {
        this.comments = comments;
        this.activity = activity;
        this.company = company;

        settingsHelper = new SettingsHelper(activity);
    }

    /**
     * Only recolours when a company is set and its button colour string is non-empty.
     * Color.parseColor throws IllegalArgumentException for a string it cannot parse.
     */
    private void applyButtonColor(CardView view) {
        if (company != null)
            if (company.getButtonsBackgroundColour().length() > 0)
                view.setCardBackgroundColor(Color.parseColor(company.getButtonsBackgroundColour()));
    }

    @Override
    public void onBindViewHolder(CommentViewHolder holder, int position) {
        ComplaintsComments comment = comments.get(position);

        settingsHelper.getLanguageName(activity);
        // A comment with no creator shows an empty author instead of failing. The author line
        // shows the creator's type, not a name.
        holder.authorView.setText(comment.getCreated_by() != null ? comment.getCreated_by().getType() : "");
        holder.messageView.setText(comment.getComments());

        // The pattern gives day, short month name and 12-hour time with seconds and an AM/PM
        // marker. The marker is what separates morning from afternoon, since hh repeats 1 to 12.
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM hh:mm:ss a");
        holder.timeView.setText(sdf.format(comment.getCreated_on().getDate()));

        // Type 0 covers both admin and creator-less comments, which matches the left layout chosen
        // in onCreateViewHolder.
        if (getItemViewType(position) == 0) {
            holder.cardView.setCardBackgroundColor(activity.getResources().getColor(R.color.accept));
        } else
            applyButtonColor(holder.cardView);
    }

    @Override
    public CommentViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Only type 1 goes to the right layout; every other value, including 0, uses the left one.
        if (viewType == 1) {
            View view = LayoutInflater.from(activity).inflate(R.layout.comment_item_right, parent, false);
            return new CommentViewHolder(view);
        } else {
            View view = LayoutInflater.from(activity).inflate(R.layout.comment_item_left, parent, false);
            return new CommentViewHolder(view);
        }
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    @Override
    public int getItemViewType(int position) {

        // A missing creator falls through to 0. The Admin match ignores case, so "ADMIN" and
        // "admin" also give 0.
        if (comments.get(position).getCreated_by() != null) {
            if (comments.get(position).getCreated_by().getType().equalsIgnoreCase("Admin")) {
                return 0;
            } else {
                return 1;
            }
        } else
            return 0;
    }

    class CommentViewHolder extends RecyclerView.ViewHolder {

        public TextView authorView, messageView, timeView;
        public CardView cardView;

        public CommentViewHolder(View itemView) {
            super(itemView);
            // Views are looked up once per holder so binding does no findViewById work. Both
            // comment layouts must contain all four ids.
            cardView = (CardView) itemView.findViewById(R.id.cvMain);
            authorView = (TextView) itemView.findViewById(R.id.txt_name);
            messageView = (TextView) itemView.findViewById(R.id.show_message);
            timeView = (TextView) itemView.findViewById(R.id.txt_time);
        }
    }
}
