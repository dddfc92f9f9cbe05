/*
 * Binds a list of pickup products into RecyclerView cards that show the name, the image, a price
 * that may be struck through next to a customer's special price, and an Add/quantity counter. When
 * weight entry is enabled, each increment inflates one more measurement row (weight, depth, width,
 * height) into the card's dynamic layout. Subtraction goes to SubtractClickListener, which posts
 * RemoveRowRunnable to drop the last row. Row counts and saved measurements live in the shared
 * static lists AppUtils.addedIds and AppUtils.measuresList, keyed by product id and 1-based row
 * position, so onBindViewHolder can rebuild a card's rows from them. Counts and saves are reported
 * through ConnectionListener.onProductSelected, and scans through
 * CartUpdateListener.onCartItemChanged.
 */
package com.belnono.app.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.cardview.widget.CardView;
import androidx.core.view.ViewCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.belnono.app.aksaru.R;
import com.belnono.app.listeners.CartUpdateListener;
import com.belnono.app.listeners.ConnectionListener;
import com.belnono.app.data.storage.SettingsHelper;
import com.belnono.app.fragments.CheckoutFragment3;
import com.belnono.app.models.Company;
import com.belnono.app.models.LanguageLabels;
import com.belnono.app.models.ObjectMeasures;
import com.belnono.app.models.Product;
import com.belnono.app.models.SpecialPrices;
import com.belnono.app.util.AppHelper;
import com.belnono.app.util.AppUtils;
import com.belnono.app.util.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

public class ProductPickupAdapter extends RecyclerView.Adapter<ProductPickupAdapter.ProductViewHolder> {

    /**
     * The same list object as products. It is package-visible so SubtractClickListener and
     * RemoveRowRunnable can read the product at a bound position, and every listener here indexes
     * it by adapter position.
     */
    final List<Product> productList;
    /**
     * Receives onProductSelected(product, position, count, 0, 0, 0, flag). Increments and saves
     * pass 0 as the last argument, while subtractions here and in RemoveRowRunnable pass -1. When
     * it is null, no count is reported.
     */
    final ConnectionListener quantityListener;
    /**
     * Called with onCartItemChanged when a row's scan card is clicked; when it is null, scan
     * clicks do nothing.
     */
    private final CartUpdateListener actionListener;
    /**
     * When false, the add and subtract buttons only change and report the counter, and no
     * measurement rows are created. SubtractClickListener reads this field directly.
     */
    boolean weightEntryEnabled = false;
    /**
     * Both colours are resolved once in the constructor. ProductViewHolder applies them in its
     * constructor, so they are set before any holder exists.
     */
    private int textColor;
    private int primaryColor;
    private SettingsHelper settings;
    private Context context;
    private Activity activity;
    private Company company;
    private ArrayList<LanguageLabels> labels;
    private List<Product> products;
    /**
     * Loaded in onCreateViewHolder just before each holder is built, because the holder
     * constructor applies it.
     */
    private Typeface typeface;
    /**
     * Overwritten by getSpecialPrice with the current customer's list on each lookup that has a
     * customer.
     */
    private List<SpecialPrices> specialPrices = new ArrayList<>();
    /**
     * These fields are static, so every adapter instance shares them and they survive rebinding. A
     * value of -1 means nothing is selected. selectedProductId picks the card shown in the
     * selected state, and selectedPrice is the price text shown for it.
     */
    public static String selectedPrice="-1";
    public static int selectedPosition=-1;
    public static long selectedProductId=-1;

    /**
     * Stores the collaborators and resolves both colours at once; a null company gives the
     * fallback colours. The products reference is stored as is, so later changes to that list
     * appear on the next bind.
     */
    public ProductPickupAdapter(Activity activity,Context context, List<Product> products, CartUpdateListener actionListener, final ConnectionListener quantityListener,Company company,ArrayList<LanguageLabels> labels,boolean weightEntryEnabled)
    {
        this.products = products;
        this.productList = products;
        this.actionListener = actionListener;
        this.quantityListener = quantityListener;
        this.context = context;
        this.activity = activity;
        this.company = company;
        this.labels = labels;
        this.weightEntryEnabled = weightEntryEnabled;
        settings = new SettingsHelper(context);
        textColor = secondaryTextColor();
        primaryColor = primaryColor();
    }

    /**
     * Parses the dimensions typed into the last child of dynamicLayout, which is the most recently
     * added measurement row. It returns null when that child is not a LinearLayout, and a blank
     * field leaves the model's default for that value. Text that is not a number makes
     * Double.parseDouble throw NumberFormatException.
     */
    private ObjectMeasures readMeasures(ViewGroup dynamicLayout) {

        int dynamicLayoutChildCount = dynamicLayout.getChildCount();

        View view = null;
        ObjectMeasures objectMeasures = null;
            // Only the last child is read; earlier rows are ignored.
            view = dynamicLayout.getChildAt(dynamicLayoutChildCount - 1);

            if (view instanceof LinearLayout) {

                AppCompatEditText edweight = view.findViewById(R.id.edweight);
                AppCompatEditText edsize = view.findViewById(R.id.edsize);
                AppCompatEditText etWidth = view.findViewById(R.id.et_width);
                AppCompatEditText etHeight = view.findViewById(R.id.et_height);

                // Found the desired LinearLayout, get user input

                 objectMeasures = new ObjectMeasures();

                if (etWidth.getText().toString().length() > 0)
                    objectMeasures.setDb_width(Double.parseDouble(etWidth.getText().toString()));

                if (edsize.getText().toString().length() > 0)
                    objectMeasures.setDb_length(Double.parseDouble(edsize.getText().toString()));

                if (etHeight.getText().toString().length() > 0)
                    objectMeasures.setDb_height(Double.parseDouble(etHeight.getText().toString()));


                if (edweight.getText().toString().length() > 0) {
                    if (TextUtils.isEmpty(edweight.getText().toString()))
                        objectMeasures.setDb_weight(Double.parseDouble("1"));
                    else
                        objectMeasures.setDb_weight(Double.parseDouble(edweight.getText().toString()));

                }
            }

        return objectMeasures;
    }

    /**
     * True only when the last row has depth, width and height filled; the weight field is not
     * checked. The cvAddView click needs this before it adds a row, so the new row can copy the
     * three dimensions from the one before it.
     */
    private boolean hasAllMeasures(ViewGroup dynamicLayout) {

        int dynamicLayoutChildCount = dynamicLayout.getChildCount();

        View view = null;
        view = dynamicLayout.getChildAt(dynamicLayoutChildCount - 1);

        if (view instanceof LinearLayout) {

            AppCompatEditText edweight = view.findViewById(R.id.edweight);
            AppCompatEditText edsize = view.findViewById(R.id.edsize);
            AppCompatEditText etWidth = view.findViewById(R.id.et_width);
            AppCompatEditText etHeight = view.findViewById(R.id.et_height);

            // Found the desired LinearLayout, get user input

            if (etWidth.getText().toString().length() > 0 && edsize.getText().toString().length() > 0 && etHeight.getText().toString().length() > 0)
                return true;
            else
                return false;
        }

        return false;
    }

    /**
     * Returns the company's secondary text colour when it is set and non-empty, and a fixed
     * default otherwise. A string that Color.parseColor cannot read makes it throw
     * IllegalArgumentException.
     */
    private int secondaryTextColor() {
        int color = Color.parseColor("#4a4a4a");
        if (company != null && company.getSecondaryTextColour().length() > 0)
            color = Color.parseColor(company.getSecondaryTextColour());

        return color;
    }

    /**
     * Looks up this product id in the current checkout customer's special prices and returns the
     * first match. It returns 0 when there is no customer, no list or no match, and callers treat
     * 0 as "no special price".
     */
    private double getSpecialPrice(int id) {

        if (CheckoutFragment3.currentCustomer != null)
        {
            specialPrices = CheckoutFragment3.currentCustomer.getSpecialPrices();


            if (specialPrices != null) {
                for (int i = 0; i < specialPrices.size(); i++) {
                    if (specialPrices.get(i).getProductId() == id)
                        return specialPrices.get(i).getPrice();
                }
            }
        }

        return 0;

    }

    /**
     * Find measures for Pickup item based on productID and position; the last match wins.
     */
    ObjectMeasures findMeasures(int productID, int position) {
        // Returns null when nothing matches. The position is the 1-based row number that
        // saveRowValues stores, that is, child index + 1.
        int measureListSize = AppUtils.measuresList.size();
        ObjectMeasures found = null;
        if (measureListSize > 0) {
            for (int x = 0; x < measureListSize; x++) {
                ObjectMeasures objectMeasures = AppUtils.measuresList.get(x);
                if (objectMeasures.getProductID() == productID && objectMeasures.getPosition() == position)
                    found = objectMeasures;
            }
        }
        return found;
    }

    /**
     * Function is used to find row based on specific tag
     */

    final View findRowByTag(ViewGroup dynamicLayout, String tagName) {
        // Returns the first LinearLayout child whose tag equals tagName ignoring case, or null.
        // Other view types are skipped, and getTag().toString() is called on each LinearLayout
        // child, so those children carry tags.
        int dynamicLayoutChildCount = dynamicLayout.getChildCount();
        for (int i = 0; i < dynamicLayoutChildCount; i++) {
            View view = dynamicLayout.getChildAt(i);

            if (view instanceof LinearLayout) {
                // Found the desired LinearLayout
                if (view.getTag().toString().equalsIgnoreCase(tagName)) {
                    return view;
                }

            }
        }
        return null;
    }

    /**
     * Same scan as findRowByTag, but it only reports whether a match exists.
     */
    private boolean hasRowWithTag(ViewGroup dynamicLayout, String tagName) {
        int dynamicLayoutChildCount = dynamicLayout.getChildCount();
        for (int i = 0; i < dynamicLayoutChildCount; i++) {
            View view = dynamicLayout.getChildAt(i);

            if (view instanceof LinearLayout) {
                // Found the desired LinearLayout
                if (view.getTag().toString().equalsIgnoreCase(tagName)) {
                    return true;
                }

            }
        }
        return false;
    }

    /**
     * Reads the counter label and treats the translated "Remove" or "Add", or the literal "Add",
     * as 0, then adds one and writes the result back through setQuantity. Example: the label "Add"
     * gives 0 + 1 = 1, and the label "3" gives 4. Any other non-numeric label makes
     * Integer.valueOf throw NumberFormatException.
     */
    private double incrementQuantity(TextView textQuantity, ImageView subButton) {

        String quantity = textQuantity.getText().toString();

        if (quantity.equalsIgnoreCase(AppUtils.translate("Remove",labels)) || quantity.equalsIgnoreCase(AppUtils.translate("Add",labels)) || quantity.equalsIgnoreCase("Add"))
            quantity = "0";

        // setting Quantity button
        int counter = Integer.valueOf(quantity);
        counter = counter + 1;

        double selectedQuantity = setQuantity(counter, textQuantity, subButton);

        return selectedQuantity;
    }


    /**
     * Handles one Add press: it bumps the counter, then either only reports the new count (weight
     * entry off) or appends a measurement row to the card. isDetailsExists is true when a row's
     * cvAddView calls it, and then the new row copies depth, width and height from the current
     * last row; the plus button passes false, so the row starts blank.
     */
    private void addMeasureRow(final ProductViewHolder holder, final int position, boolean isDetailsExists) {

        AppHelper.hideKeyboard(activity);


        // The new count is also the 1-based number of the row being added. For example, going from
        // 2 to 3 makes this the third row.
        double selectedQuantity = incrementQuantity(holder.quantityText, holder.subButton);

        // return if weight entry is not enabled
        if (!weightEntryEnabled) {
            // Reports only while the position still lies inside productList. The count is cast to
            // int, and all four measure arguments are 0.
            if (quantityListener != null && position < productList.size())
                quantityListener.onProductSelected(productList.get(position), position, (int) selectedQuantity, 0, 0, 0, 0);

            return;
        }

        // Once a row exists, the save card and its hint become visible; the save card's click runs
        // saveRowValues.
        holder.addButtonCard.setVisibility(View.VISIBLE);
        holder.hintText.setVisibility(View.VISIBLE);
        boolean isRowAvailable = hasRowWithTag(holder.dynamicLayout, "main_layout_" + selectedQuantity);

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent and attached to holder.dynamicLayout only at the end, after
        // readMeasures has read the previous last row.
        View convertView = (View) inflater.inflate(R.layout.dynamic_item_layout, null, false);
        LinearLayout containerLinear = (LinearLayout) convertView.findViewById(R.id.main_layout);
        LinearLayout theWeightEntry = (LinearLayout) convertView.findViewById(R.id.ll_weight_entry);
        TextView tvWeight = (TextView) convertView.findViewById(R.id.txt_weight);
        final AppCompatEditText input1 = (AppCompatEditText) convertView.findViewById(R.id.edweight);
        final AppCompatEditText input2 = (AppCompatEditText) convertView.findViewById(R.id.edsize);
        final AppCompatEditText input3 = (AppCompatEditText) convertView.findViewById(R.id.et_width);
        final AppCompatEditText input4 = (AppCompatEditText) convertView.findViewById(R.id.et_height);
        // On each change to the weight text, the warning is shown when the product's min_weight is
        // neither null nor "0", and hidden otherwise. The message depends only on min_weight, not
        // on the value typed.
        input1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (productList.get(position).getMin_weight() != null && !productList.get(position).getMin_weight().equalsIgnoreCase("0")) {
                    tvWeight.setVisibility(View.VISIBLE);
                    tvWeight.setText("Minimum weight is greater than " + productList.get(position).getMin_weight());
                }
                else
                    tvWeight.setVisibility(View.GONE);

            }
        });
        // cvScan starts a scan for this row and cvAddView adds a further row; both use the
        // company's primary colour.
        CardView cvScan = (CardView) convertView.findViewById(R.id.cvScan);
        CardView cvAddView = (CardView) convertView.findViewById(R.id.cvAddView);
        cvScan.setCardBackgroundColor(primaryColor);
        cvAddView.setCardBackgroundColor(primaryColor);
        tvWeight.setTextColor(textColor);
        tvWeight.setTypeface(typeface);
        input1.setTextColor(textColor);
        input1.setTypeface(typeface);
        input1.setTag("weight");
        input2.setTextColor(textColor);
        input2.setTypeface(typeface);
        input2.setTag("size");
        input3.setTextColor(textColor);
        input3.setTypeface(typeface);
        input3.setTag("width");
        input4.setTextColor(textColor);
        input4.setTypeface(typeface);
        input4.setTag("height");

        input4.setHint(AppUtils.translate("Ht\"", labels));
        input2.setHint(AppUtils.translate("Dep\"", labels));
        input3.setHint(AppUtils.translate("Wd\"", labels));

        // An isDistance of 1 gives the weight field the km hint; any other value gives the kg
        // hint.
        if (productList.get(position).getIsDistance()==1) {
            input1.setHint(AppUtils.translate(context.getString(R.string.pickup_weight_km), labels));
        }
        else
        {
            input1.setHint(AppUtils.translate(context.getString(R.string.pickup_weight_kg), labels));
        }



        ColorStateList color_state = ColorStateList.valueOf(primaryColor);
        ViewCompat.setBackgroundTintList(input1, color_state);
        ViewCompat.setBackgroundTintList(input2, color_state);
        ViewCompat.setBackgroundTintList(input3, color_state);
        ViewCompat.setBackgroundTintList(input4, color_state);

        // Image Scan Listener Event

        cvScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (actionListener != null) {
                    // The card's tag holds the integer row number set below, so parseInt recovers
                    // which row is being scanned and passes it as the quantity argument. The last
                    // argument is always 1.
                    int selectedQuantity = Integer.parseInt(v.getTag().toString());

                    actionListener.onCartItemChanged(productList.get(position), null, position, selectedQuantity, 1);

                }
            }
        });
        cvAddView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Adds a prefilled row only when the last row's depth, width and height are all
                // filled; otherwise a toast asks for values first.
                if (hasAllMeasures(holder.dynamicLayout)) {
                    addMeasureRow(holder, position, true);

                } else {
                    Toast.makeText(context, AppUtils.translate("Please added values first.",labels), Toast.LENGTH_SHORT).show();
                }
            }
        });


        // Only the first row turns cvAddView visible; later rows keep the visibility the inflated
        // layout gives it.
        if (selectedQuantity == 1) {
            cvAddView.setVisibility(View.VISIBLE);
        }

        // Prefill the dimensions from the previous row
        if (isDetailsExists) {
            // This must run before the addView below, because readMeasures reads the last child,
            // which would otherwise be this new empty row. Weight is never copied, and a dimension
            // of zero or less leaves its field blank.
            ObjectMeasures objectMeasures = readMeasures(holder.dynamicLayout);
            if (objectMeasures != null) {

                if (objectMeasures.getDb_height() > 0)
                    input4.setText("" + objectMeasures.getDb_height());
                else
                    input4.setText("");

                if (objectMeasures.getDb_width() > 0)
                    input3.setText("" + objectMeasures.getDb_width());
                else
                    input3.setText("");

                if (objectMeasures.getDb_length() > 0)
                    input2.setText("" + objectMeasures.getDb_length());
                else
                    input2.setText("");
            }
        }
        // The container and the root both get "main_layout_" plus the count as a double, for
        // example main_layout_3.0. cvScan gets the integer form "3", which its click parses.
        containerLinear.setTag("main_layout_" + selectedQuantity);
        cvScan.setTag("" + (int) selectedQuantity);
        convertView.setTag("main_layout_" + selectedQuantity);
        holder.dynamicLayout.addView(convertView);    // This adds the new views to the Main Linear Layout.


        // One copy of the product id is added per row; findAddedForProduct counts these copies to
        // get the product's row count.
        AppUtils.addedIds.add((int) productList.get(position).getId());

    }


    /**
     * Mirror of incrementQuantity: an "Add" or "Remove" label counts as 0, so subtracting gives
     * -1, which setQuantity clamps to 0. It is package-visible because SubtractClickListener uses
     * the returned value to decide whether any rows remain.
     */
    final double decrementQuantity(TextView textQuantity, ImageView subButton) {

        String quantity = textQuantity.getText().toString();

        if (quantity.equalsIgnoreCase(AppUtils.translate("Remove",labels)) || quantity.equalsIgnoreCase(AppUtils.translate("Add",labels)) || quantity.equalsIgnoreCase("Add"))
            quantity = "0";

        // setting Quantity button
        int counter = Integer.valueOf(quantity);
        counter = counter - 1;

        double selectedQuantity = setQuantity(counter, textQuantity, subButton);

        return selectedQuantity;
    }

    /**
     * Writes the counter as the label and parses it back as the return value, showing the subtract
     * button for positive counts. A counter of 0 or less returns 0, hides subtract and restores
     * the translated "Add". Example: -1 returns 0 with the label "Add", and 2 returns 2.0.
     */
    private double setQuantity(int counter, TextView textQuantity, ImageView subButton) {
        textQuantity.setText(String.valueOf(counter));


        double selectedQuantity = Double.valueOf(textQuantity.getText().toString());

        if (counter > 0)
            subButton.setVisibility(View.VISIBLE);

        if (counter <= 0) {
            selectedQuantity = 0;
            subButton.setVisibility(View.GONE);
            textQuantity.setText(AppUtils.translate("Add",labels));
        }

        return selectedQuantity;
    }

    /**
     * Collects each entry of AppUtils.addedIds equal to productID; callers use only its size,
     * which is the product's row count. Example: addedIds [5, 7, 5] with productID 5 gives [5, 5],
     * size 2. An empty addedIds gives an empty list.
     */
    final ArrayList<Integer> findAddedForProduct(long productID) {

        ArrayList<Integer> productID_List = new ArrayList<>();
        if (AppUtils.addedIds.size() > 0) {
            for (int i = 0; i < AppUtils.addedIds.size(); i++) {
                int iteratorProductID = AppUtils.addedIds.get(i);
                if (iteratorProductID == productID)
                    productID_List.add(iteratorProductID);

            }
        }

        return productID_List;
    }


    /**
     * For each LinearLayout row, updates the weight of a stored entry matching the product and
     * position i + 1. Otherwise it appends a new entry built from all four fields, with position
     * i + 1. Returns whether the last row's weight was filled. Either append may leave the
     * dimensions blank.
     */
    private boolean saveRowValues(ViewGroup dynamicLayout, long productId) {

        // viewAvail is overwritten for each row, so only the last row's weight decides the return
        // value. isAvail is reset at the start of each row.
        boolean viewAvail = false;
        boolean isAvail = false;
        int dynamicLayoutChildCount = dynamicLayout.getChildCount();
        // Positions come from the child index, so rows rebuilt in the same order keep the same
        // numbers across saves.
        for (int i = 0; i < dynamicLayoutChildCount; i++) {
            View view = dynamicLayout.getChildAt(i);
            if (view instanceof LinearLayout) {
                //  Found the desired LinearLayout, get user input
                isAvail = false;
                AppCompatEditText input1 = view.findViewById(R.id.edweight);
                AppCompatEditText input2 = view.findViewById(R.id.edsize);
                AppCompatEditText input3 = view.findViewById(R.id.et_width);
                AppCompatEditText input4 = view.findViewById(R.id.et_height);

                int listSize = AppUtils.measuresList.size();
                if (listSize > 0) {

                    for (int index = 0; index < AppUtils.measuresList.size(); index++) {

                        // Child index i matches the stored 1-based position i + 1. An empty weight
                        // field leaves the stored weight unchanged.
                        if (AppUtils.measuresList.get(index).getProductID() == productId && AppUtils.measuresList.get(index).getPosition() == (i + 1)) {

                            if (!input1.getText().toString().isEmpty())
                                AppUtils.measuresList.get(index).setDb_weight(Double.parseDouble(input1.getText().toString()));

                            isAvail = true;

                            break;
                        }

                    }
                }

                if (input1.getText().toString().isEmpty())
                    viewAvail = false;
                else viewAvail = true;

                Log.d("ScanValue", "-------------------viewFound: " + viewAvail);
                Log.d("ScanValue", "-------------------valueFound: " + isAvail);
                Log.d("ScanValue", "-------------------Added View: " + AppUtils.addedIds.size());
                // A new entry is created when the row has a weight but no stored match. Depth,
                // width and height are parsed only when filled, and the weight is non-empty here
                // because viewAvail is true.
                if (viewAvail == true && isAvail == false) {

                    ObjectMeasures objectMeasures = new ObjectMeasures();
                    objectMeasures.setPosition(i + 1);
                    objectMeasures.setProductID((int) productId);
                    if (input3.getText().toString().length() > 0)
                        objectMeasures.setDb_width(Double.parseDouble(input3.getText().toString()));
                    if (input2.getText().toString().length() > 0)
                        objectMeasures.setDb_length(Double.parseDouble(input2.getText().toString()));
                    if (input4.getText().toString().length() > 0)
                        objectMeasures.setDb_height(Double.parseDouble(input4.getText().toString()));
                    objectMeasures.setDb_weight(Double.parseDouble(input1.getText().toString()));
                    AppUtils.measuresList.add(objectMeasures);

                } else if (isAvail == true && AppUtils.measuresList.size() != AppUtils.addedIds.size()) {

                    // Reached when an entry already matched this row and measuresList and addedIds
                    // differ in size. It appends another entry for the same product and position,
                    // and because findMeasures keeps the last match, later reads see this newer
                    // entry.
                    Log.d("ScanValue", "-------------------Value: Added");
                    ObjectMeasures objectMeasures = new ObjectMeasures();
                    objectMeasures.setPosition(i + 1);
                    objectMeasures.setProductID((int) productId);
                    if (input3.getText().toString().length() > 0)
                        objectMeasures.setDb_width(Double.parseDouble(input3.getText().toString()));
                    if (input2.getText().toString().length() > 0)
                        objectMeasures.setDb_length(Double.parseDouble(input2.getText().toString()));
                    if (input4.getText().toString().length() > 0)
                        objectMeasures.setDb_height(Double.parseDouble(input4.getText().toString()));
                    objectMeasures.setDb_weight(Double.parseDouble(input1.getText().toString()));
                    AppUtils.measuresList.add(objectMeasures);

                }

            }

        }
        return viewAvail;
    }

    /**
     * Returns the company's primary colour when it is set and non-empty, and a fixed default
     * otherwise. The constructor calls it once to fill the primaryColor field.
     */
    public int primaryColor() {
        int color = Color.parseColor("#7E57C2");
        if (company != null && company.getColorPrimary().length() > 0)
            color = Color.parseColor(company.getColorPrimary());

        return color;
    }

    /**
     * Fills a card in stages: price text, then either the selected state or a full reset, then the
     * image and shared dimension prefill, then click handlers, and last the rebuild of measurement
     * rows from the shared lists. The rebuild runs after the reset, so saved rows come back on
     * every bind.
     */
    @Override
    public void onBindViewHolder(final ProductViewHolder holder, final int position) {

        // holder.product is compared below with the static selectedProductId.
        holder.product = productList.get(position);
        double specialPrice = getSpecialPrice((int) productList.get(position).getId());

        if (productList.get(position) != null) {
            holder.nameText.setText(productList.get(position).getName());
            holder.nameText.setTypeface(typeface);

            // A non-zero special price strikes the list price through, using both HTML strike
            // markup and the paint flag, and shows the special price in promoPriceText. Example:
            // with a list price of 20 and a special price of 15, the struck 20 appears with 15
            // beside it.
            if (specialPrice!= 0) {
                String strPrice = "<strike><font color='#d43127'>" + company.getCompany_currency().getCurrencyCode() + " " + productList.get(position).getPrice() + "</font></strike>";
                holder.priceText.setText(Html.fromHtml(strPrice));
                holder.priceText.setPaintFlags( holder.priceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                holder.promoPriceText.setText(company.getCompany_currency().getCurrencyCode() + " " + specialPrice);

            } else {
                // The strike flag is cleared explicitly because a rebound TextView may still carry
                // it from an earlier bind.
                holder.priceText.setText(company.getCompany_currency().getCurrencyCode() + " " + productList.get(position).getPrice());
                holder.priceText.setPaintFlags( holder.priceText.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);

            }
            holder.priceText.setTypeface(typeface);

            // Any selectedPrice other than "-1" replaces the promo text on every card, not only
            // the selected product's card.
            if (!selectedPrice.equalsIgnoreCase("-1"))
            {
                holder.promoPriceText.setText(company.getCompany_currency().getCurrencyCode() + " " + selectedPrice);

            }
            holder.promoPriceText.setTypeface(typeface);

        }

        // Sets the hint on the card's own weight field: the km text when isDistance is 1, and the
        // kg text otherwise.
        if (productList.get(position).getIsDistance()==1) {
            String text = context.getString(R.string.pickup_weight_km);

            holder.weightInput.setHint(AppUtils.translate(text,labels));

        }
        else
        {
            String text = context.getString(R.string.pickup_weight_kg);
            holder.weightInput.setHint(AppUtils.translate(text,labels));
        }

        // The card of the product set through setSelectedProductId keeps its rows and counter but
        // hides the save card and hint. It also shows the list price struck through, with the
        // promo price visible.
        if (selectedProductId==holder.product.getId())
        {
            holder.addButtonCard.setVisibility(View.GONE);
            holder.hintText.setVisibility(View.INVISIBLE);

            if (specialPrice != 0) {

                // selectedPrice is parsed as a double here, and the promo shows the lower of it
                // and the special price. Example: a selected price of 12 against a special price
                // of 15 shows 12, while a selected price of 18 shows 15.
                double  productSelectedPrice = Double.valueOf(selectedPrice);

                if (productSelectedPrice < specialPrice)
                    holder.promoPriceText.setText(company.getCompany_currency().getCurrencyCode() + " " + productSelectedPrice);
                else
                    holder.promoPriceText.setText(company.getCompany_currency().getCurrencyCode() + " " + specialPrice);

            }


            // In this branch, the list price is struck through whether or not a special price
            // exists.
            String strPrice = "<strike><font color='#d43127'>" + company.getCompany_currency().getCurrencyCode() + " " + productList.get(position).getPrice() + "</font></strike>";
            holder.priceText.setText(Html.fromHtml(strPrice));
            holder.priceText.setPaintFlags( holder.priceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.promoPriceText.setVisibility(View.VISIBLE);

        }
        else
        {
            // Every other card is reset to empty: counter "Add", no subtract button, no rows, save
            // card and hint hidden. The promo price stays visible only when a special price
            // exists.
            holder.collapsed = true;
            holder.subButton.setVisibility(View.GONE);
            holder.quantityText.setText(AppUtils.translate("Add",labels));
            holder.dynamicLayout.removeAllViews();
            holder.addButtonCard.setVisibility(View.GONE);
            holder.hintText.setVisibility(View.INVISIBLE);

            if (specialPrice != 0)
                holder.promoPriceText.setVisibility(View.VISIBLE);
            else
                holder.promoPriceText.setVisibility(View.GONE);


            // These are the card's own fixed inputs, separate from the inflated rows removed
            // above.
            holder.weightLabel.setText("");
            holder.weightInput.setText("");
            holder.heightInput.setText("");
            holder.widthInput.setText("");
            holder.sizeInput.setText("");

        }


        // Loads the product image with a loading placeholder, or shows only the placeholder when
        // there is no URL.
        if(productList.get(position) != null && productList.get(position).getImage_url()!= null)
        {
            ImageLoader2.load(productList.get(position).getImage_url(), R.drawable.default_image_loading, holder.productImage);

        }
        else
            ImageLoader2.load(R.drawable.default_image_loading, holder.productImage);

        // Dimensions held in CheckoutFragment3.objectMeasures prefill every row's inputs, but
        // only when their height is positive.
        if (CheckoutFragment3.objectMeasures!=null)
        {
            if (CheckoutFragment3.objectMeasures.getDb_height()>0)
            {
                holder.heightInput.setText(AppUtils.formatPrice(CheckoutFragment3.objectMeasures.getDb_height()));
                holder.widthInput.setText(AppUtils.formatPrice(CheckoutFragment3.objectMeasures.getDb_width()));
                holder.sizeInput.setText(AppUtils.formatPrice(CheckoutFragment3.objectMeasures.getDb_length()));
            }

        }

        // Save writes every row into AppUtils.measuresList before anything else. If the last row
        // has no weight and the company requires weight or volume (getIsWtVolRequired() == 1), a
        // toast asks for a weight; rows are still saved in that case. Otherwise the product's row
        // count is reported.
        holder.addButtonCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                boolean status = saveRowValues(holder.dynamicLayout, productList.get(position).getId());

                if (status == false && company != null && company.getIsWtVolRequired() == 1) {
                    Toast.makeText(context, AppUtils.translate("Please add weight",labels), Toast.LENGTH_SHORT).show();
                } else {

                    if (quantityListener != null && position < productList.size()) {
                        // The reported count is the number of rows taken from addedIds, not the
                        // counter label.
                        ArrayList<Integer> productID_List = findAddedForProduct(productList.get(position).getId());
                        quantityListener.onProductSelected(productList.get(position), position, productID_List.size(), 0, 0, 0, 0);
                    }
                }

            }
        });

        // The plus button appends a blank row, with no prefill.
        holder.addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                addMeasureRow(holder, position, false);
            }
        });

        //Subtract Button is clicked

        holder.subButton.setOnClickListener(new SubtractClickListener(ProductPickupAdapter.this, holder, position));

        // When addedIds holds copies of this product's id, the rows are recreated from scratch,
        // one per copy, and the counter shows that copy count. This also restores rows on cards
        // that are not selected.
        ArrayList<Integer> productID_List = findAddedForProduct(productList.get(position).getId());
        if (productID_List.size() > 0) {

            holder.dynamicLayout.removeAllViews();
            holder.quantityText.setText("" + productID_List.size());
            holder.subButton.setVisibility(View.VISIBLE);
            holder.addButtonCard.setVisibility(View.VISIBLE);
            holder.hintText.setVisibility(View.VISIBLE);
            // index is 0-based. Each row's number, tags and measures lookup use index + 1 to match
            // the 1-based positions that saveRowValues stores.
            for (int index = 0; index < productID_List.size(); index++) {
                LayoutInflater inflater = LayoutInflater.from(context);
                View convertView = (View) inflater.inflate(R.layout.dynamic_item_layout, null, false);
                LinearLayout containerLinear = (LinearLayout) convertView.findViewById(R.id.main_layout);
                LinearLayout theWeightEntry = (LinearLayout) convertView.findViewById(R.id.ll_weight_entry);
                TextView txtName = (TextView) convertView.findViewById(R.id.item_name);
                TextView tvWeight = (TextView) convertView.findViewById(R.id.txt_weight);
                final AppCompatEditText input1 = (AppCompatEditText) convertView.findViewById(R.id.edweight);
                final AppCompatEditText input2 = (AppCompatEditText) convertView.findViewById(R.id.edsize);
                final AppCompatEditText input3 = (AppCompatEditText) convertView.findViewById(R.id.et_width);
                final AppCompatEditText input4 = (AppCompatEditText) convertView.findViewById(R.id.et_height);
                input1.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Same minimum weight message as in addMeasureRow.
                        if (productList.get(position).getMin_weight() != null && !productList.get(position).getMin_weight().equalsIgnoreCase("0")) {
                            tvWeight.setVisibility(View.VISIBLE);
                            tvWeight.setText("Minimum weight is greater than " + productList.get(position).getMin_weight());
                        }
                        else
                            tvWeight.setVisibility(View.GONE);
                    }
                });
                CardView cvScan = (CardView) convertView.findViewById(R.id.cvScan);
                CardView cvAddView = (CardView) convertView.findViewById(R.id.cvAddView);
                cvScan.setCardBackgroundColor(primaryColor);
                cvAddView.setCardBackgroundColor(primaryColor);

                input1.setTextColor(textColor);
                input1.setTypeface(typeface);
                input1.setTag("weight");
                input2.setTextColor(textColor);
                input2.setTypeface(typeface);
                input2.setTag("size");
                input3.setTextColor(textColor);
                input3.setTypeface(typeface);
                input3.setTag("width");
                input4.setTextColor(textColor);
                input4.setTypeface(typeface);
                input4.setTag("height");
                txtName.setTextColor(textColor);
                txtName.setTypeface(typeface);
                input4.setHint(AppUtils.translate("Ht\"", labels));
                input2.setHint(AppUtils.translate("Dep\"", labels));
                input3.setHint(AppUtils.translate("Wd\"", labels));

                if (productList.get(position).getIsDistance()==1) {
                    input1.setHint(AppUtils.translate(context.getString(R.string.pickup_weight_km), labels));
                }
                else
                {
                    input1.setHint(AppUtils.translate(context.getString(R.string.pickup_weight_kg), labels));
                }

                ColorStateList color_state = ColorStateList.valueOf(primaryColor);
                ViewCompat.setBackgroundTintList(input1, color_state);
                ViewCompat.setBackgroundTintList(input2, color_state);
                ViewCompat.setBackgroundTintList(input3, color_state);
                ViewCompat.setBackgroundTintList(input4, color_state);

                cvScan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (actionListener != null) {
                            // Row number parsed from the integer tag set at the end of this loop.
                            int selectedQuantity = Integer.parseInt(v.getTag().toString());

                            actionListener.onCartItemChanged(productList.get(position), null, position, selectedQuantity, 1);

                        }
                    }
                });

                cvAddView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (hasAllMeasures(holder.dynamicLayout)) {
                            addMeasureRow(holder, position, true);

                        } else {
                            Toast.makeText(context, AppUtils.translate("Please added values first.",labels), Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                // Only the first row offers cvAddView; every later row hides it.
                if ((index + 1) == 1) {
                    cvAddView.setVisibility(View.VISIBLE);
                } else {

                    cvAddView.setVisibility(View.GONE);
                }

                // Restores the description and the three dimensions from the last matching
                // measuresList entry. The weight field is not refilled, and a row with no saved
                // entry stays blank.
                ObjectMeasures objectMeasure = findMeasures((int) productList.get(position).getId(), index + 1);
                if (objectMeasure != null) {
                    txtName.setText(objectMeasure.getDescription());
                    txtName.setVisibility(View.VISIBLE);
                    input4.setText(AppUtils.formatPrice(objectMeasure.getDb_height()));
                    input3.setText(AppUtils.formatPrice(objectMeasure.getDb_width()));
                    input2.setText(AppUtils.formatPrice(objectMeasure.getDb_length()));


                }

                // These tags use integer row numbers, for example main_layout_2, and cvScan gets
                // "2" for its click to parse.
                containerLinear.setTag("main_layout_" + (index + 1));
                cvScan.setTag("" + (index + 1));
                convertView.setTag("main_layout_" + (index + 1));
                holder.dynamicLayout.addView(convertView);
            }
        }


    }

    /**
     * The font is reloaded from assets before each holder because the ProductViewHolder
     * constructor reads the typeface field. The layout is inflated against parent without
     * attaching to it, as RecyclerView requires.
     */
    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        typeface = Typeface.createFromAsset(parent.getContext().getResources()
                .getAssets(), "DidactGothic-Regular.ttf");

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.products_item_pickup, parent, false);
        return new ProductViewHolder(itemView);
    }

    /**
     * These setters write static fields, so a value set through any instance applies to all of
     * them. They do not notify the adapter, so a change shows only on the next bind.
     */
    public void setSelectedProductId(long productId)
    {
        selectedProductId = productId;
    }

    public void setSelectedPosition(int position)
    {
        selectedPosition = position;
    }

    public void setSelectedPrice(String price)
    {
        selectedPrice = price;
    }

    /**
     * The count follows productList directly, because the adapter keeps no copy of it.
     */
    @Override
    public int getItemCount() {
        return productList.size();
    }

    @Override
    public long getItemId(int position) {
        return productList.get(position).getId();
    }

    /**
     * Each position is its own view type, so RecyclerView hands a recycled holder back only to the
     * same position. A card's inflated rows and listeners therefore stay with one product.
     */
    @Override
    public int getItemViewType(int position)
    {
        return position;
    }

    /**
     * Finds the card's fixed views and styles them with the adapter's colours, typeface and
     * translated labels. As an inner class it reads textColor, primaryColor, typeface and labels
     * from the adapter, so those are set before construction.
     */
    public class ProductViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameText;
        public final TextView priceText;
        public final TextView promoPriceText;
        public final ImageView productImage;
        public final LinearLayout priceSection;
        public final View itemView;
        public TextView quantityText;
        public ImageView addButton;
        public ImageView subButton;
        public Product product;
        public final TextView weightLabel;
        public final AppCompatEditText weightInput;


        public final AppCompatEditText sizeInput;
        public final AppCompatEditText widthInput;
        public final AppCompatEditText heightInput;
        public final TextView hintText;
        public final TextView addItemLabel;
        public final LinearLayout bottomLayout;
        public final LinearLayout weightEntryLayout;
        public final LinearLayout dynamicLayout;
        public final CardView addButtonCard;
        private boolean collapsed = false;

        public ProductViewHolder(View view) {
            super(view);
            itemView = view;
            productImage = (ImageView) view.findViewById(R.id.iv_product_image);
            nameText = (TextView) view.findViewById(R.id.tv_product_name);
            priceText = (TextView) view.findViewById(R.id.tv_product_price);
            promoPriceText = (TextView) view.findViewById(R.id.tv_product_promo_price);
            weightLabel = (TextView) view.findViewById(R.id.tvWeight);
            addItemLabel = (TextView) view.findViewById(R.id.tvAddItem);
            hintText = (TextView) view.findViewById(R.id.tv_hint);
            weightInput = (AppCompatEditText) view.findViewById(R.id.edweight);
            sizeInput = (AppCompatEditText) view.findViewById(R.id.edsize);
            widthInput = (AppCompatEditText) view.findViewById(R.id.et_width);
            heightInput = (AppCompatEditText) view.findViewById(R.id.et_height);
            bottomLayout = (LinearLayout) view.findViewById(R.id.layout_bottom);
            weightEntryLayout = (LinearLayout) view.findViewById(R.id.ll_weight_entry);
            dynamicLayout = (LinearLayout) view.findViewById(R.id.dynamic_layout);
            priceSection = (LinearLayout)view.findViewById(R.id.price_section);
            quantityText = (TextView) view.findViewById(R.id.text_quantity);
            addButton = (ImageView) view.findViewById(R.id.image_add);
            subButton = (ImageView) view.findViewById(R.id.image_sub);
            // Subtract starts hidden, and setQuantity shows it once the count is above 0.
            subButton.setVisibility(View.GONE);
            ImageViewCompat.setImageTintList(addButton, ColorStateList.valueOf(primaryColor));
            ImageViewCompat.setImageTintList(subButton, ColorStateList.valueOf(primaryColor));
            nameText.setTextColor(textColor);
            priceText.setTextColor(textColor);
            quantityText.setTextColor(textColor);
            // The counter starts on the translated "Add" label, which incrementQuantity and
            // decrementQuantity read as 0.
            quantityText.setText(AppUtils.translate("Add",labels));
            hintText.setTextColor(textColor);
            hintText.setText(AppUtils.translate("Please Save the order details to Continue",labels));
            weightLabel.setTextColor(textColor);
            weightLabel.setTypeface(typeface);
            promoPriceText.setTextColor(textColor);
            promoPriceText.setTypeface(typeface);
            weightInput.setTextColor(textColor);
            weightInput.setTypeface(typeface);
            sizeInput.setTextColor(textColor);
            sizeInput.setTypeface(typeface);
            widthInput.setTextColor(textColor);
            widthInput.setTypeface(typeface);
            heightInput.setTextColor(textColor);
            heightInput.setTypeface(typeface);
            heightInput.setHint(AppUtils.translate("HT\"", labels));
            sizeInput.setHint(AppUtils.translate("Dep\"", labels));
            widthInput.setHint(AppUtils.translate("Wd\"", labels));
            ColorStateList color_state = ColorStateList.valueOf(primaryColor);
            ViewCompat.setBackgroundTintList(weightInput, color_state);
            ViewCompat.setBackgroundTintList(sizeInput, color_state);
            ViewCompat.setBackgroundTintList(heightInput, color_state);
            ViewCompat.setBackgroundTintList(widthInput, color_state);
            CardView mainCard = (CardView) itemView.findViewById(R.id.cv);
            mainCard.setCardBackgroundColor(context.getResources().getColor(R.color.white));
            addButtonCard  = (CardView) itemView.findViewById(R.id.cvAddButton);
            addItemLabel.setTypeface(typeface);
            // bottomLayout is hidden on every card, and nothing in this adapter shows it again.
            bottomLayout.setVisibility(View.GONE);
        }

        @Override
        public String toString() {
            // Appends the displayed product name in quotes to the default holder description.
            return super.toString() + " '" + nameText.getText() + "'";
        }
    }
}
