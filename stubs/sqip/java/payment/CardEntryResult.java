// Stands in for the Square In-App Payments SDK's card entry result (sqip.CardEntryActivityResult;
// the SDK is not served), under the name the code calls. A plain stand-in.
package payment;

public class CardEntryResult {

    private final boolean success;

    public CardEntryResult(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isCanceled() {
        return !success;
    }
}
