// Stands in for the Square In-App Payments SDK's Google Pay helper (sqip.GooglePay; the SDK is not
// served), under the name the code calls: builds the Google Pay requests with Square as the gateway
// and exchanges a Google Pay token for a Square nonce. Square cannot be reached from this host, so
// the exchange answers no nonce (null): unpaid.
package payments;

import com.google.android.gms.wallet.IsReadyToPayRequest;
import com.google.android.gms.wallet.PaymentDataRequest;
import com.google.android.gms.wallet.TransactionInfo;
import com.google.android.gms.wallet.WalletConstants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GooglePayRequests {

    private GooglePayRequests() {
    }

    public static IsReadyToPayRequest readyToPayRequest() {
        try {
            return IsReadyToPayRequest.fromJson(baseRequest(null).toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static PaymentDataRequest createPaymentDataRequest(String squareLocationId, TransactionInfo transactionInfo) {
        try {
            JSONObject request = baseRequest(squareLocationId);
            JSONObject transaction = new JSONObject();
            transaction.put("totalPriceStatus",
                    transactionInfo.getTotalPriceStatus() == WalletConstants.TOTAL_PRICE_STATUS_FINAL ? "FINAL" : "ESTIMATED");
            transaction.put("totalPrice", transactionInfo.getTotalPrice());
            transaction.put("currencyCode", transactionInfo.getCurrencyCode());
            request.put("transactionInfo", transaction);
            return PaymentDataRequest.fromJson(request.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void requestGooglePayNonce(String googlePayToken, Callback<String> callback) {
        callback.onResult(null);
    }

    private static JSONObject baseRequest(String squareLocationId) throws JSONException {
        JSONObject parameters = new JSONObject();
        parameters.put("allowedAuthMethods", new JSONArray().put("PAN_ONLY").put("CRYPTOGRAM_3DS"));
        parameters.put("allowedCardNetworks", new JSONArray().put("AMEX").put("DISCOVER").put("JCB").put("MASTERCARD").put("VISA"));
        JSONObject card = new JSONObject();
        card.put("type", "CARD");
        card.put("parameters", parameters);
        if (squareLocationId != null) {
            JSONObject gateway = new JSONObject();
            gateway.put("gateway", "square");
            gateway.put("gatewayMerchantId", squareLocationId);
            card.put("tokenizationSpecification", new JSONObject().put("type", "PAYMENT_GATEWAY").put("parameters", gateway));
        }
        JSONObject request = new JSONObject();
        request.put("apiVersion", 2);
        request.put("apiVersionMinor", 0);
        request.put("allowedPaymentMethods", new JSONArray().put(card));
        return request;
    }
}
