/*
 * Shows the receipt text in a simple alert dialog with a title and an OK button.
 */
package com.belnono.app.fragments;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.belnono.app.aksaru.R;

/**
 * Shows an order's receipt text, set with setReceiptText before the dialog is shown.
 */
public class ReceiptDialogFragment extends DialogFragment {

    /**
     * Static, so the text is shared by every instance and must be set before the dialog is shown;
     * unset, the message is empty.
     */
    private static String receiptText = "";

    public static void setReceiptText(String text) {
        receiptText = text;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.receipt_title)
                .setMessage(receiptText)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
