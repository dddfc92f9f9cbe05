/*
 * Wraps a Retrofit service built over OkHttp so screens can call the app's server and get each
 * reply as a data, success and message triple through ApiCallback. Every request passes an
 * interceptor that adds a bearer token read from shared preferences. login is the one place that
 * stores that token, so calls made after a successful login carry it without rebuilding the
 * client. Most public methods build a request body and hand the Call to enqueue, which routes both
 * success and failure through deliver. The three points methods instead return the raw Call for
 * the caller to run.
 */
package com.belnono.app.database.realm;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.belnono.app.BaseApplication;
import com.belnono.app.aksaru.R;
import com.belnono.app.data.api.ApiCallback;
import com.belnono.app.data.response.ApiResponse;
import com.belnono.app.models.BIDOrder;
import com.belnono.app.models.ComplaintsDataObject;
import com.belnono.app.models.CountriesStates;
import com.belnono.app.models.Customer;
import com.belnono.app.models.NearMerchant;
import com.belnono.app.models.Order;
import com.belnono.app.models.PreReqData;
import com.belnono.app.models.dto.LoginDTO;
import com.belnono.app.models.dto.OrderDTO;
import com.belnono.app.models.dto.RegisterDTO;
import com.belnono.app.models.local.CustomerItemResponse;
import com.belnono.app.models.local.VerfiyBookResponse;
import com.belnono.app.models.responces.GetCompanyResponse;
import com.belnono.app.models.responces.GetDriverLocationsResponce;
import com.belnono.app.models.responces.GetPromotionsResponse;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's client of its own server. Replies come back on the main thread through ApiCallback.
 * The host is R.string.lastmile_host unless the system property lastmile.host names another.
 */
public class ApiClient {

    /**
     * Read only in the constructor and only when no host is passed, so setting it later has no
     * effect on clients already built.
     */
    public static final String HOST_PROPERTY = "lastmile.host";

    /**
     * Key inside the package-named preferences file returned by session(), not inside the file of
     * the local store.
     */
    private static final String TOKEN_KEY = "user_token_pref";

    private final Context context;
    private final Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
    private final ApiService service;

    public ApiClient(Context context) {
        this(context, null);
    }

    /**
     * A null host means the configured one.
     */
    public ApiClient(Context context, String host) {
        // Holding the application context lets the client outlive an Activity without keeping that
        // Activity alive.
        this.context = context.getApplicationContext();
        if (host == null) {
            // Precedence is the explicit argument first, then the system property, then the string
            // resource.
            host = System.getProperty(HOST_PROPERTY, this.context.getString(R.string.lastmile_host));
        }
        // The token is looked up on every request rather than captured here, so a token saved or
        // removed later applies to the next call.
        OkHttpClient http = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public okhttp3.Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        String token = getToken();
                        // With no stored token the request goes out unchanged, which is what the
                        // login and register calls rely on before a session exists.
                        if (token != null) {
                            request = request.newBuilder().header("Authorization", "Bearer " + token).build();
                        }
                        return chain.proceed(request);
                    }
                })
                .build();
        // Posting to the main looper's Handler is what puts every Retrofit callback, and so every
        // ApiCallback.onResult, on the UI thread.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        // Retrofit's baseUrl rejects a URL whose path does not end in '/', so a host with a path
        // must keep the trailing slash for the relative paths in ApiService to resolve.
        service = new Retrofit.Builder()
                .baseUrl(host)
                .client(http)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        mainHandler.post(command);
                    }
                })
                .build()
                .create(ApiService.class);
    }

    /**
     * Static and independent of any client instance; it uses BaseApplication.context and returns
     * false when there is no connectivity service or no active connected network.
     */
    public static boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) BaseApplication.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }

    // Session ------------------------------------------------------------------------------------

    /** PreferencesManager's file (named after the package), where log-out removes the token. */
    private SharedPreferences session() {
        // Looked up on each call rather than cached, so edits made elsewhere to this file are seen
        // by the interceptor.
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    private String getToken() {
        return session().getString(TOKEN_KEY, null);
    }

    /**
     * Differs from the other calls only in saving the token before delivering, so the callback can
     * make authenticated requests at once.
     */
    public void login(LoginDTO login, final ApiCallback<Customer> callback) {
        service.login(login).enqueue(new Callback<ApiResponse<Customer>>() {
            @Override
            public void onResponse(Call<ApiResponse<Customer>> call, Response<ApiResponse<Customer>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // If the X-Auth-Token header is missing, get returns null, and putString with
                    // null removes the key, clearing any earlier token.
                    session().edit().putString(TOKEN_KEY, response.headers().get("X-Auth-Token")).apply();
                }
                deliver(response, callback);
            }

            @Override
            public void onFailure(Call<ApiResponse<Customer>> call, Throwable t) {
                // Reached on network or conversion failures; the callback gets no data, false, and
                // the throwable's message, which may be null.
                callback.onResult(null, false, t.getMessage());
            }
        });
    }

    public void registerUser(RegisterDTO register, ApiCallback<Object> callback) {
        enqueue(service.register(register), callback);
    }

    /**
     * Asks the server to reset the password of the account with this user name or email.
     */
    public void forgotPassword(String user, ApiCallback<Object> callback) {
        // Whatever the caller passes, user name or email, is sent under the "email" key.
        JsonObject body = new JsonObject();
        body.addProperty("email", user);
        enqueue(service.forgotPassword(body), callback);
    }

    public void fetchLanguageData(int hostId, ApiCallback<PreReqData> callback) {
        enqueue(service.languageData(hostId), callback);
    }

    public void fetchCompany(int companyId, ApiCallback<GetCompanyResponse> callback) {
        enqueue(service.company(companyId), callback);
    }

    public void fetchCountriesStates(ApiCallback<CountriesStates> callback) {
        enqueue(service.countriesStates(), callback);
    }

    public void fetchPreReqData(ApiCallback<PreReqData> callback) {
        enqueue(service.preReqData(), callback);
    }

    // Customer -----------------------------------------------------------------------------------

    /**
     * Updates the logged-in customer, or adds a new one when update is false. A routeId above 0
     * moves the customer to that route, and a password that is not null replaces the old one.
     */
    public void saveCustomer(Customer customer, int routeId, ApiCallback<Customer> callback, boolean update, String password) {
        // Serialised with the Expose-only Gson, so the body holds just the customer's exposed
        // fields before the route and password are added.
        JsonObject body = gson.toJsonTree(customer).getAsJsonObject();
        // For example, routeId 7 adds "route":{"id":7}. Zero or a negative value leaves any route
        // already serialised from the customer.
        if (routeId > 0) {
            JsonObject route = new JsonObject();
            route.addProperty("id", routeId);
            body.add("route", route);
        }
        if (password != null) {
            // Added after serialisation, so it overwrites any "password" member the customer
            // produced.
            body.addProperty("password", password);
        }
        enqueue(update ? service.updateCustomer(body) : service.addCustomer(body), callback);
    }

    public void sendToken(Map<String, String> options, ApiCallback<Customer> callback) {
        enqueue(service.sendToken(options), callback);
    }

    public void getCustomerItems(String startDate, String endDate, ApiCallback<CustomerItemResponse> callback) {
        enqueue(service.customerItems(startDate, endDate), callback);
    }

    public void submitFeedback(Map<String, String> options, ApiCallback<Object> callback) {
        enqueue(service.feedback(options), callback);
    }

    // Merchants ----------------------------------------------------------------------------------

    public void fetchNearMerchants(ApiCallback<NearMerchant> callback) {
        enqueue(service.merchants(), callback);
    }

    /**
     * Overload of the no-argument fetchPreReqData that asks for one merchant's data instead of the
     * general set.
     */
    public void fetchPreReqData(long merchantId, ApiCallback<PreReqData> callback) {
        enqueue(service.merchantData(merchantId), callback);
    }

    public void addFavourite(String merchantId, ApiCallback<Object> callback) {
        enqueue(service.addFavourite(merchantId), callback);
    }

    public void removeFavourite(String merchantId, ApiCallback<Object> callback) {
        enqueue(service.removeFavourite(merchantId), callback);
    }

    public void getPromotions(ApiCallback<GetPromotionsResponse> callback) {
        enqueue(service.promotions(), callback);
    }

    public void getDriverLocations(ApiCallback<GetDriverLocationsResponce> callback) {
        enqueue(service.driverLocations(), callback);
    }

    // Orders -------------------------------------------------------------------------------------

    public void createOrder(boolean recurring, Customer customer, ApiCallback<Order> callback) {
        // This overload takes the address and position from the Customer and sends no user_id;
        // latitude and longitude become strings, so 25.2 is sent as "25.2".
        JsonObject body = new JsonObject();
        body.addProperty("customer_id", customer.getId());
        // The flag is sent as 1 or 0 rather than a JSON boolean, and the same encoding is used in
        // the other overload.
        body.addProperty("recurring", recurring ? 1 : 0);
        body.addProperty("address", customer.getAddress());
        body.addProperty("latitude", String.valueOf(customer.getLatitude()));
        body.addProperty("longitude", String.valueOf(customer.getLongitude()));
        enqueue(service.createOrder(body), callback);
    }

    /**
     * Same body as the Customer overload plus user_id, with coordinates passed through as the
     * caller's strings.
     */
    public void createOrder(boolean recurring, long userId, long customerId, String address, String latitude, String longitude, ApiCallback<Order> callback) {
        JsonObject body = new JsonObject();
        body.addProperty("user_id", userId);
        body.addProperty("customer_id", customerId);
        body.addProperty("recurring", recurring ? 1 : 0);
        body.addProperty("address", address);
        body.addProperty("latitude", latitude);
        body.addProperty("longitude", longitude);
        enqueue(service.createOrder(body), callback);
    }

    public void sendOrder(OrderDTO orderDTO, Order order, ApiCallback<Order> callback) {
        // Only the order's id is taken from Order; the body sent is the DTO.
        enqueue(service.placeOrder(order.getId(), orderDTO), callback);
    }

    public void updateOrder(OrderDTO orderDTO, Order order, ApiCallback<Order> callback) {
        enqueue(service.updateOrder(order.getId(), orderDTO), callback);
    }

    public void confirmOrder(long orderId, double receivedAmount, int paymentType, String checkNo, String address, String latitude, String longitude, ApiCallback<Order> callback) {
        JsonObject body = new JsonObject();
        body.addProperty("received_amount", receivedAmount);
        body.addProperty("payment_type", paymentType);
        body.addProperty("check_no", checkNo);
        body.addProperty("address", address);
        body.addProperty("latitude", latitude);
        body.addProperty("longitude", longitude);
        enqueue(service.confirmOrder(orderId, body), callback);
    }

    public void cancelOrder(long orderId, ApiCallback<Object> callback) {
        enqueue(service.cancelOrder(orderId), callback);
    }

    public void deleteOrder(long orderId, ApiCallback<Object> callback) {
        enqueue(service.deleteOrder(orderId), callback);
    }

    public void getBidOrder(long orderId, ApiCallback<BIDOrder> callback) {
        enqueue(service.bidOrder(orderId), callback);
    }

    public void submitRequest(long bidId, ApiCallback<Object> callback) {
        enqueue(service.acceptBid(bidId), callback);
    }

    // Payments, coupon books and points ----------------------------------------------------------

    public void fetchAccessCode(long orderId, ApiCallback<Object> callback) {
        enqueue(service.accessCode(orderId), callback);
    }

    public void processPayment(long orderId, String nonce, String gateway, ApiCallback<Object> callback) {
        // Sent as a flat JSON object with the two keys "nonce" and "gateway".
        Map<String, String> payment = new HashMap<>();
        payment.put("nonce", nonce);
        payment.put("gateway", gateway);
        enqueue(service.payment(orderId, payment), callback);
    }

    public void getTargetAmount(double amount, int target, ApiCallback<Object> callback) {
        enqueue(service.convert(amount, target), callback);
    }

    public void verifyBook(long bookId, ApiCallback<VerfiyBookResponse> callback) {
        enqueue(service.couponBook(bookId), callback);
    }

    public void fetchPoints(String id, ApiCallback<Object> callback) {
        enqueue(service.points(id), callback);
    }

    /**
     * The returned Call is not enqueued. The caller must enqueue or execute it, and deliver's
     * error-message parsing is not applied. The interceptor still adds the token, and enqueued
     * callbacks still run on the main thread.
     */
    public Call<ApiResponse<Object>> verifyOTP(Map<String, String> options) {
        return service.verifyOTP(options);
    }

    public Call<ApiResponse<Object>> lockPoint(Map<String, String> options) {
        return service.lockPoint(options);
    }

    public Call<ApiResponse<Object>> redeemPoint(Map<String, String> options) {
        return service.redeemPoint(options);
    }

    // Complaints ---------------------------------------------------------------------------------

    public void getComplaints(ApiCallback<ComplaintsDataObject> callback) {
        enqueue(service.complaints(), callback);
    }

    public void createComplaint(String orderNumber, String details, long typeId, ApiCallback<Object> callback) {
        JsonObject body = new JsonObject();
        body.addProperty("order_number", orderNumber);
        body.addProperty("details", details);
        // typeId is a long and is sent as a JSON number, while the order number stays a string.
        body.addProperty("type_id", typeId);
        enqueue(service.createComplaint(body), callback);
    }

    public void sendComplaintMessage(long complaintId, String notes, ApiCallback<Object> callback) {
        JsonObject body = new JsonObject();
        body.addProperty("notes", notes);
        enqueue(service.complaintMessage(complaintId, body), callback);
    }

    // Replies ------------------------------------------------------------------------------------

    private <T> void enqueue(Call<ApiResponse<T>> call, final ApiCallback<? super T> callback) {
        // The ? super T bound lets a caller pass ApiCallback<Object> for a call typed as
        // ApiResponse<JsonElement>, as registerUser and most other void calls do.
        call.enqueue(new Callback<ApiResponse<T>>() {
            @Override
            public void onResponse(Call<ApiResponse<T>> call, Response<ApiResponse<T>> response) {
                deliver(response, callback);
            }

            @Override
            public void onFailure(Call<ApiResponse<T>> call, Throwable t) {
                callback.onResult(null, false, t.getMessage());
            }
        });
    }

    /**
     * On an error status the message is the one the server gave, or the raw body.
     */
    private <T> void deliver(Response<ApiResponse<T>> response, ApiCallback<? super T> callback) {
        // Success needs both a 2xx status and a parsed body; a 2xx reply with an empty body falls
        // through and is reported as a failure carrying the HTTP reason phrase.
        if (response.isSuccessful() && response.body() != null) {
            callback.onResult(response.body().getData(), true, response.body().getMessage());
            return;
        }
        // The HTTP reason phrase is the fallback when there is no error body or it cannot be read.
        String message = response.message();
        try {
            if (response.errorBody() != null) {
                // An error body can be read only once, so the raw text is kept in message before
                // parsing is attempted.
                message = response.errorBody().string();
                // Parsed with the Expose-only Gson, so the server's message replaces the raw body
                // only if ApiResponse exposes that field; a body that is not JSON throws and
                // leaves the raw text.
                ApiResponse<?> error = gson.fromJson(message, ApiResponse.class);
                if (error != null && error.getMessage() != null) {
                    message = error.getMessage();
                }
            }
        } catch (Exception e) {
            // the raw body stays the message
        }
        // Every failure path gives the callback null data and false, so callers must check the
        // flag before using the data.
        callback.onResult(null, false, message);
    }
}
