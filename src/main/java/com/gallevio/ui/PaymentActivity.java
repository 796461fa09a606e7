/*
 * Loads the gateway page in a WebView and checks every page start for a URL carrying both payment
 * ids. When one appears, it shows the shared loading dialog and sends the status request tagged
 * 72. A parsed answer and a failed request both end in finishWithStatus, which hands a "true" or
 * "false" string back to the starting activity.
 */
package com.gallevio.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.gallevio.Interfaces.AsyncTaskCompleteListener;
import com.gallevio.R;
import com.gallevio.Retrofit_Network_Utils.ApiClient;
import com.gallevio.Retrofit_Network_Utils.ApiInterface;
import com.gallevio.Retrofit_Network_Utils.RetroFitRequest;
import com.gallevio.Util.AndyUtils;

import org.json.JSONObject;

/**
 * Shows the payment gateway's page from the "url" extra. When the gateway sends the browser back
 * with payment_id and payment_request_id, it asks the backend whether the payment went through
 * and finishes with RESULT_OK and the extra "status", "true" or "false".
 */
public class PaymentActivity extends AppCompatActivity implements AsyncTaskCompleteListener {

    /**
     * Built in onCreate, before the WebView can start any page, so it is ready when
     * checkPaymentStatus runs.
     */
    ApiInterface apiInterface;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        apiInterface = ApiClient.getBaseClient(this).create(ApiInterface.class);
        WebView webView = findViewById(R.id.webView);
        // JavaScript is on for every loaded page. The annotation above silences the lint warning
        // about it.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Uri uri = Uri.parse(url);
                String paymentId = uri.getQueryParameter("payment_id");
                String paymentRequestId = uri.getQueryParameter("payment_request_id");
                // Both parameters must be present. For example,
                // ...?payment_id=A&payment_request_id=B starts the check, while a URL with only
                // payment_id does not.
                if (paymentId != null && paymentRequestId != null) {
                    // Every page start whose URL carries both ids sends its own request.
                    checkPaymentStatus(paymentId, paymentRequestId);
                }
            }
        });
        // The starting activity must put the gateway URL under "url".
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    private void checkPaymentStatus(String paymentId, String paymentRequestId) {
        AndyUtils.showLoading(this, false, "");
        // The status request is tagged 72. The callbacks below do not test the code, since this is
        // the activity's only request.
        new RetroFitRequest().networkRequest(this, apiInterface.getPaymentStatus(paymentId, paymentRequestId), this, 72);
    }

    @Override
    public void onTaskCompleted(String result, int serviceCode) {
        // Dismissed before parsing, so the dialog closes whatever the body contains.
        AndyUtils.cancelLoading();
        boolean paid = false;
        try {
            JSONObject json = new JSONObject(result);
            // The payment counts as paid only when "status" equals "success" ignoring case and
            // data.paid is true. For example, {"status":"SUCCESS","data":{"paid":false}} gives
            // false.
            paid = json.getString("status").equalsIgnoreCase("success")
                    && json.getJSONObject("data").getBoolean("paid");
        } catch (Exception e) {
            e.printStackTrace();
        }
        finishWithStatus(paid);
    }

    @Override
    public void onTaskFailure(int serviceCode) {
        // A failed request is reported as unpaid rather than left waiting.
        finishWithStatus(false);
    }

    private void finishWithStatus(boolean paid) {
        Intent data = new Intent();
        data.putExtra("status", String.valueOf(paid));
        // RESULT_OK is returned in both outcomes. Callers must read the "status" extra, "true" or
        // "false", to tell them apart.
        setResult(RESULT_OK, data);
        finish();
    }
}
