package com.belnono.app.paytabs;

import android.content.Context;

import com.belnono.app.aksaru.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.ParseException;

/**
 * Posts a tokenized card payment to the PayTabs gateway. The caller's form parameters start with
 * '&'; the merchant's e-mail and secret key go in front of them. The gateway's address is the
 * system property paytabs.host; unset (as in this build, which reaches no gateway) nothing is sent
 * and the answer is empty.
 */
public class PayTabsRequest {

    public static final String HOST_PROPERTY = "paytabs.host";

    private final Context context;

    public PayTabsRequest(Context context) {
        this.context = context;
    }

    /**
     * Blocking; call it off the main thread. Returns the gateway's JSON answer, or "" when no
     * gateway is set or it cannot be reached. Throws ParseException when the gateway answers
     * nothing.
     */
    public String post(String params) throws ParseException {
        String body = "merchant_email=" + encode(context.getString(R.string.paytab_email))
                + "&secret_key=" + encode(context.getString(R.string.paytab_key)) + params;
        try {
            String response = send("tokenized_transaction_prepare", body);
            if (response != null && response.length() == 0) {
                throw new ParseException("Empty answer from the payment gateway", 0);
            }
            return response == null ? "" : response;
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * Posts a form body to a path of the gateway. Returns null when no gateway is set.
     */
    static String send(String path, String body) throws IOException {
        String host = System.getProperty(HOST_PROPERTY);
        if (host == null) {
            return null;
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(host + path).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[4096];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    bytes.write(buffer, 0, read);
                }
                in.close();
            }
            return bytes.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
