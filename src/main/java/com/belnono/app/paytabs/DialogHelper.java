/*
 * Shows a modal error dialog with the payment SDK's validation title; its OK button closes the
 * dialog and finishes the calling activity.
 */
package com.belnono.app.paytabs;

import android.app.Activity;
import android.app.AlertDialog;

import com.payment.paymentsdk.R;

public final class DialogHelper {

    public static final void showErrorDialog(Activity activity, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // Being non-cancelable, back presses and outside taps do nothing, so OK is the only exit
        // and the activity always finishes.
        builder.setTitle(R.string.payment_sdk_error_validation_title)
            .setMessage(msg)
            .setCancelable(false)
            .setPositiveButton(R.string.payment_sdk_ok, (dialog, which) -> {
                dialog.dismiss();
                // Go back with no results
                activity.finish();
            })
            .show();
    }
}
