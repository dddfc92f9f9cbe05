/*
 * Shows the customer's reward points, the cash balance and the mobile number of the points
 * account. The figures stored under "redeem_points_pref" are shown at once, then refreshed from
 * the API using the stored points customer id. A good reply replaces both the stored copy and the
 * screen. With nothing stored, no request is made and the fields keep their layout text.
 */
package com.belnono.app.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.belnono.app.activities.MainActivity;
import com.belnono.app.aksaru.R;
import com.belnono.app.base.BaseFragment;
import com.belnono.app.data.api.ApiCallback;
import com.belnono.app.listeners.BackPressListener;
import com.belnono.app.models.RedeemPoints;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.shawnlin.preferencesmanager.PreferencesManager;

/**
 * Shows the customer's reward points: the points balance, its cash value and the mobile number
 * the points account is under. The stored figures show at once and are refreshed from the points
 * service.
 */
public class RewardPointsFragment extends BaseFragment implements BackPressListener {

    /**
     * Shared by showPoints and the refresh callback; it is replaced only when the reply carries a
     * "redeem_points" object.
     */
    private RedeemPoints redeemPoints;
    private TextView pointsText, balanceText, mobileText;

    public static RewardPointsFragment newInstance() {
        RewardPointsFragment fragment = new RewardPointsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_reward_points;
    }

    @Override
    protected void onViewReady(View view, Bundle savedInstanceState) {
        getMainActivity().setBackPressListener(this);
        getCompatActivity().setTitle("");
        MainActivity.updateHeaderState(getString(R.string.reward_points_title), false, true);
        MainActivity.backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackRequested();
            }
        });

        pointsText = view.findViewById(R.id.txt_points);
        balanceText = view.findViewById(R.id.txt_balance);
        mobileText = view.findViewById(R.id.txt_mobile);

        redeemPoints = PreferencesManager.getObject("redeem_points_pref", RedeemPoints.class);
        // Called before the request so that cached values appear immediately while the refresh is
        // still running.
        showPoints();
        if (redeemPoints != null) {
            // The refresh needs the id of the points account, which only the stored object
            // provides.
            loadPoints(redeemPoints.getPoints_customer_id());
        }
    }

    private void showPoints() {
        if (redeemPoints != null) {
            pointsText.setText(redeemPoints.getPoints_balance());
            balanceText.setText(redeemPoints.getCustomer_balance());
            // The country code and the number are joined with one space, as in "+971 501234567".
            mobileText.setText(redeemPoints.getCountry_code() + " " + redeemPoints.getMobile_number());
        }
    }

    private void loadPoints(String pointsCustomerId) {
        showProgress(getString(R.string.loading), false);
        getApiClient().fetchPoints(pointsCustomerId, new ApiCallback<Object>() {
            @Override
            public void onResult(Object data, boolean success, String message) {
                hideProgress();
                // The view may be gone by the time the reply arrives; in that case nothing is
                // stored and no views are touched.
                if (!isAdded()) {
                    return;
                }
                if (success && data != null) {
                    Gson gson = new Gson();
                    // The untyped reply is serialized back into a Gson tree so its "redeem_points"
                    // member can be read; getAsJsonObject throws if the reply does not serialize
                    // to a JSON object.
                    JsonElement points = gson.toJsonTree(data).getAsJsonObject().get("redeem_points");
                    // A successful reply without that member leaves the stored and shown values
                    // unchanged.
                    if (points != null) {
                        redeemPoints = gson.fromJson(points, RedeemPoints.class);
                        PreferencesManager.putObject("redeem_points_pref", redeemPoints);
                        showPoints();
                    }
                } else {
                    // A Toast with the callback's message is shown on failure or when the reply
                    // has no data.
                    Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public void onBackRequested() {
        if (getActivity() != null) {
            getMainActivity().setBackPressListener(null);
            getActivity().onBackPressed();
        }
    }
}
