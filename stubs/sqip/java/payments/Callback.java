// Stands in for the Square In-App Payments SDK's callback (sqip.Callback; the SDK is not served).
// A plain stand-in.
package payments;

public interface Callback<T> {
    void onResult(T result);
}
