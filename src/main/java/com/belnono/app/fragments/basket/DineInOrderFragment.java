/*
 * Builds a dine-in booking form with a date, party size, name, mobile number with country code, a
 * privacy tick box and a horizontal row of time slots. onCreate loads translated labels, the first
 * stored company and the saved merchant, and onViewReady then uses all three to colour the views
 * and fill the spinner and the slot row. The slot row is built from the merchant's dine-in slot
 * list. An entry is kept when its date string in "MM-dd-yy" form equals the shown date converted
 * from its "dd-MM-yyyy" form. A text watcher on the date rebuilds the row whenever the picker
 * changes the date. The chosen slot lives in the static DineinSlotAdapter.selectedPosition, which
 * is reset to -1 on a date change and on back.
 */
package com.belnono.app.fragments.basket;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hbb20.CountryCodePicker;
import com.belnono.app.activities.MainActivity;
import com.belnono.app.adapters.DineinSlotAdapter;
import com.belnono.app.adapters.MerchantAdapter2;
import com.belnono.app.adapters.PeopleSlotsAdapter;
import com.belnono.app.aksaru.R;
import com.belnono.app.base.BaseFragment;
import com.belnono.app.data.storage.SettingsHelper;
import com.belnono.app.listeners.BackPressListener;
import com.belnono.app.models.Company;
import com.belnono.app.models.DeliveryTimeSlots;
import com.belnono.app.models.LanguageLabels;
import com.belnono.app.models.Merchant;
import com.belnono.app.models.Order;
import com.belnono.app.models.TSlots;
import com.belnono.app.models.TimeSlots;
import com.belnono.app.util.AppUtils;

import io.realm.RealmList;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DineInOrderFragment extends BaseFragment implements BackPressListener,MerchantAdapter2.MerchantActionListener{

    private Merchant merchant;

    private CardView dateCard,peoplesCard;

    private TextView headingText,dateText,privacyText;

    private EditText receiverNameField,mobileField;

    private ImageView privacyCheckbox;

    private Spinner peopleSpinner;

    private RecyclerView dineInRecycler;

    private DineinSlotAdapter timeSlotAdapter;


    /**
     * Tracks the tick-box image state; reset to false each time the view is built, and flipped on
     * every tap.
     */
    private boolean privacyAccepted = false;


    private PeopleSlotsAdapter peopleAdapter;
    /**
     * Index 0 is the prompt, and ids 1 to 19 map to 2 to 20 people; for example id 1 is "2
     * People".
     */
    private List<DeliveryTimeSlots> peopleSlots;
    private String placeholderText = "";
    private ArrayList<LanguageLabels> languageLabels = new ArrayList<>();


    private SettingsHelper merchantRepository;

    private long selectedId = 0;
    private int pendingIndex = 0;
    /**
     * Starts at -1, the same value used for no selection by DineinSlotAdapter.selectedPosition.
     */
    private int selectedSlotIndex = -1;
    private String firstNote = "";
    private String secondNote = "";
    private String thirdNote = "";

    private String currencyCode = "AED";

    private Company company;

    private Typeface typeface;

    private CountryCodePicker countryCodePicker;

    /**
     * Created with empty Realm lists for items and coupon books in the constructor, so both lists
     * exist before the fragment is used.
     */
    private Order order = new Order();



    public DineInOrderFragment() {

        order.setOrderItems(new RealmList<>());

        order.setCouponBooks(new RealmList<>());

    }


    private void applyCardColor(CardView cardView) {

        if (company != null && company.getColorPrimary().length() > 0) {

            cardView.setCardBackgroundColor(Color.parseColor(company.getColorPrimary()));

        }


    }

    private void setCurrentDate() {

        Date c = Calendar.getInstance().getTime();

        // Uses the same "dd-MM-yyyy" pattern that the date picker writes and the text watcher
        // parses.
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");

        String formattedDate = df.format(c);

        dateText.setText(formattedDate);
    }

    private void loadPeopleSlots() {


        peopleSlots = new ArrayList<>();
        // Only the prompt goes through translation; the party-size labels are fixed English text.
        peopleSlots.add(new DeliveryTimeSlots(0, AppUtils.translate("How Many People", languageLabels)));
        peopleSlots.add(new DeliveryTimeSlots(1, "2 People"));
        peopleSlots.add(new DeliveryTimeSlots(2, "3 People"));
        peopleSlots.add(new DeliveryTimeSlots(3, "4 People"));
        peopleSlots.add(new DeliveryTimeSlots(4, "5 People"));
        peopleSlots.add(new DeliveryTimeSlots(5, "6 People"));
        peopleSlots.add(new DeliveryTimeSlots(6, "7 People"));
        peopleSlots.add(new DeliveryTimeSlots(7, "8 People"));
        peopleSlots.add(new DeliveryTimeSlots(8, "9 People"));
        peopleSlots.add(new DeliveryTimeSlots(9, "10 People"));
        peopleSlots.add(new DeliveryTimeSlots(10, "11 People"));
        peopleSlots.add(new DeliveryTimeSlots(11, "12 People"));
        peopleSlots.add(new DeliveryTimeSlots(12, "13 People"));
        peopleSlots.add(new DeliveryTimeSlots(13, "14 People"));
        peopleSlots.add(new DeliveryTimeSlots(14, "15 People"));
        peopleSlots.add(new DeliveryTimeSlots(15, "16 People"));
        peopleSlots.add(new DeliveryTimeSlots(16, "17 People"));
        peopleSlots.add(new DeliveryTimeSlots(17, "18 People"));

        peopleSlots.add(new DeliveryTimeSlots(18, "19 People"));
        peopleSlots.add(new DeliveryTimeSlots(19, "20 People"));

    }

    /**
     * Labels of the restaurant screen (213) this order starts from; none for English or an unset
     * language id (0 or -1).
     */
    private void loadLanguageLabels() {
        SettingsHelper settings = new SettingsHelper(getActivity());
        long languageId = settings.getLanguageId(getActivity());
        // Labels are read only for a language other than English with a set id. In every other
        // case the list stays empty.
        if (!settings.getLanguageName(getActivity()).equalsIgnoreCase("English") && languageId != 0 && languageId != -1) {
            languageLabels = getDatabase().getLanguageLabels("213", languageId);
        }
    }

    private void loadCompany(){

        List<Company> companies = getDatabase().getCompanies();

        if (companies != null && companies.size() > 0) {
            company = companies.get(0);

        }
    }

    private int getSecondaryTextColor(){

        // Dark grey is the fallback when there is no company or its secondary colour string is
        // empty.
        int secondaryColor = Color.parseColor("#4a4a4a");

        if (company ==null) return secondaryColor;

        if (company.getSecondaryTextColour().length() >0) {
            String color = company.getSecondaryTextColour();

            secondaryColor = Color.parseColor(color);

        }

        return secondaryColor;

    }

    public static DineInOrderFragment newInstance() {
        DineInOrderFragment fragment = new DineInOrderFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    private void tintImage(ImageView imageView) {

        if (company != null && company.getColorPrimary().length() > 0) {

            final int primaryColor = Color.parseColor(company.getColorPrimary());

            // The colour filter is applied from a runnable posted to the view, so it runs on the
            // UI thread after the current work.
            imageView.post(new Runnable() {
                @Override
                public void run() {

                    imageView.setColorFilter(primaryColor);

                }
            });


        }


    }
    /**
     * All arguments are ignored. This only redraws the slot list, and only if the date had slots.
     */
    @Override
    public void onMerchantAction(Merchant merchant, int position,int grade,int cartCount) {

        if (timeSlotAdapter != null) {

            timeSlotAdapter.notifyDataSetChanged();
        }


    }

    @Override
    public void onBackRequested() {

        // Clears the static slot selection so a later instance of this screen starts with no slot
        // chosen.
        DineinSlotAdapter.selectedPosition = -1;

        if (getActivity() != null) {

            // The listener is removed first so this fragment stops receiving back requests once it
            // hands the press to the activity.
            getMainActivity().setBackPressListener(null);
            getCompatActivity().getSupportActionBar().hide();

            if (getActivity() != null) {

                getActivity().onBackPressed();

            }
        }


    }

    @Override
    protected void onViewReady(View root, Bundle savedInstanceState) {

        typeface = Typeface.createFromAsset(this.getResources()
                .getAssets(), "Poppins-Regular.ttf");

        // Hardware back and the header back image (below) both end in onBackRequested.
        getMainActivity().setBackPressListener(this);

        getCompatActivity().setTitle("");


        MainActivity.updateHeaderState("DineIn Order",false,false);

        MainActivity.backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackRequested();
            }
        });
        // Built before the spinner at peopleAdapter so the adapter receives the full list, and
        // after onCreate loaded the labels the prompt needs.
        loadPeopleSlots();

        headingText = (TextView) root.findViewById(R.id.tv_dinein_heading);
        headingText.setTextColor(getSecondaryTextColor());

        dateText = (TextView)root.findViewById(R.id.txt_date);

        dateCard = (CardView) root.findViewById(R.id.cvDate);

        peoplesCard = (CardView) root.findViewById(R.id.cvPeoples);

        applyCardColor(dateCard);
        applyCardColor(peoplesCard);


        receiverNameField = (EditText) root.findViewById(R.id.et_receiver_name);
        receiverNameField.setTextColor(getSecondaryTextColor());



        mobileField = (EditText) root.findViewById(R.id.etMobile);
        mobileField.setTextColor(getSecondaryTextColor());

        privacyText = (TextView) root.findViewById(R.id.txt_privacy);
        privacyText.setTextColor(getSecondaryTextColor());

        privacyCheckbox = (ImageView) root.findViewById(R.id.cb_privacy);

        // The tick box always starts unticked when the view is rebuilt.
        privacyAccepted = false;

        tintImage(privacyCheckbox);

        privacyCheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (privacyAccepted == false){

                    privacyAccepted = true;
                    privacyCheckbox.setImageResource(R.drawable.ic_check_box_black_24dp);
                }
                else{

                    privacyAccepted = false;
                    privacyCheckbox.setImageResource(R.drawable.ic_check_box_outline_blank_black_24dp);

                }

            }
        });




        peopleSpinner = (Spinner) root.findViewById(R.id.sp_people);
        peopleAdapter = new PeopleSlotsAdapter(getActivity(), peopleSlots,company);

        peopleSpinner.setAdapter(peopleAdapter);




        dineInRecycler = (RecyclerView) root.findViewById(R.id.recycler_dinein);

        dineInRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        dineInRecycler.setNestedScrollingEnabled(false);

        this.countryCodePicker = (CountryCodePicker) root.findViewById(R.id.ccp_loadFullNumber);

        this.countryCodePicker.setTypeFace(typeface);

        // A company without a country leaves the picker at its own default; only a missing company
        // forces "AE".
        if (company != null) {

            if (company.getCo_country() != null) {

                this.countryCodePicker.setCountryForNameCode(company.getCo_country().getIsoalpha2());

            }

        } else {

            this.countryCodePicker.setCountryForNameCode("AE");

        }


        dateCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                AppUtils.showDatePicker(getActivity(), dateText, "dd-MM-yyyy");

            }
        });



        // Set before the text watcher is attached, so this first date does not trigger a rebuild;
        // the initial row comes from the block below instead.
        setCurrentDate();




        List<TimeSlots> allTimeSlots = new ArrayList<>();

        List<TSlots> todaySlots = new ArrayList<>();

        // The merchant read in onCreate must be present here, since its dine-in slots are read
        // without a null check.
        allTimeSlots.addAll(merchant.getDeinin_slots());

        if (allTimeSlots.size() > 0){

            Date c = new Date();

            // Slot dates use month-first, two-digit-year text, unlike the day-first "dd-MM-yyyy"
            // shown in dateText, so the current date is formatted to match them.
            SimpleDateFormat dfDate  = new SimpleDateFormat("MM-dd-yy");

            // This local shadows the dateText view. Slots are first taken for the device's
            // current date; the watcher below takes them again for a date picked on dateCard.
            String dateText = dfDate.format(c);

            for (int i = 0; i < allTimeSlots.size() ; i++) {

                TimeSlots slots = allTimeSlots.get(i);

                // Every entry whose date matches contributes, so several entries for one day have
                // their slots joined in list order.
                if (slots.getDate().equalsIgnoreCase(dateText)){

                    todaySlots.addAll(slots.getTime_slots());

                }


            }

            // With no slots for the current date no adapter is set, the row stays empty and
            // timeSlotAdapter remains null.
            if (todaySlots.size() > 0){

                timeSlotAdapter = new DineinSlotAdapter(getActivity(), todaySlots,merchant,company,this);
                dineInRecycler.setAdapter(timeSlotAdapter);

            }

        }

        dateText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                List<TSlots> daySlots = new ArrayList<>();
                try {
                    // A date that fails to parse leaves daySlots empty, so the row is cleared
                    // below.
                    String day = new SimpleDateFormat("MM-dd-yy").format(new SimpleDateFormat("dd-MM-yyyy").parse(s.toString()));
                    for (TimeSlots slots : merchant.getDeinin_slots()) {
                        if (slots.getDate().equalsIgnoreCase(day)) {
                            daySlots.addAll(slots.getTime_slots());
                        }
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // The slot chosen for the former date is no longer selected.
                DineinSlotAdapter.selectedPosition = -1;
                // A null adapter empties the row and leaves onMerchantAction with nothing to
                // redraw.
                timeSlotAdapter = daySlots.size() > 0 ? new DineinSlotAdapter(getActivity(), daySlots, merchant, company, DineInOrderFragment.this) : null;
                dineInRecycler.setAdapter(timeSlotAdapter);
            }
        });


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        loadLanguageLabels();

        loadCompany();

        // The merchant comes from SettingsHelper, not the database, and is read once here for the
        // lifetime of the fragment.
        merchantRepository = new SettingsHelper(getActivity());

        merchant = merchantRepository.getMerchant();

    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order_dinein;

    }

}
