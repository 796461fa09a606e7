/*
 * Wraps the "data" array of affiliates. The getter returns null when the key is absent.
 */
package com.gallevio.model.affiliates;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AffiliatesResponse {

    @SerializedName("data")
    private List<AffiliatesDatum> data;

    public List<AffiliatesDatum> getAffiliatesData() {
        return data;
    }
}
