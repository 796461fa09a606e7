/*
 * The top-level parse target. PlayersFragment reads getPlayersResponse().getPlayersData(), and
 * either step may return null.
 */
package com.gallevio.model.players;

import com.google.gson.annotations.SerializedName;

/**
 * The list endpoint's answer: {"response":{"data":[...]}}.
 */
public class PlayersResult {

    @SerializedName("response")
    private PlayersResponse response;

    public PlayersResponse getPlayersResponse() {
        return response;
    }
}
