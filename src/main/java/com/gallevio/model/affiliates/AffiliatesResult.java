/*
 * The top-level parse target. Entries are reached through
 * getAffiliatesResponse().getAffiliatesData(), and either step may return null.
 */
package com.gallevio.model.affiliates;

import com.google.gson.annotations.SerializedName;

/**
 * The list endpoint's answer: {"response":{"data":[...]}}.
 */
public class AffiliatesResult {

    @SerializedName("response")
    private AffiliatesResponse response;

    public AffiliatesResponse getAffiliatesResponse() {
        return response;
    }
}
