/*
 * One player's name and rating. The rating is kept as a string, not a number.
 */
package com.gallevio.model.players;

public class PlayersDatum {

    private String name;
    private String rating;

    public String getName() {
        return name;
    }

    public String getRating() {
        return rating;
    }
}
