/*
 * A read-only list of reviews, one layout per review, filled straight from the Reviews fields; no
 * taps are handled. The customer name takes the company's secondary text colour, set once when the
 * holder is created. The rating, comment and date keep the layout's styling. The list is held by
 * reference and read live by getItemCount and onBindViewHolder.
 */
package com.belnono.app.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belnono.app.aksaru.R;
import com.belnono.app.models.Company;
import com.belnono.app.models.Reviews;

import java.util.List;

/**
 * A merchant's reviews: customer name, rating, comment and date.
 */
public class ReviewAdapter extends RecyclerView.Adapter<ReviewAdapter.ReviewViewHolder> {

    private Context context;
    private List<Reviews> reviews;
    private Company company;

    public ReviewAdapter(Context context, List<Reviews> reviews, Company company) {
        this.context = context;
        this.reviews = reviews;
        this.company = company;
    }

    /**
     * This is an inner class so its constructor can read the outer company and colour the name
     * once per holder.
     */
    public class ReviewViewHolder extends RecyclerView.ViewHolder {

        TextView nameText;
        RatingBar ratingBar;
        TextView commentText;
        TextView dateText;

        public ReviewViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.txt_customer_name);
            ratingBar = itemView.findViewById(R.id.rating_review);
            commentText = itemView.findViewById(R.id.txt_comment);
            dateText = itemView.findViewById(R.id.txt_review_date);
            if (company != null && company.getSecondaryTextColour().length() > 0)
                nameText.setTextColor(Color.parseColor(company.getSecondaryTextColour()));
        }
    }

    @NonNull
    @Override
    public ReviewViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_review, parent, false);
        return new ReviewViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ReviewViewHolder holder, int position) {
        Reviews review = reviews.get(position);
        holder.nameText.setText(review.getCustomer_name());
        // The rating goes straight to the RatingBar, which draws it against the layout's star
        // count and step size.
        holder.ratingBar.setRating(review.getRating());
        holder.commentText.setText(review.getComments());
        // created_at is shown exactly as the review carries it; no date formatting happens here.
        holder.dateText.setText(review.getCreated_at());
    }

    @Override
    public int getItemCount() {
        return reviews.size();
    }
}
