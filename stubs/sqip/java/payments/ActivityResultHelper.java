// Stands in for the Square In-App Payments SDK's card entry (sqip.CardEntry; the SDK is not served),
// under the name the code calls: opens the card entry screen, keeps the nonce handler, reads the
// screen's result. Square cannot be reached from this host, so the stand-in card entry screen takes
// no card and answers cancelled; a result reads as a success only when its intent says so
// (EXTRA_SUCCESS, set by a test).
package payments;

import android.app.Activity;
import android.content.Intent;

import payment.CardEntryResult;

public final class ActivityResultHelper {

    public static final int DEFAULT_CARD_ENTRY_REQUEST_CODE = 51789;
    public static final String EXTRA_SUCCESS = "payments.card_entry.success";

    private static CardNonceBackgroundHandler handler;

    private ActivityResultHelper() {
    }

    public static void setHandler(CardNonceBackgroundHandler nonceHandler) {
        handler = nonceHandler;
    }

    public static void openAddressSearch(Activity activity) {
        activity.startActivityForResult(new Intent(activity, CardEntryActivity.class), DEFAULT_CARD_ENTRY_REQUEST_CODE);
    }

    public static void handleResult(Intent data, Callback<CardEntryResult> callback) {
        boolean success = data != null && data.getBooleanExtra(EXTRA_SUCCESS, false);
        callback.onResult(new CardEntryResult(success));
    }
}
