// Stands in for the Square In-App Payments SDK's card entry screen (the SDK is not served). Square
// cannot tokenize a card from this host, so the screen closes at once as cancelled. A plain
// stand-in.
package payments;

import android.app.Activity;
import android.os.Bundle;

public class CardEntryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
