/*
 * Checks three fields in order, the current password against the saved log-in, a non-empty new
 * password, then a matching confirmation, and stops at the first failure with an error on that
 * field. Only when all pass is the stored customer sent to the server with the new password. The
 * saved log-in password and stored customer change only in the success callback, so a failed
 * request leaves the old log-in as it was.
 */
package com.belnono.app.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belnono.app.activities.MainActivity;
import com.belnono.app.aksaru.R;
import com.belnono.app.base.BaseFragment;
import com.belnono.app.data.api.ApiCallback;
import com.belnono.app.data.storage.SettingsHelper;
import com.belnono.app.listeners.BackPressListener;
import com.belnono.app.models.Customer;
import com.shawnlin.preferencesmanager.PreferencesManager;

/**
 * Changes the logged-in customer's password. The current password must match the one used at
 * log-in, and the new one must be typed twice. The server keeps the new password; the saved
 * log-in is updated with it.
 */
public class ChangePasswordFragment extends BaseFragment implements BackPressListener, View.OnClickListener {

    private EditText currentPasswordField, newPasswordField, confirmPasswordField;
    private TextView saveButton;
    private SettingsHelper settings;

    public static ChangePasswordFragment newInstance() {
        ChangePasswordFragment fragment = new ChangePasswordFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_change_password;
    }

    @Override
    protected void onViewReady(View view, Bundle savedInstanceState) {
        getMainActivity().setBackPressListener(this);
        getCompatActivity().setTitle("");
        MainActivity.updateHeaderState(getString(R.string.change_password_title), false, true);
        MainActivity.backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackRequested();
            }
        });

        // Built from the activity, so it is created here, once the fragment is attached.
        settings = new SettingsHelper(getActivity());

        currentPasswordField = view.findViewById(R.id.et_current_password);
        newPasswordField = view.findViewById(R.id.et_new_password);
        confirmPasswordField = view.findViewById(R.id.et_confirm_password);
        saveButton = view.findViewById(R.id.btn_save);
        saveButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == saveButton) {
            changePassword();
        }
    }

    private void changePassword() {
        // The current password is compared untrimmed, while the new one and its confirmation are
        // trimmed, so spaces typed around the new password are not stored.
        String currentPassword = currentPasswordField.getText().toString();
        final String newPassword = newPasswordField.getText().toString().trim();
        String confirmPassword = confirmPasswordField.getText().toString().trim();

        if (!settings.isPassword(currentPassword)) {
            currentPasswordField.setError("Incorrect password");
            currentPasswordField.requestFocus();
        } else if (newPassword.length() == 0) {
            newPasswordField.setError("This field is required");
            newPasswordField.requestFocus();
        } else if (!newPassword.equals(confirmPassword)) {
            confirmPasswordField.setError("Passwords do not match");
            confirmPasswordField.requestFocus();
        } else {
            // The customer comes from the customer_pref preference, the same place the success
            // branch writes the server's reply.
            Customer customer = PreferencesManager.getObject("customer_pref", Customer.class);
            showProgress(getString(R.string.submitting_request), false);
            getApiClient().saveCustomer(customer, 0, new ApiCallback<Customer>() {
                @Override
                public void onResult(Customer data, boolean success, String message) {
                    hideProgress();
                    if (success) {
                        // The saved password is replaced only after the server accepts the change,
                        // keeping the local log-in check in step with the server.
                        settings.setPassword(newPassword);
                        // A null reply keeps the stored customer unchanged.
                        if (data != null) {
                            PreferencesManager.putObject("customer_pref", data);
                        }
                        Toast.makeText(getActivity(), "Password changed", Toast.LENGTH_LONG).show();
                        onBackRequested();
                    } else {
                        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                    }
                }
            }, true, newPassword);
        }
    }

    @Override
    public void onBackRequested() {
        // Nothing happens once the fragment is detached; otherwise it stops being the back
        // listener and lets the activity handle the press.
        if (getActivity() != null) {
            getMainActivity().setBackPressListener(null);
            getActivity().onBackPressed();
        }
    }
}
