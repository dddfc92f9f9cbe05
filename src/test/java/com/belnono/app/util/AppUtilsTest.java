/*
 * Checks how AppUtils looks up labels and formats prices, building the label list from JSON with
 * Gson.
 */
package com.belnono.app.util;

import static org.junit.Assert.assertEquals;

import com.belnono.app.models.LanguageLabels;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;

import java.util.List;

public class AppUtilsTest {

    @Test
    public void labelIsLookedUpByKeyAndFallsBackToTheKey() {
        List<LanguageLabels> labels = new Gson().fromJson(
                "[{\"key\":\"My Orders\",\"value\":\"طلباتي\"},{\"key\":\"Track\",\"value\":\"\"}]",
                new TypeToken<List<LanguageLabels>>() { }.getType());
        // Keys match regardless of case; an empty value (Track), a missing key and a null list all
        // give back the label asked for.
        assertEquals("طلباتي", AppUtils.translate("my orders", labels));
        assertEquals("Track", AppUtils.translate("Track", labels));
        assertEquals("Logout", AppUtils.translate("Logout", labels));
        assertEquals("Logout", AppUtils.translate("Logout", null));
    }

    @Test
    public void pricesAreFormattedForEachLanguage() {
        assertEquals("12.50", AppUtils.formatPrice(12.5));
        assertEquals("12.50", AppUtils.localizeNumber(AppUtils.formatPrice("12.5"), "English"));
        // Each digit is shifted from '0' onto the zero digit of the Arabic locale; the point is
        // kept.
        String arabic = AppUtils.localizeNumber(AppUtils.formatPrice(12.5), "Arabic");
        assertEquals("١٢.٥٠", arabic);
        // normalizeNumber turns the non-Latin digit back into 7 so that formatPrice can parse it.
        assertEquals("7.00", AppUtils.formatPrice(AppUtils.normalizeNumber("٧")));
    }
}
