/*
 * Wraps the "data" array of coaches. The getter returns null when it is absent.
 */
package com.gallevio.model.coaches;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CoachesResponse {

    @SerializedName("data")
    private List<CoachesDatum> data;

    public List<CoachesDatum> getCoachesData() {
        return data;
    }
}
