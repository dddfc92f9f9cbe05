// Stands in for the Square In-App Payments SDK's settings object (sqip.InAppPaymentsSdk; the SDK is
// not served), under the name the code calls. Until set, the application id is the placeholder the
// SDK's manifest entry carries, "REPLACE_ME". A plain stand-in.
package payments;

public final class SquareConfig {

    public static final SquareConfig INSTANCE = new SquareConfig();

    private static String appId = "REPLACE_ME";

    private SquareConfig() {
    }

    public static String getAppId() {
        return appId;
    }

    public static void setAppId(String squareApplicationId) {
        appId = squareApplicationId;
    }
}
