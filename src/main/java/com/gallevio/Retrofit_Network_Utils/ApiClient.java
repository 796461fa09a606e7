/*
 * Each call builds a new Retrofit client and reads "base_url" from the default shared preferences
 * at that moment. A changed preference therefore applies only to clients built after the change.
 * Interfaces created from earlier clients keep their old URL.
 */
package com.gallevio.Retrofit_Network_Utils;

import android.content.Context;
import android.preference.PreferenceManager;

import androidx.core.content.ContextCompat;

import retrofit2.Retrofit;

/**
 * Builds the Retrofit client. The default shared preference "base_url", when set, replaces
 * RetrofitUtils.getBaseUrl(). Callbacks run on the main thread.
 */
public class ApiClient {

    public static Retrofit getBaseClient(Context context) {
        String baseUrl = PreferenceManager.getDefaultSharedPreferences(context)
                .getString("base_url", RetrofitUtils.getBaseUrl());
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .callbackExecutor(ContextCompat.getMainExecutor(context))
                .build();
    }
}
