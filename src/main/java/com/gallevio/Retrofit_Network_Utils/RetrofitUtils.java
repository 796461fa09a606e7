/*
 * Converts a Retrofit response into a single string by reading the body or error body stream line
 * by line. Line terminators are dropped, so multi-line text is joined, e.g. "a\nb" becomes "ab". A
 * null response gives an empty string. The class also supplies the fixed root address for the
 * backend.
 */
package com.gallevio.Retrofit_Network_Utils;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class RetrofitUtils {
    /**
     * The success body is read first, then the error body; if both exist, the error text replaces
     * the body text.
     */
    static String getStringFromStream(Response<ResponseBody> response) {
        if (response == null) return "";
        String strResponse = "";
        String line = "";
        if (response.body() != null) {
            Log.d("ContentValues", "response from body" + response.body().contentLength());
            StringBuilder sb = new StringBuilder();
            BufferedReader in = new BufferedReader(new InputStreamReader(response.body().byteStream()));
            try {
                while ((line = in.readLine()) != null) {
                    sb.append(line);
                }
            } catch (IOException e) {
                // If reading fails partway, the lines read so far are still returned.
                e.printStackTrace();
            }
            strResponse = sb.toString();

        }
        if (response.errorBody() != null) {
            Log.d("ContentValues", "response errorBody" + response.errorBody().contentLength());
            StringBuilder sb = new StringBuilder();
            BufferedReader in = new BufferedReader(new InputStreamReader(response.errorBody().byteStream()));
            try {
                while ((line = in.readLine()) != null) {
                    sb.append(line);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            strResponse = sb.toString();

        }
        return strResponse;
    }

    /**
     * Reads only the error body, so a successful response gives an empty string.
     */
    public static String getStringFromErrorStream(Response<ResponseBody> response) {
        if (response == null) return "";
        String strResponse = "";
        if (response.errorBody() != null) {
            Log.d("ContentValues", "respose " + response.errorBody().contentLength());
            StringBuilder sb = new StringBuilder();
            BufferedReader in = new BufferedReader(new InputStreamReader(response.errorBody().byteStream()));
            String line = "";
            try {
                while ((line = in.readLine()) != null) {
                    sb.append(line);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            strResponse = sb.toString();

        }
        return strResponse;

    }

    /**
     * Callers in this package get the root address from here; endpoint paths in ApiInterface are
     * relative to it.
     */
    static String getBaseUrl() {

        return "https://api.sample-backend.example/";
    }


}
