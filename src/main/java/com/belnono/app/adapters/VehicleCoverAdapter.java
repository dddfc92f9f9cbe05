/*
 * Feeds a cover-flow widget with one item_cover card per vehicle type: the name translated through
 * AppUtils.translate and an image loaded by ImageLoader2. Cards are recycled through convertView,
 * so each call rewrites the name and the image. The company colour is applied only when a card is
 * first inflated. Item ids are the vehicle type ids.
 */
package com.belnono.app.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnono.app.aksaru.R;
import com.belnono.app.models.Company;
import com.belnono.app.models.LanguageLabels;
import com.belnono.app.models.VehicleType;
import com.belnono.app.util.AppUtils;
import com.belnono.app.util.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

/**
 * Vehicle type cards (image and translated name) for the checkout's cover flow. Each card's
 * border (cvBorder) is recoloured by the screen when a card is tapped.
 */
public class VehicleCoverAdapter extends BaseAdapter {

    private List<VehicleType> vehicleTypes;
    private LayoutInflater inflater;
    private Company company;
    private ArrayList<LanguageLabels> languageLabels;

    public VehicleCoverAdapter(Context context, List<VehicleType> vehicleTypes, Company company, ArrayList<LanguageLabels> languageLabels) {
        this.vehicleTypes = vehicleTypes;
        this.company = company;
        this.languageLabels = languageLabels;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return vehicleTypes.size();
    }

    @Override
    public VehicleType getItem(int position) {
        return vehicleTypes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids come from the model, so a widget can map a selected card back to its vehicle type.
        return vehicleTypes.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled card keeps the text colour set when it was inflated, so the tint is needed
        // only in this branch.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_cover, parent, false);
            if (company != null && company.getSecondaryTextColour().length() > 0)
                ((TextView) convertView.findViewById(R.id.txt_cover_name)).setTextColor(Color.parseColor(company.getSecondaryTextColour()));
        }
        VehicleType vehicleType = getItem(position);
        ((TextView) convertView.findViewById(R.id.txt_cover_name)).setText(AppUtils.translate(vehicleType.getName(), languageLabels));
        ImageView image = convertView.findViewById(R.id.iv_cover_image);
        // Only an image string that contains "http" is loaded. Null or any other value, such as a
        // bare file name, shows default_image, which is also the placeholder while a load is
        // running.
        if (vehicleType.getImage() != null && vehicleType.getImage().contains("http"))
            ImageLoader2.load(vehicleType.getImage(), R.drawable.default_image, image);
        else
            image.setImageResource(R.drawable.default_image);
        return convertView;
    }
}
