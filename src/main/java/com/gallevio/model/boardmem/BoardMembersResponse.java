/*
 * Wraps the "data" array of board members. The getter returns null when the key is absent.
 */
package com.gallevio.model.boardmem;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BoardMembersResponse {

    @SerializedName("data")
    private List<BoardMemDatum> data;

    public List<BoardMemDatum> getBoardMembersData() {
        return data;
    }
}
