/*
 * Wraps the "data" array of academies. The getter returns null when the key is absent.
 */
package com.gallevio.model.academies;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AcademiesResponse {

    @SerializedName("data")
    private List<AcademiesDatum> data;

    public List<AcademiesDatum> getAcademiesData() {
        return data;
    }
}
