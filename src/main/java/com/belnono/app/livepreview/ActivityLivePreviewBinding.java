/*
 * Holds typed references to the children of the activity_live_preview layout. `inflate` creates
 * the layout and hands it to `bind`, which looks up each required child by id in a fixed order. It
 * stops at the first absent one and throws a NullPointerException naming that id; otherwise it
 * builds an immutable holder whose root is the layout's RelativeLayout.
 */
package com.belnono.app.livepreview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.belnono.app.aksaru.R;
import com.belnono.app.mlkit.common.CameraSourcePreview;
import com.belnono.app.mlkit.common.GraphicOverlay;

public final class ActivityLivePreviewBinding {
    @NonNull
    public final ImageView captureButton;

    @NonNull
    public final ImageView closeButton;

    @NonNull
    public final FrameLayout controlLayout;

    @NonNull
    public final CardView retryCard;

    @NonNull
    public final ToggleButton facingSwitch;

    @NonNull
    public final GraphicOverlay fireFaceOverlay;

    @NonNull
    public final CameraSourcePreview firePreview;

    /**
     * The same object as rootView, because bind passes the cast root for both.
     */
    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final LinearLayout itemList;

    @NonNull
    public final ImageView retryButton;

    @NonNull
    public final RecyclerView itemRecyclerView;

    @NonNull
    public final Spinner spinner;

    @NonNull
    public final TextView statusText;

    @NonNull
    private final RelativeLayout rootView;

    /**
     * Private, so instances come only from bind after every lookup has succeeded.
     */
    private ActivityLivePreviewBinding(
            @NonNull RelativeLayout rootView,
            @NonNull ImageView captureButton,
            @NonNull ImageView closeButton,
            @NonNull FrameLayout controlLayout,
            @NonNull CardView retryCard,
            @NonNull ToggleButton facingSwitch,
            @NonNull GraphicOverlay fireFaceOverlay,
            @NonNull CameraSourcePreview firePreview,
            @NonNull RelativeLayout rootLayout,
            @NonNull LinearLayout itemList,
            @NonNull ImageView retryButton,
            @NonNull RecyclerView itemRecyclerView,
            @NonNull Spinner spinner,
            @NonNull TextView statusText) {
        this.rootView = rootView;
        this.captureButton = captureButton;
        this.closeButton = closeButton;
        this.controlLayout = controlLayout;
        this.retryCard = retryCard;
        this.facingSwitch = facingSwitch;
        this.fireFaceOverlay = fireFaceOverlay;
        this.firePreview = firePreview;
        this.rootLayout = rootLayout;
        this.itemList = itemList;
        this.retryButton = retryButton;
        this.itemRecyclerView = itemRecyclerView;
        this.spinner = spinner;
        this.statusText = statusText;
    }

    @NonNull
    public static ActivityLivePreviewBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the caller must attach getRoot() itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLivePreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is inflated unattached and then added by hand, so parent must not be null when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.activity_live_preview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityLivePreviewBinding bind(@NonNull View rootView) {

        // Always holds the id being looked up, so after a break it names the view that was not
        // found.
        int id;
        // Any break leaves the block, skips the return and falls through to the throw below.
        missingId:
        {
            id = R.id.captue;
            ImageView captureButton = rootView.findViewById(id);
            if (captureButton == null) {
                break missingId;
            }

            id = R.id.close;
            ImageView closeButton = rootView.findViewById(id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.control;
            FrameLayout controlLayout = rootView.findViewById(id);
            if (controlLayout == null) {
                break missingId;
            }

            id = R.id.cvRetry;
            CardView retryCard = rootView.findViewById(id);
            if (retryCard == null) {
                break missingId;
            }

            id = R.id.facingSwitch;
            ToggleButton facingSwitch = rootView.findViewById(id);
            if (facingSwitch == null) {
                break missingId;
            }

            id = R.id.fireFaceOverlay;
            GraphicOverlay fireFaceOverlay = rootView.findViewById(id);
            if (fireFaceOverlay == null) {
                break missingId;
            }

            id = R.id.firePreview;
            CameraSourcePreview firePreview = rootView.findViewById(id);
            if (firePreview == null) {
                break missingId;
            }

            // The root itself serves as rootLayout; a root of any other type throws
            // ClassCastException here instead of the NullPointerException below.
            RelativeLayout rootLayout = (RelativeLayout) rootView;

            id = R.id.item_list;
            LinearLayout itemList = rootView.findViewById(id);
            if (itemList == null) {
                break missingId;
            }

            id = R.id.retry;
            ImageView retryButton = rootView.findViewById(id);
            if (retryButton == null) {
                break missingId;
            }

            id = R.id.rv_item_list;
            RecyclerView itemRecyclerView = rootView.findViewById(id);
            if (itemRecyclerView == null) {
                break missingId;
            }

            id = R.id.spinner;
            Spinner spinner = rootView.findViewById(id);
            if (spinner == null) {
                break missingId;
            }

            id = R.id.text;
            TextView statusText = rootView.findViewById(id);
            if (statusText == null) {
                break missingId;
            }

            // rootLayout fills both the private rootView and the public rootLayout fields.
            return new ActivityLivePreviewBinding(rootLayout, captureButton, closeButton,
                    controlLayout, retryCard, facingSwitch, fireFaceOverlay, firePreview,
                    rootLayout, itemList, retryButton, itemRecyclerView, spinner, statusText);
        }
        // getResourceName gives the full "package:type/entry" name, so the message identifies the
        // layout id exactly.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }
}
