/*
 * Lists labelled objects with bounding boxes, one card per row, showing a label, its confidence
 * and the measured size in centimetres. For each row the adapter reads the label and the bounding
 * box at the row's own index from the object's label and result lists. It converts the box's pixel
 * width and height, plus an optional length string, into centimetres. When the card is tapped, it
 * hands that text and an ObjectMeasures holder to an ObjectSelectionListener.
 */
package com.belnono.app.adapters;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.belnono.app.aksaru.R;
import com.belnono.app.callbacks.ObjectSelectionListener;
import com.belnono.app.models.Company;
import com.belnono.app.models.MLObject;
import com.belnono.app.models.ObjectMeasures;
import com.belnono.app.util.AppUtils;

import java.util.List;

public class ObjectAdapter extends RecyclerView.Adapter<ObjectAdapter.ObjectViewHolder> {

    private List<MLObject> objects;
    private final ObjectSelectionListener listener;
    private Company company;
    private Typeface regularFont, mediumFont, boldFont;

    public ObjectAdapter(List<MLObject> ojects, ObjectSelectionListener listener, Company company) {
        this.objects = ojects;
        this.listener = listener;
        this.company = company;
    }

    private void applyButtonColour(TextView tv) {
        if (company != null && company.getButtonsBackgroundColour().length() > 0) {
            tv.setTextColor(Color.parseColor(company.getButtonsBackgroundColour()));
        }
    }


    @Override
    public int getItemCount() {
        return objects.size();
    }

    @Override
    public void onBindViewHolder(final ObjectViewHolder holder, final int position) {
        final MLObject obj = objects.get(position);

        // The label here, and the bounding box below, are both read at index position within this
        // object's own lists, so each object must hold at least position + 1 labels and results.
        holder.nameText.setText(obj.getObject_labels().get(position).getText());
        holder.confidenceText.setText("Conf Lvl: " + AppUtils.formatPrice(obj.getObject_labels().get(position).getConfidence()));

        Rect boundingBox = obj.getResults().get(position).getBoundingBox();
        // A fresh ObjectMeasures is made on each bind and captured by the click listener, so each
        // card reports its own numbers.
        final ObjectMeasures measures = new ObjectMeasures();

        // Pixel sizes are converted to centimetres with the factor 0.0264583333
        String label = "";
        // A null length string gives the two-dimension text. Otherwise the string is read with
        // Double.parseDouble, which throws NumberFormatException when it is not a number. For
        // example, a box 200 by 100 pixels gives 5.29166666 and 2.64583333 before
        // AppUtils.formatPrice formats them.
        if (obj.getStr_length() == null) {
            holder.measuresText.setText("Wd x Ht (in cm)\n" + AppUtils.formatPrice(boundingBox.width() * 0.0264583333) + " cm | " + AppUtils.formatPrice(boundingBox.height() * 0.0264583333) + " cm ");
            // The label repeats the on-screen text on one line, with " : " in place of the line
            // break, and is the text passed to the listener.
            label = "Wd x Ht (in cm) : " + AppUtils.formatPrice(boundingBox.width() * 0.0264583333) + " cm | " + AppUtils.formatPrice(boundingBox.height() * 0.0264583333) + " cm ";
            measures.setDb_width(boundingBox.width() * 0.0264583333);
            measures.setDb_height(boundingBox.height() * 0.0264583333);
        } else {
            holder.measuresText.setText("Wd x Ht x Ln (in cm)\n" + AppUtils.formatPrice(boundingBox.width() * 0.0264583333) + " cm | " + AppUtils.formatPrice(boundingBox.height() * 0.0264583333) + " cm | " + AppUtils.formatPrice(Double.parseDouble(obj.getStr_length()) * 0.0264583333) + " cm ");
            label = "Wd x Ht x Ln (in cm) : " + AppUtils.formatPrice(boundingBox.width() * 0.0264583333) + " cm | " + AppUtils.formatPrice(boundingBox.height() * 0.0264583333) + " cm | " + AppUtils.formatPrice(Double.parseDouble(obj.getStr_length()) * 0.0264583333) + " cm ";
            measures.setDb_width(boundingBox.width() * 0.0264583333);
            measures.setDb_height(boundingBox.height() * 0.0264583333);
            measures.setDb_length(Double.parseDouble(obj.getStr_length()) * 0.0264583333);
        }

        final String finalLabel = label;
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click uses position as it was captured at bind time. It sends the label
                // text, the confidence as a string, the one-line label, the measures and the fixed
                // option 1.
                if (listener != null && objects.size() > 0) {
                    listener.onObjectSelected(objects.get(position).getObject_labels().get(position).getText(), objects.get(position).getObject_labels().get(position).getConfidence()+"", finalLabel,measures, 1);
                }
            }
        });
    }

    @Override
    public ObjectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        regularFont = Typeface.createFromAsset(parent.getContext().getResources().getAssets(), "Poppins-Regular.ttf");
        mediumFont = Typeface.createFromAsset(parent.getContext().getResources().getAssets(), "Poppins-Medium.ttf");
        boldFont = Typeface.createFromAsset(parent.getContext().getResources().getAssets(), "Poppins-Bold.ttf");
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.object_item_layout, parent, false);
        final ObjectViewHolder holder = new ObjectViewHolder(v);
        return holder;
    }

    class ObjectViewHolder extends RecyclerView.ViewHolder {

        public TextView nameText, confidenceText, measuresText;
        public CardView cardView;

        public ObjectViewHolder(View v) {
            super(v);

            nameText = (TextView) v.findViewById(R.id.txt_name);
            confidenceText = (TextView) v.findViewById(R.id.txt_confidence_level);
            measuresText = (TextView) v.findViewById(R.id.txt_measures);
            cardView = (CardView) v.findViewById(R.id.cvMain);
            // Every text on the card takes the company's button background colour, once per
            // holder.
            applyButtonColour(nameText);
            applyButtonColour(confidenceText);
            applyButtonColour(measuresText);
        }
    }
}
