/*
 * Runs a prepared Retrofit call in the background and routes its outcome to an
 * AsyncTaskCompleteListener, tagged with a caller-chosen code. Before enqueueing it checks
 * connectivity; when offline it cancels the loading indicator and shows a toast without calling
 * the listener. Any HTTP response, including error statuses, is delivered through onTaskCompleted
 * as text, and only transport failures reach onTaskFailure.
 */
package com.gallevio.Retrofit_Network_Utils;

import android.content.Context;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.gallevio.Interfaces.AsyncTaskCompleteListener;
import com.gallevio.R;
import com.gallevio.Util.AndyUtils;
import com.gallevio.Util.AppLog;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RetroFitRequest {


    public void networkRequest(final Context mContext, Call<ResponseBody> requestCall, final AsyncTaskCompleteListener taskCompleteListener, final int response_code) {
        AppLog.Log("Retrofit request", "url " + requestCall.request().url());
        if (AndyUtils.isNetworkAvailable(mContext)) {

            requestCall.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                    // The response text comes from the body or, when present, the error body, so a
                    // 4xx or 5xx reply still arrives here as a result and not as a failure.
                    final String strResponse = RetrofitUtils.getStringFromStream(response);
                    AppLog.Log("Retrofit response", "response " + strResponse);
                    if (strResponse.equals("null"))
                        call.clone();
                    if (taskCompleteListener != null)
                        taskCompleteListener.onTaskCompleted(strResponse, response_code);
                }

                @Override
                public void onFailure(@NonNull Call<ResponseBody> call, Throwable t) {
                    // Here the request failed at the transport level, for example through a
                    // timeout or no route; the caller's loading indicator is hidden before the
                    // failure is reported.
                    AndyUtils.cancelLoading();
                    AppLog.Log("Retrofit response", "response ");
                    if (taskCompleteListener != null)
                        taskCompleteListener.onTaskFailure(response_code);

                }
            });
        } else {
            AndyUtils.cancelLoading();
            Toast.makeText(mContext, mContext.getString(R.string.check_network_connection), Toast.LENGTH_LONG).show();

        }
    }
}
