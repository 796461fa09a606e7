/*
 * The top-level parse target. Entries are reached through
 * getAcademiesResponse().getAcademiesData(), and either step may return null.
 */
package com.gallevio.model.academies;

import com.google.gson.annotations.SerializedName;

/**
 * The list endpoint's answer: {"response":{"data":[...]}}.
 */
public class AcademiesResult {

    @SerializedName("response")
    private AcademiesResponse response;

    public AcademiesResponse getAcademiesResponse() {
        return response;
    }
}
