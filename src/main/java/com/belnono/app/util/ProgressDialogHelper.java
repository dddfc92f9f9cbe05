/*
 * Keeps at most one progress dialog in a static field. show closes the previous one before
 * creating the next, and dismiss is harmless to call twice or with nothing shown.
 */
package com.belnono.app.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One shared, non-cancelable progress dialog. show replaces any dialog still showing.
 */
public class ProgressDialogHelper {
    private static ProgressDialog dialog;

    public static void show(Context context, String message) {
        dismiss();
        dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void dismiss() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            // The reference is cleared even when the dialog was not showing, so the next show
            // starts fresh.
            dialog = null;
        }
    }
}
