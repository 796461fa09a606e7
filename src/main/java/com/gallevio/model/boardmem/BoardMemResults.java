/*
 * The top-level parse target. Members are reached through
 * getBoardMembersResponse().getBoardMembersData(), and either step may return null.
 */
package com.gallevio.model.boardmem;

import com.google.gson.annotations.SerializedName;

/**
 * The list endpoint's answer: {"response":{"data":[...]}}.
 */
public class BoardMemResults {

    @SerializedName("response")
    private BoardMembersResponse response;

    public BoardMembersResponse getBoardMembersResponse() {
        return response;
    }
}
