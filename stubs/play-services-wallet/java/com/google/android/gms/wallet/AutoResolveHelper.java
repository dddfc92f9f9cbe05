// Stands in for com.google.android.gms:play-services-wallet (not served): waits for a Google Pay
// task and hands its outcome to the activity's onActivityResult under the request code. A failed
// task comes back as RESULT_ERROR, as in the library. A plain stand-in.
package com.google.android.gms.wallet;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class AutoResolveHelper {

    public static final int RESULT_ERROR = 1;

    private AutoResolveHelper() {
    }

    public static void resolveTask(Task<PaymentData> task, final Activity activity, final int requestCode) {
        task.addOnCompleteListener(activity, new OnCompleteListener<PaymentData>() {
            @Override
            public void onComplete(Task<PaymentData> done) {
                int resultCode = RESULT_ERROR;
                Intent data = new Intent();
                if (done.isSuccessful()) {
                    resultCode = Activity.RESULT_OK;
                    data.putExtra(PaymentData.EXTRA_PAYMENT_TOKEN, done.getResult().getPaymentMethodToken().getToken());
                }
                PendingIntent pending = activity.createPendingResult(requestCode, data,
                        PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
                try {
                    pending.send(resultCode);
                } catch (PendingIntent.CanceledException e) {
                    // the activity is gone; nobody waits for the result
                }
            }
        });
    }
}
