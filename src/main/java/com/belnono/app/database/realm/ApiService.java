/*
 * Declares each server endpoint as a Retrofit method that maps one HTTP verb and relative path to
 * a Call of the ApiResponse wrapper. ApiClient creates the implementation and adds the token and
 * main-thread delivery. The paths have no leading slash, so they resolve under the base URL's own
 * path rather than at the host's root. Endpoints with no typed payload return JsonElement, except
 * the three points calls, which return Object.
 */
package com.belnono.app.database.realm;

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
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The paths of the app's server, relative to its host (R.string.lastmile_host).
 */
public interface ApiService {

    /**
     * ApiClient reads the session token from this reply's X-Auth-Token header, not from the body.
     */
    @POST("login")
    Call<ApiResponse<Customer>> login(@Body LoginDTO login);

    /**
     * JsonElement keeps whatever the server returns without a model class; callers receive it
     * through ApiCallback<Object>.
     */
    @POST("register")
    Call<ApiResponse<JsonElement>> register(@Body RegisterDTO register);

    @POST("password/forgot")
    Call<ApiResponse<JsonElement>> forgotPassword(@Body JsonObject body);

    /**
     * The id is put into the path, so hostId 3 requests languages/3.
     */
    @GET("languages/{hostId}")
    Call<ApiResponse<PreReqData>> languageData(@Path("hostId") int hostId);

    @GET("companies/{id}")
    Call<ApiResponse<GetCompanyResponse>> company(@Path("id") int id);

    @GET("countries")
    Call<ApiResponse<CountriesStates>> countriesStates();

    @GET("prereq")
    Call<ApiResponse<PreReqData>> preReqData();

    /**
     * PUT to the singular path with no id in it, while adding a customer is a POST to the plural
     * path; ApiClient picks one by its update flag.
     */
    @PUT("customer")
    Call<ApiResponse<Customer>> updateCustomer(@Body JsonObject customer);

    @POST("customers")
    Call<ApiResponse<Customer>> addCustomer(@Body JsonObject customer);

    @POST("customer/token")
    Call<ApiResponse<Customer>> sendToken(@Body Map<String, String> options);

    /**
     * Both dates are query parameters, for example customer/items?start_date=a&end_date=b;
     * Retrofit leaves out a query parameter whose value is null.
     */
    @GET("customer/items")
    Call<ApiResponse<CustomerItemResponse>> customerItems(@Query("start_date") String startDate, @Query("end_date") String endDate);

    @GET("merchants")
    Call<ApiResponse<NearMerchant>> merchants();

    @GET("merchants/{id}/prereq")
    Call<ApiResponse<PreReqData>> merchantData(@Path("id") long merchantId);

    /**
     * Adding and removing a favourite share this path and differ only in the verb, POST here and
     * DELETE below.
     */
    @POST("merchants/{id}/favourite")
    Call<ApiResponse<JsonElement>> addFavourite(@Path("id") String merchantId);

    @DELETE("merchants/{id}/favourite")
    Call<ApiResponse<JsonElement>> removeFavourite(@Path("id") String merchantId);

    @GET("promotions")
    Call<ApiResponse<GetPromotionsResponse>> promotions();

    @GET("drivers/locations")
    Call<ApiResponse<GetDriverLocationsResponce>> driverLocations();

    @POST("feedback")
    Call<ApiResponse<JsonElement>> feedback(@Body Map<String, String> options);

    /**
     * Creates the order from a loose JsonObject whose keys ApiClient builds by hand, so names such
     * as customer_id must match what the server expects.
     */
    @POST("orders")
    Call<ApiResponse<Order>> createOrder(@Body JsonObject order);

    /**
     * Placing and updating an order both send an OrderDTO for an existing id, one as POST to the
     * place path and one as PUT to the order itself.
     */
    @POST("orders/{id}/place")
    Call<ApiResponse<Order>> placeOrder(@Path("id") long orderId, @Body OrderDTO order);

    @PUT("orders/{id}")
    Call<ApiResponse<Order>> updateOrder(@Path("id") long orderId, @Body OrderDTO order);

    @POST("orders/{id}/confirm")
    Call<ApiResponse<Order>> confirmOrder(@Path("id") long orderId, @Body JsonObject confirmation);

    /**
     * Cancel is a POST with no body, while deleteOrder below removes the order with DELETE on the
     * same id.
     */
    @POST("orders/{id}/cancel")
    Call<ApiResponse<JsonElement>> cancelOrder(@Path("id") long orderId);

    @DELETE("orders/{id}")
    Call<ApiResponse<JsonElement>> deleteOrder(@Path("id") long orderId);

    @GET("orders/{id}/bids")
    Call<ApiResponse<BIDOrder>> bidOrder(@Path("id") long orderId);

    /**
     * Takes a bid id, not an order id; the bids for an order are fetched by order id above.
     */
    @POST("bids/{id}/accept")
    Call<ApiResponse<JsonElement>> acceptBid(@Path("id") long bidId);

    @POST("orders/{id}/access-code")
    Call<ApiResponse<JsonElement>> accessCode(@Path("id") long orderId);

    /**
     * The map becomes a flat JSON object body.
     */
    @POST("orders/{id}/payments")
    Call<ApiResponse<JsonElement>> payment(@Path("id") long orderId, @Body Map<String, String> payment);

    @GET("coupon-books/{id}")
    Call<ApiResponse<VerfiyBookResponse>> couponBook(@Path("id") long bookId);

    /**
     * Both values go into the query string, so amount 12.5 with target 2 requests
     * currency/convert?amount=12.5&target=2.
     */
    @GET("currency/convert")
    Call<ApiResponse<JsonElement>> convert(@Query("amount") double amount, @Query("target") int target);

    @GET("points/{id}")
    Call<ApiResponse<JsonElement>> points(@Path("id") String id);

    /**
     * Typed as Object, so Gson turns the data into its generic maps, lists, strings or numbers;
     * ApiClient returns these three calls raw.
     */
    @POST("points/otp/verify")
    Call<ApiResponse<Object>> verifyOTP(@Body Map<String, String> options);

    @POST("points/lock")
    Call<ApiResponse<Object>> lockPoint(@Body Map<String, String> options);

    @POST("points/redeem")
    Call<ApiResponse<Object>> redeemPoint(@Body Map<String, String> options);

    @GET("complaints")
    Call<ApiResponse<ComplaintsDataObject>> complaints();

    @POST("complaints")
    Call<ApiResponse<JsonElement>> createComplaint(@Body JsonObject complaint);

    /**
     * The complaint id goes in the path and the message text in the JSON body.
     */
    @POST("complaints/{id}/messages")
    Call<ApiResponse<JsonElement>> complaintMessage(@Path("id") long complaintId, @Body JsonObject message);
}
