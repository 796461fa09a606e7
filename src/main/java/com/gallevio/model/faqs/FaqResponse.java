/*
 * Wraps the "data" array of FAQ entries. The getter returns null when it is absent.
 */
package com.gallevio.model.faqs;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FaqResponse {

    @SerializedName("data")
    private List<FaqDatum> data;

    public List<FaqDatum> getFaqData() {
        return data;
    }
}
