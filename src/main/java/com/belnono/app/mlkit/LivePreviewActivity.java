/*
 * Finds objects in a camera frame and returns the one the user picks to the calling activity.
 * onCreate builds the list adapter over the objects field and wires three buttons. Capture runs
 * detect on a frame and hands the list to showResults, which refills objects and swaps the capture
 * controls for the list and retry card. Retry undoes that swap. onObjectSelected, the
 * ObjectSelectionListener method given to the adapter as this, packs the choice into the result
 * intent and finishes.
 */
package com.belnono.app.mlkit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.belnono.app.adapters.ObjectAdapter;
import com.belnono.app.callbacks.ObjectSelectionListener;
import com.belnono.app.database.realm.AppRealmStore;
import com.belnono.app.livepreview.ActivityLivePreviewBinding;
import com.belnono.app.models.Company;
import com.belnono.app.models.MLObject;
import com.belnono.app.models.MLObjectLabel;
import com.belnono.app.models.MLObjectResult;
import com.belnono.app.models.ObjectMeasures;

import java.util.ArrayList;
import java.util.List;

import camera.CameraSource;
import objectdetection.ObjectDetector;

/**
 * Object scanner. Capture takes the camera's frame; the objects the detector finds in it are
 * listed with their label, confidence and size; the one tapped goes back to the caller as "type"
 * "2", "name", "confidence", "object_size" and "object_measures", and the screen closes. Retry
 * clears the list for a new detection; close returns without a result.
 */
public class LivePreviewActivity extends AppCompatActivity implements ObjectSelectionListener {

    /**
     * Assigned in onCreate before any button can be pressed; every view change below goes through
     * it.
     */
    private ActivityLivePreviewBinding binding;
    /**
     * Starts empty and is only changed in place with clear and addAll, never reassigned, so it
     * stays the list that was handed to the adapter in onCreate.
     */
    private List<MLObject> objects = new ArrayList<>();
    private ObjectAdapter objectAdapter;
    private Company company;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityLivePreviewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Only the first stored company is used; a null or empty result leaves company null, and
        // the adapter gets that null.
        List<Company> companies = new AppRealmStore().getCompanies();
        if (companies != null && companies.size() > 0) {
            company = companies.get(0);
        }

        objectAdapter = new ObjectAdapter(objects, this, company);
        binding.itemRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.itemRecyclerView.setAdapter(objectAdapter);
        // Starting state: the list and retry card are hidden, so capture is the first step; retry
        // returns to this state.
        binding.itemList.setVisibility(View.GONE);
        binding.retryCard.setVisibility(View.GONE);

        binding.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        });

        binding.captureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Detection runs directly inside the click handler, then its result replaces
                // whatever list was showing.
                showResults(detect(CameraSource.takeFrame()));
            }
        });

        binding.retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same state as after onCreate, plus controlLayout shown again and the count that
                // showResults wrote blanked.
                objects.clear();
                objectAdapter.notifyDataSetChanged();
                binding.itemList.setVisibility(View.GONE);
                binding.retryCard.setVisibility(View.GONE);
                binding.controlLayout.setVisibility(View.VISIBLE);
                binding.statusText.setText("");
            }
        });
    }

    /**
     * The objects the detector finds in the frame, each with its label and bounding box.
     */
    static List<MLObject> detect(Bitmap frame) {
        // labels and results are filled in step, so index i of both comes from the same detected
        // object.
        List<MLObjectLabel> labels = new ArrayList<>();
        List<MLObjectResult> results = new ArrayList<>();
        for (ObjectDetector.DetectedObject object : ObjectDetector.process(frame)) {
            labels.add(new MLObjectLabel(object.getLabel(), object.getConfidence()));
            results.add(new MLObjectResult(object.getBoundingBox()));
        }
        List<MLObject> detected = new ArrayList<>();
        // One MLObject per label: 3 detections give 3 labels, 3 results and 3 MLObjects; no
        // detections give an empty list.
        for (int i = 0; i < labels.size(); i++) {
            detected.add(new MLObject(labels, results, null));
        }
        return detected;
    }

    /**
     * Shows what the detector found in place of the capture controls.
     */
    public void showResults(List<MLObject> detected) {
        objects.clear();
        objects.addAll(detected);
        objectAdapter.notifyDataSetChanged();
        // The status text is only the count, e.g. "3" for three detections, or "0" when nothing
        // was found, since an empty list is shown too.
        binding.statusText.setText(String.valueOf(objects.size()));
        binding.controlLayout.setVisibility(View.GONE);
        binding.itemList.setVisibility(View.VISIBLE);
        binding.retryCard.setVisibility(View.VISIBLE);
    }

    @Override
    public void onObjectSelected(String text, String confidence, String label, ObjectMeasures measures, int type) {
        Intent data = new Intent();
        // "type" is the literal "2" whatever the type argument holds.
        data.putExtra("type", "2");
        data.putExtra("name", text);
        data.putExtra("confidence", confidence);
        data.putExtra("object_size", label);
        // This putExtra call compiles only because ObjectMeasures is Serializable or Parcelable.
        data.putExtra("object_measures", measures);
        setResult(Activity.RESULT_OK, data);
        finish();
    }
}
