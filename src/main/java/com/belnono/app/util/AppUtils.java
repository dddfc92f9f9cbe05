package com.belnono.app.util;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.belnono.app.BaseApplication;
import com.belnono.app.aksaru.R;
import com.belnono.app.database.realm.AppRealmStore;
import com.belnono.app.models.AppTranslation;
import com.belnono.app.models.Brand;
import com.belnono.app.models.Category;
import com.belnono.app.models.LanguageLabels;
import com.belnono.app.models.ObjectMeasures;
import com.belnono.app.models.Order;
import com.belnono.app.models.OrderItem;
import com.belnono.app.models.Product;
import com.belnono.app.models.SourceLanguage;

import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Helpers the screens share: label translation, number, price and date formatting, the app
 * language and locale, the date and time pickers, and the lists and flags the screens pass
 * between them.
 */
public class AppUtils {

    // Lists and flags shared between screens

    /** Measures taken for the order's products, one per product and row position. */
    public static ArrayList<ObjectMeasures> measuresList = new ArrayList<>();
    /** The product id of every measure row added on the pickup screen. */
    public static ArrayList<Integer> addedIds = new ArrayList<>();
    public static ArrayList<Product> selectedProducts = new ArrayList<>();
    public static ArrayList<Brand> selectedBrands = new ArrayList<>();
    public static ArrayList<Category> selectedCategories = new ArrayList<>();
    public static ArrayList<Category> selectedSubcategories = new ArrayList<>();

    public static String logoUrl = "";
    public static String chatId = "-1";
    public static String lastOrderId = "";
    public static String selectedOrderId = "-1";
    public static String refreshOrderId = "-1";
    public static String pendingOrderId = "-1";
    public static String orderNumber = "-1";

    public static boolean isLoggedIn = false;
    public static boolean isBusy = false;
    public static boolean refreshRequired = false;
    public static boolean orderSubmitted = false;
    public static boolean discardSuppressed = false;
    public static boolean permissionsGranted = false;

    // Labels

    /**
     * The translation of label in labels, looked up by its key. Falls back to label itself when
     * there is no list, no matching key or an empty translation.
     */
    public static String translate(String label, List<LanguageLabels> labels) {
        if (labels != null) {
            for (LanguageLabels languageLabel : labels) {
                if (languageLabel.getKey() != null && languageLabel.getKey().equalsIgnoreCase(label)) {
                    if (languageLabel.getValue() != null && languageLabel.getValue().length() > 0) {
                        return languageLabel.getValue();
                    }
                    break;
                }
            }
        }
        return label;
    }

    // Languages

    /**
     * The languages the labels are translated to, as stored with the app translation. Empty when
     * none are stored.
     */
    public static List<SourceLanguage> getSourceLanguages() {
        AppTranslation translation = new AppRealmStore().getAppTranslation();
        List<SourceLanguage> languages = new ArrayList<>();
        if (translation != null && translation.getTargetLanguages() != null) {
            languages.addAll(translation.getTargetLanguages());
        }
        return languages;
    }

    /**
     * The stored language with this name, ignoring case, or null.
     */
    public static SourceLanguage findSourceLanguage(String name) {
        for (SourceLanguage language : getSourceLanguages()) {
            if (language.getName() != null && language.getName().equalsIgnoreCase(name)) {
                return language;
            }
        }
        return null;
    }

    /**
     * Makes code ("en", "ar" ...) the default locale and the locale of the app's resources.
     */
    public static void setLocale(Context context, String code) {
        Locale locale = new Locale(code);
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    public static boolean isArabicLocale() {
        return Locale.getDefault().getLanguage().equals("ar");
    }

    public static boolean isTablet() {
        int size = BaseApplication.context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    // Numbers

    /**
     * The value with two decimals, in plain digits, e.g. 12.5 gives "12.50".
     */
    public static String formatPrice(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    public static String formatPrice(String value) {
        return formatPrice(Double.parseDouble(normalizeNumber(value)));
    }

    /**
     * The text with its digits written in the numerals of language, given by name ("Arabic") or
     * code ("ar"). Languages written with plain digits, and unknown ones, leave the text as it is.
     */
    public static String localizeNumber(String text, String language) {
        if (text == null || language == null) {
            return text;
        }
        char zero = DecimalFormatSymbols.getInstance(toLocale(language)).getZeroDigit();
        if (zero == '0') {
            return text;
        }
        StringBuilder builder = new StringBuilder();
        for (char c : text.toCharArray()) {
            if (c >= '0' && c <= '9') {
                builder.append((char) (zero + (c - '0')));
            } else {
                builder.append(c);
            }
        }
        return builder.toString();
    }

    private static Locale toLocale(String language) {
        for (Locale locale : Locale.getAvailableLocales()) {
            if (locale.getDisplayLanguage(Locale.ENGLISH).equalsIgnoreCase(language)
                    || locale.getLanguage().equalsIgnoreCase(language)) {
                return new Locale(locale.getLanguage());
            }
        }
        return Locale.ROOT;
    }

    /**
     * The text with every digit, of whatever script, written as a plain digit, and the Arabic
     * decimal separator as a point, so it can be parsed and sent to the server.
     */
    public static String normalizeNumber(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (char c : text.toCharArray()) {
            if (Character.isDigit(c)) {
                builder.append((char) ('0' + Character.digit(c, 10)));
            } else if (c == '\u066B') {
                builder.append('.');
            } else {
                builder.append(c);
            }
        }
        return builder.toString();
    }

    // Dates

    /**
     * The date as dd-MM-yyyy, or an empty text when there is none.
     */
    public static String formatDate(Date date) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(date);
    }

    /**
     * The time in milliseconds as a server date-time, yyyy-MM-dd HH:mm:ss.
     */
    public static String formatTimestamp(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
    }

    // Pickers

    /**
     * Lets the user pick a date, starting from today, and writes it into target with pattern
     * (e.g. "dd-MM-yyyy").
     */
    public static void showDatePicker(Context context, final TextView target, final String pattern) {
        Calendar now = Calendar.getInstance();
        new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                Calendar picked = Calendar.getInstance();
                picked.set(year, month, day);
                target.setText(new SimpleDateFormat(pattern, Locale.US).format(picked.getTime()));
            }
        }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Lets the user pick a time, starting from now, and writes it into target as a 24-hour HH:mm,
     * the text the screens start with and send, whatever format ("hh:mm am") the caller names.
     */
    public static void showTimePicker(Context context, TextView target, String format) {
        showTimePicker(context, target, Calendar.getInstance());
    }

    /**
     * Lets the user pick the end of a time range and writes it into target as HH:mm. The picker
     * starts hours after the time shown in from, or after now when from shows no time.
     */
    public static void showTimeRangePicker(Context context, TextView target, TextView from, int hours) {
        Calendar start = Calendar.getInstance();
        Date fromTime = parseTime(normalizeNumber(from.getText().toString()));
        if (fromTime != null) {
            Calendar fromCalendar = Calendar.getInstance();
            fromCalendar.setTime(fromTime);
            start.set(Calendar.HOUR_OF_DAY, fromCalendar.get(Calendar.HOUR_OF_DAY));
            start.set(Calendar.MINUTE, fromCalendar.get(Calendar.MINUTE));
        }
        start.add(Calendar.HOUR_OF_DAY, hours);
        showTimePicker(context, target, start);
    }

    private static void showTimePicker(Context context, final TextView target, Calendar start) {
        new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hour, int minute) {
                target.setText(String.format(Locale.US, "%02d:%02d", hour, minute));
            }
        }, start.get(Calendar.HOUR_OF_DAY), start.get(Calendar.MINUTE), false).show();
    }

    private static Date parseTime(String text) {
        try {
            return new SimpleDateFormat("HH:mm", Locale.US).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    // App settings

    /**
     * The app's own primary colour, used where the company sets none.
     */
    public static int getPrimaryColor(Context context) {
        return ContextCompat.getColor(context, R.color.colorPrimary);
    }

    /**
     * The id of the company this app is built for, as the server knows it.
     */
    public static int getHostId(Context context) {
        return context.getResources().getInteger(R.integer.host_id);
    }

    public static void onPermissionsGranted() {
        permissionsGranted = true;
    }

    // Others

    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * A copy of list without item.
     */
    public static <T> List<T> removeItem(List<T> list, T item) {
        List<T> result = new ArrayList<>(list);
        result.remove(item);
        return result;
    }

    /**
     * The order as receipt text: number and date, a line per item with quantity and total, and
     * the total after tax.
     */
    public static String buildReceiptText(Order order) {
        StringBuilder receipt = new StringBuilder();
        receipt.append("Order # ").append(order.getId()).append("\n");
        if (order.getDelivery_date() != null) {
            receipt.append(order.getDelivery_date()).append("\n");
        }
        receipt.append("\n");
        if (order.getOrderItems() != null) {
            for (OrderItem item : order.getOrderItems()) {
                String name = item.getProduct() != null ? item.getProduct().getName() : "";
                receipt.append(name).append(" x").append(item.getQuantity())
                        .append("  ").append(formatPrice(item.getTotalPrice())).append("\n");
            }
        }
        receipt.append("\n").append("Total: ").append(formatPrice(order.getAfterTax())).append("\n");
        return receipt.toString();
    }
}
