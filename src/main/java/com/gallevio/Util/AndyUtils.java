/*
 * Keeps one static progress dialog, plus stateless checks for connectivity, email and phone input.
 * showLoading always replaces whatever dialog is tracked, and cancelLoading tears it down. Callers
 * pair showLoading before a request with cancelLoading in its callback.
 */
package com.gallevio.Util;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Patterns;

/**
 * One loading dialog shared by all screens, and the checks the forms use.
 */
public class AndyUtils {

    /**
     * The only reference to the current dialog, shared by every caller. It is null whenever no
     * dialog has been shown since the last cancel.
     */
    private static ProgressDialog progressDialog;

    public static void showLoading(Context context, boolean cancelable, String message) {
        // Dismisses any dialog still showing first. Otherwise the old dialog would lose its only
        // reference and could never be dismissed.
        cancelLoading();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(cancelable);
        progressDialog.show();
    }

    public static void cancelLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so the static field no longer holds the
        // dialog or its context.
        progressDialog = null;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // Null means no active network, and the method reports false.
        return info != null && info.isConnected();
    }

    public static boolean isValidEmailId(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * A 10-digit mobile number.
     */
    public static boolean isValidPhoneNumber(String phone) {
        // matches must cover the whole string. "9876543210" passes, while "98765", "+919876543210"
        // or digits with spaces fail.
        return phone.matches("[0-9]{10}");
    }
}
