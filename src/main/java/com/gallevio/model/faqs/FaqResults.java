/*
 * The top-level parse target. Entries are reached through getFaqResponse().getFaqData(), and
 * either step may return null.
 */
package com.gallevio.model.faqs;

import com.google.gson.annotations.SerializedName;

/**
 * The list endpoint's answer: {"response":{"data":[...]}}.
 */
public class FaqResults {

    @SerializedName("response")
    private FaqResponse response;

    public FaqResponse getFaqResponse() {
        return response;
    }
}
