/*
 * Gives the log-in, registration and start-up data calls one shared ApiClient, built from the
 * application context that BaseApplication's onCreate stores. Each static call goes through
 * client(), which builds the client on first use, so callers need not call initialize()
 * beforehand. reinitialize() replaces the client outright, and every call after it uses the new
 * one.
 */
package com.belnono.app.activities;

import com.belnono.app.BaseApplication;
import com.belnono.app.data.api.ApiCallback;
import com.belnono.app.database.realm.ApiClient;
import com.belnono.app.models.CountriesStates;
import com.belnono.app.models.Customer;
import com.belnono.app.models.PreReqData;
import com.belnono.app.models.dto.LoginDTO;
import com.belnono.app.models.dto.RegisterDTO;
import com.belnono.app.models.responces.GetCompanyResponse;

/**
 * Holds the app-wide ApiClient for the calls made before and around log-in.
 */
public class AppInitializer {

    /**
     * Null until the first call. Once built, it is held in this static field and reused by every
     * later call.
     */
    private static ApiClient apiClient;

    public static void initialize() {
        // An existing client is kept, so repeated initialize() calls are harmless and build at
        // most one client.
        if (apiClient == null) {
            apiClient = new ApiClient(BaseApplication.context);
        }
    }

    /**
     * Builds a new client, so a changed host setting takes effect.
     */
    public static void reinitialize() {
        // Unconditional, unlike initialize(). Calls made through client() afterwards use the
        // replacement.
        apiClient = new ApiClient(BaseApplication.context);
    }

    private static ApiClient client() {
        // The lazy creation here lets every call method below work even if initialize() was never
        // called.
        initialize();
        return apiClient;
    }

    /**
     * A straight pass-through; this class never invokes the callback itself.
     */
    public static void login(LoginDTO login, ApiCallback<Customer> callback) {
        client().login(login, callback);
    }

    public static void registerUser(RegisterDTO register, ApiCallback<Object> callback) {
        client().registerUser(register, callback);
    }

    public static void fetchLanguageData(int hostId, ApiCallback<PreReqData> callback) {
        client().fetchLanguageData(hostId, callback);
    }

    public static void fetchPreReqData(ApiCallback<PreReqData> callback) {
        client().fetchPreReqData(callback);
    }

    public static void fetchCompany(int companyId, ApiCallback<GetCompanyResponse> callback) {
        client().fetchCompany(companyId, callback);
    }

    public static void fetchCountriesStates(ApiCallback<CountriesStates> callback) {
        client().fetchCountriesStates(callback);
    }
}
