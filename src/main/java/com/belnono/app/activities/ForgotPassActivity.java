/*
 * Collects a user name or email, rejects blank input, and sends the rest through the base
 * activity's ApiClient as a password-reset request. bindViews wires the button to onClick. onClick
 * shows a progress indicator until the callback arrives. On success the server message appears in
 * a dialog whose OK closes the screen; on failure the message is shown as a toast.
 */
package com.belnono.app.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.belnono.app.aksaru.R;
import com.belnono.app.data.BaseActivity;
import com.belnono.app.data.api.ApiCallback;

/**
 * Asks the server to reset the password of the account with the given user name or email, and
 * shows its answer.
 */
public class ForgotPassActivity extends BaseActivity implements View.OnClickListener {

    private EditText userEdit;
    private Button resetButton;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forgot_pass;
    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        userEdit = findViewById(R.id.et_forgot_user);
        resetButton = findViewById(R.id.btn_reset_password);
        // The activity itself is the listener, so onClick serves only this button and does not
        // check which view was tapped.
        resetButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Trimmed, so input made only of spaces counts as empty.
        String user = userEdit.getText().toString().trim();
        // Blank input stops here with an error on the field and focus moved to it, and no request
        // is sent.
        if (TextUtils.isEmpty(user)) {
            userEdit.setError(getString(R.string.error_field_required));
            userEdit.requestFocus();
            return;
        }
        showProgress(getString(R.string.please_wait), false);
        getApiClient().forgotPassword(user, new ApiCallback<Object>() {
            @Override
            public void onResult(Object data, boolean success, String message) {
                // Hidden before either outcome is handled, so the progress indicator is dismissed
                // whether the request succeeded or failed.
                hideProgress();
                if (success) {
                    // The dialog cannot be cancelled, so OK is the only way out, and OK finishes
                    // the activity.
                    new AlertDialog.Builder(ForgotPassActivity.this)
                            .setMessage(message)
                            .setCancelable(false)
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            })
                            .show();
                } else {
                    // On failure the screen stays open, so the user can correct the name and try
                    // again.
                    Toast.makeText(ForgotPassActivity.this, message, Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
