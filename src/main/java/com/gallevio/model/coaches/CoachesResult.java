/*
 * The top-level parse target. Coaches are reached through getCoachesResponse().getCoachesData(),
 * and either step may return null.
 */
package com.gallevio.model.coaches;

import com.google.gson.annotations.SerializedName;

/**
 * The list endpoint's answer: {"response":{"data":[...]}}.
 */
public class CoachesResult {

    @SerializedName("response")
    private CoachesResponse response;

    public CoachesResponse getCoachesResponse() {
        return response;
    }
}
