// Stands in for the Square In-App Payments SDK's card nonce handler (sqip.CardNonceBackgroundHandler;
// the SDK is not served): receives the nonce of a card entered in the card entry screen. A plain
// stand-in.
package payments;

public interface CardNonceBackgroundHandler {
    void handleEnteredCardInBackground(String cardNonce);
}
