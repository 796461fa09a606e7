/*
 * Callback pair that reports a request's text result or its failure, tagged by a service code.
 */
package com.gallevio.Interfaces;

public interface AsyncTaskCompleteListener {
    void onTaskCompleted(String result, int serviceCode);

    void onTaskFailure(int serviceCode);
}
