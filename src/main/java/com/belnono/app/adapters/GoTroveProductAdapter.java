/*
 * Binds each GoTrove product into a RecyclerView row: product and seller images, names, an
 * approximate price, a breakdown of price, additional charge, destination charge and VAT, the
 * total, and an expected delivery time and day. A promo price replaces the unit price only for the
 * product whose id matches the promo object set on the adapter. The destination charge comes from
 * the product company's charge cities matched against the city name given to the constructor.
 * Delivery text uses the same-day or next-day expected date, as chosen by setSameDayDelivery, and
 * falls back to the current time plus six hours when that date is empty. Tapping a row stores its
 * position in the static selectedPosition, informs the listener and redraws every row so the
 * selected card takes the accent colour.
 */
package com.belnono.app.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.belnono.app.aksaru.R;
import com.belnono.app.callbacks.CartListener2;
import com.belnono.app.models.Cities;
import com.belnono.app.models.Company;
import com.belnono.app.models.GoTroveProduct;
import com.belnono.app.models.PromoObject;
import com.belnono.app.models.SpecialPrices;
import com.belnono.app.util.AppUtils;
import com.belnono.app.util.ImageLoader2;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Provides views for a list of GoTrove products with their price breakdown
 * and expected delivery time.
 */
public class GoTroveProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Refers to the same list as products; counting, ids and binding all read this one.
     */
    private final List<GoTroveProduct> finalProducts;
    private List<GoTroveProduct> products;
    private final CartListener2 listener;
    private Context context;
    /**
     * Resolved once at construction and applied to each holder's labels when the holder is
     * created.
     */
    private int primaryColor;
    private Company company;
    private String cityName;
    private PromoObject promoObject;
    private Activity activity;

    /**
     * True by default, so same-day expected dates are shown until changed.
     */
    private boolean useSameDayDelivery = true;


    public GoTroveProductAdapter(Activity activity, Context context, List<GoTroveProduct> products,
                                 CartListener2 listener, Company company, String cityName) {
        this.products = products;
        this.finalProducts = products;
        this.listener = listener;
        this.context = context;
        this.activity = activity;
        this.company = company;
        this.cityName = cityName;
        // Must follow the company assignment, since getPrimaryTextColour reads the company.
        this.primaryColor= getPrimaryTextColour();
    }

    // Variables
    private String selectedCityId = "-1";
    private List<SpecialPrices> specialPrices = new ArrayList<>();
    /**
     * Static, so shared by every instance of this adapter; -1 means no row is selected.
     */
    public static int selectedPosition = -1;
    /**
     * Overwritten on each bind and each city lookup, so it holds the charge cities of the product
     * handled last.
     */
    private List<Cities> charges = new ArrayList<>();

    /**
     * Returns null when cityName is empty, a new empty Cities when no charge city matches, and
     * otherwise the last charge city whose name equals cityName ignoring case; e.g. "dubai"
     * against charge cities "Dubai" and "Sharjah" returns the "Dubai" entry.
     */
    private Cities getCityForPosition(int position) {
        Cities city = null;
        if(!cityName.isEmpty()) {
            charges = finalProducts.get(position).getCompany().getCharge_cities();
            city = new Cities();
            if (charges.size() > 0) {
                for (int i = 0; i < charges.size(); i++) {
                    if (charges.get(i).getCity_name().equalsIgnoreCase(cityName)) {
                        city = charges.get(i);
                    }
                }
            }
        }
        return city;
    }

    private String getCurrentDayName(){
        // Six hours from now, so the day can be the next one.
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        c.add(Calendar.HOUR, 6);

        String[] daysArray = new String[]{"SUNDAY", "MONDAY", "TUESDAY", "WEDNESDAY", "THURSDAY", "FRIDAY", "SATURDAY"};

        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, hence the minus one; e.g.
        // Wednesday 21:00 plus six hours is Thursday 03:00, value 5, index 4, "THURSDAY".
        return daysArray[c.get(Calendar.DAY_OF_WEEK)-1];
    }

    /**
     * The pattern covers only the date part; SimpleDateFormat.parse(String) stops after it, so a
     * full server timestamp with a time part still yields its day.
     */
    private String getDayName(String expectedDate){
        SimpleDateFormat newDateFormat = new SimpleDateFormat("dd-MM-yyyy");
        String inputDateStr = expectedDate;
        Date currentDate = null;
        try {
            currentDate = newDateFormat.parse(inputDateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar c = Calendar.getInstance();
        c.setTime(currentDate);

        String[] daysArray = new String[]{"SUNDAY", "MONDAY", "TUESDAY", "WEDNESDAY", "THURSDAY", "FRIDAY", "SATURDAY"};

        return daysArray[c.get(Calendar.DAY_OF_WEEK)-1];
    }

    private String getCurrentDate(){
        // Full month name and two-digit day in the default locale, matching getDateText's output.
        SimpleDateFormat newDateFormat = new SimpleDateFormat("MMMM dd");
        // Six hours from now, so the date can be the next day's.
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        c.add(Calendar.HOUR, 6);
        return newDateFormat.format(c.getTime());
    }

    private String getDateText(String expectedDate){
        // The expected date must be dd-MM-yyyy HH:mm:ss; on a parse failure the stack trace is
        // printed and an empty string returned.
        DateFormat serverFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        String date = "";
        SimpleDateFormat newDateFormat = new SimpleDateFormat("MMMM dd");

        try {
            Date inputDate = serverFormat.parse(expectedDate);
            date = newDateFormat.format(inputDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Round-trips the clock through "HH:mm" so only hour and minute remain, then adds six hours
     * and reformats; e.g. 20:15 becomes 02:15, wrapping past midnight.
     */
    private String getCurrentTime(){
        SimpleDateFormat formatterCurrent = new SimpleDateFormat("HH:mm");
        String currentDate = formatterCurrent.format(new Date());
        Date currentTime = null;
        try {
            currentTime = formatterCurrent.parse(currentDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar c = Calendar.getInstance();
        c.setTime(currentTime);
        c.add(Calendar.HOUR, 6);
        return formatterCurrent.format(c.getTime());
    }

    /**
     * Same parsing as getDateText but returns only hours and minutes, or an empty string on
     * failure.
     */
    private String getTimeText(String expectedDate){
        DateFormat serverFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        String time = "";
        SimpleDateFormat newDateFormat = new SimpleDateFormat("HH:mm");

        try {
            Date inputDate = serverFormat.parse(expectedDate);
            time = newDateFormat.format(inputDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }


    private int getPrimaryTextColour(){
        // Dark grey is used when there is no company or its text colour string is empty.
        int resultColor = Color.parseColor("#4a4a4a");
        if(this.company != null) {
            if(this.company.getPrimaryTextColour().length() > 0) {
                resultColor = Color.parseColor(this.company.getPrimaryTextColour());
            }
        }
        return resultColor;
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give zero rows.
        if (finalProducts == null) {
            return 0;
        } else if (finalProducts.size() == 0) {
            return 0;
        }
        return finalProducts.size();
    }

    @Override
    public long getItemId(int position){
        // -1 stands for no list; otherwise the product's own id.
        if(finalProducts == null)
            return -1;
        return  finalProducts.get(position).getId();
    }

    public int getDefaultAccentColor() {
        // Purple is used when the company has no primary colour; this colour marks the selected
        // card and any promo card.
        int resultColor = Color.parseColor("#7E57C2");
        if(this.company != null) {
            if(this.company.getColorPrimary().length() > 0) {
                resultColor = Color.parseColor(this.company.getColorPrimary());
            }
        }
        return resultColor;
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ProductViewHolder) {
            final ProductViewHolder productHolder = (ProductViewHolder) holder;
            // Kept on the holder so the row's bound product can be read from it.
            productHolder.product = finalProducts.get(position);
            charges = finalProducts.get(position).getCompany().getCharge_cities();

            // "AED" unless a company is set, in which case its currency code is used.
            String currency = "AED";
            if(company != null)
                currency = company.getCompany_currency().getCurrencyCode();

            // A missing image URL shows the loading placeholder instead.
            if(finalProducts.get(position) != null && finalProducts.get(position).getImage_url() != null)
                ImageLoader2.load(finalProducts.get(position).getImage_url(), R.drawable.default_image_loading, productHolder.productImage);
            else
                ImageLoader2.load(R.drawable.default_image_loading, productHolder.productImage);

            if(finalProducts.get(position).getCompany() != null &&
                    finalProducts.get(position).getCompany().getCompany_logo_path() != null) {
                ImageLoader2.load(finalProducts.get(position).getCompany().getCompany_logo_path(), R.drawable.default_image_loading, productHolder.companyImage);
            } else {
                ImageLoader2.load(R.drawable.default_image_loading, productHolder.companyImage);
            }

            productHolder.companyName.setText(finalProducts.get(position).getCompany().getFullName());
            productHolder.productName.setText(finalProducts.get(position).getName());
            productHolder.priceText.setText("Aprox : "+currency+" "+finalProducts.get(position).getGoTrovePrice().getPrice());
            productHolder.totalTitle.setText("Total");
            productHolder.currencyText.setText(currency);

            // Set on every bind because holders are recycled; the promo branch below may switch a
            // non-selected card to the accent colour too.
            if (GoTroveProductAdapter.selectedPosition == position)
                productHolder.titleCard.setCardBackgroundColor(getDefaultAccentColor());
            else
                productHolder.titleCard.setCardBackgroundColor(context.getResources().getColor(R.color.white));

            Cities city = getCityForPosition(position);

            // Stays zero when no city name is set.
            double destinationCharge = 0;
            if(city !=null ) {
                destinationCharge = city.getCharges_with_tax();
            }
            double additionalTotal = finalProducts.get(position).getGoTrovePrice().getAdditional_price();
            // The displayed total is the price object's after-tax figure, not a sum of the
            // breakdown computed below, so a promo price changes the VAT line but not the total.
            double grandTotal     = finalProducts.get(position).getGoTrovePrice().getAfter_tax();
            double productPrice;

            if (promoObject != null) {
                if (promoObject.getProduct_id() == finalProducts.get(position).getId()) {

                    // Double.parseDouble throws NumberFormatException if the promo price text is
                    // not a number.
                    productPrice = Double.parseDouble(promoObject.getPromo_price());
                    productHolder.promoPriceText.setText(promoObject.getPromo_price());

                    // The regular price is shown struck through in red, both by HTML markup and by
                    // the paint flag.
                    String sourceString = "<strike><font color='#d43127'>" + finalProducts.get(position).getGoTrovePrice().getPrice() + "</font></strike>";
                    productHolder.priceValueText.setText(Html.fromHtml(sourceString));
                    productHolder.priceValueText.setPaintFlags(productHolder.priceValueText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    // getDimension returns pixels while setTextSize(float) takes sp, so converting
                    // keeps the physical size of the dimension.
                    productHolder.priceValueText.setTextSize(pixelsToSp(activity.getResources().getDimension(R.dimen.textsize_small)));
                    productHolder.promoPriceText.setTextSize(pixelsToSp(activity.getResources().getDimension(R.dimen.textsize_small)));
                    productHolder.promoPriceText.setVisibility(View.VISIBLE);
                    productHolder.titleCard.setCardBackgroundColor(getDefaultAccentColor());


                } else {

                    // Recycled holders may come from a promo row, so the strike flag, the text
                    // size captured in the holder and the hidden promo text are all restored.
                    productPrice = finalProducts.get(position).getGoTrovePrice().getPrice();

                    productHolder.priceValueText.setText(productPrice+"");
                    productHolder.priceValueText.setPaintFlags(productHolder.priceValueText.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                    productHolder.priceValueText.setTextSize(TypedValue.COMPLEX_UNIT_PX, productHolder.defaultPriceTextSize);

                    productHolder.promoPriceText.setVisibility(View.GONE);
                }

            } else {

                productPrice = finalProducts.get(position).getGoTrovePrice().getPrice();

                productHolder.priceValueText.setText(productPrice+"");
                productHolder.priceValueText.setPaintFlags(productHolder.priceValueText.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                productHolder.priceValueText.setTextSize(TypedValue.COMPLEX_UNIT_PX, productHolder.defaultPriceTextSize);

                productHolder.promoPriceText.setVisibility(View.GONE);
            }

            // VAT is taken on the unit price plus the additional charge; e.g. price 100,
            // additional 20, tax 5 gives (120 × 5) / 100 = 6.0. The destination charge is not
            // taxed here.
            double vatInPrice = productPrice;

            Log.d("ProductPrice", "----------------------- Unit Price : "+productPrice+" on position : "+position);

            if(additionalTotal != 0){
                vatInPrice = vatInPrice+additionalTotal;
            }

            double vatTotal = (vatInPrice * finalProducts.get(position).getTax())/100;

            productHolder.additionalValueText.setText(""+ AppUtils.formatPrice(additionalTotal));
            productHolder.destinationValueText.setText(""+AppUtils.formatPrice(destinationCharge));
            productHolder.vatValueText.setText(""+AppUtils.formatPrice(vatTotal));

            if(useSameDayDelivery){
                String expectedDate = finalProducts.get(position).getGoTrovePrice().getSame_day_expected_date();
                // With no expected date, both time and day fall back to the current moment plus
                // six hours.
                if(!expectedDate.isEmpty()){
                    String timeText = getTimeText(expectedDate);
                    productHolder.timeTitleOne.setText(timeText);
                    productHolder.timeTitleTwo.setText(getDayName(expectedDate)+ " - " + getDateText(expectedDate));
                }else{
                    productHolder.timeTitleOne.setText(getCurrentTime());
                    productHolder.timeTitleTwo.setText(getCurrentDayName() + " - " + getCurrentDate());
                }
            }else{
                String expectedDate = finalProducts.get(position).getGoTrovePrice().getNext_day_expected_date();
                if(!expectedDate.isEmpty()){
                    String timeText = getTimeText(expectedDate);
                    productHolder.timeTitleOne.setText(timeText);
                    productHolder.timeTitleTwo.setText(getDayName(expectedDate)+ " - " + getDateText(expectedDate));
                }else{
                    productHolder.timeTitleOne.setText(getCurrentTime());
                    productHolder.timeTitleTwo.setText(getCurrentDayName() + " - " + getCurrentDate());
                }
            }

            productHolder.totalPriceText.setText("" + AppUtils.formatPrice(grandTotal));

            // The click captures the bound position; notifyDataSetChanged rebinds every row so the
            // old selection turns white, but it only runs when a listener is set.
            productHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedPosition = position;
                    if (listener != null) {
                        // Passes quantity 1 and the total exactly as displayed, already formatted.
                        listener.onProductClick(finalProducts.get(position), position, 1, productHolder.totalPriceText.getText().toString());
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View contactView = LayoutInflater.from(parent.getContext()).inflate(R.layout.products_item_gotro, parent, false);
        return new ProductViewHolder(contactView);
    }

    @Override
    public int getItemViewType(int position) {
        // One view type only, so every holder from onCreateViewHolder is a ProductViewHolder and
        // the bind check always passes.
        return 2;
    }

    public class ProductViewHolder extends RecyclerView.ViewHolder {

        public final View rootView;
        public final ImageView productImage;
        public final ImageView companyImage;
        public final TextView companyName;
        public final TextView productName;
        public final TextView priceText;
        public final TextView promoPriceText;
        public final TextView dateTitle;
        public final TextView timeTitleOne;
        public final TextView timeTitleTwo;

        public final TextView currencyText;
        public final TextView totalTitle;

        public final TextView totalPriceText;
        public final TextView priceValueText;
        private final float defaultPriceTextSize;
        public final TextView additionalValueText;
        public final TextView destinationValueText;
        public final TextView vatValueText;

        public final CardView titleCard;

        public GoTroveProduct product;

        /**
         * Label colours are applied once per holder from the colour captured when the adapter was
         * built.
         */
        public ProductViewHolder(View view) {
            super(view);
            rootView = view;
            productImage = (ImageView) itemView.findViewById(R.id.iv_product_image);
            companyImage = (ImageView) itemView.findViewById(R.id.company_image);
            companyName = (TextView) itemView.findViewById(R.id.company_name);
            productName = (TextView) itemView.findViewById(R.id.tv_product_name);
            priceText = (TextView) itemView.findViewById(R.id.tv_product_price);
            promoPriceText = (TextView) itemView.findViewById(R.id.tv_product_promo_price);
            dateTitle = (TextView) itemView.findViewById(R.id.title_date);
            timeTitleOne = (TextView) itemView.findViewById(R.id.title_time_1);
            timeTitleTwo = (TextView) itemView.findViewById(R.id.title_time_2);

            currencyText = (TextView) itemView.findViewById(R.id.txt_currency);
            totalTitle = (TextView) itemView.findViewById(R.id.total_title);

            totalPriceText = (TextView) itemView.findViewById(R.id.total_price);
            priceValueText = (TextView) itemView.findViewById(R.id.txt_value_price);
            // Captured before any promo resize, in pixels, so non-promo binds can restore it.
            defaultPriceTextSize = priceValueText.getTextSize();
            additionalValueText = (TextView) itemView.findViewById(R.id.txt_value_additional);
            destinationValueText = (TextView) itemView.findViewById(R.id.txt_vale_destination);
            vatValueText = (TextView) itemView.findViewById(R.id.txt_value_vat);

            titleCard = (CardView) itemView.findViewById(R.id.cvTitle);

            productName.setTextColor(primaryColor);
            priceText.setTextColor(primaryColor);
            companyName.setTextColor(primaryColor);
            dateTitle.setTextColor(primaryColor);
            timeTitleTwo.setTextColor(primaryColor);
            currencyText.setTextColor(primaryColor);
            totalTitle.setTextColor(primaryColor);

        }

        @Override
        public String toString() {
            return super.toString() + "";
        }
    }

    /**
     * scaledDensity includes the user's font scale, so the result is in sp.
     */
    public float pixelsToSp(float px) {
        float scaledDensity = this.activity.getResources().getDisplayMetrics().scaledDensity;
        return px/scaledDensity;
    }

    /**
     * Only used on the next bind; the caller must refresh the list for rows already shown.
     */
    public void setSameDayDelivery(boolean value){
        useSameDayDelivery = value;
    }

    /**
     * Like setSameDayDelivery, this only affects later binds.
     */
    public void setPromoObject(PromoObject promoObject) {
        this.promoObject = promoObject;
    }
}
