/*
 * Wraps the "data" array of players. The getter returns null when the key is absent.
 */
package com.gallevio.model.players;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PlayersResponse {

    @SerializedName("data")
    private List<PlayersDatum> data;

    public List<PlayersDatum> getPlayersData() {
        return data;
    }
}
