/*
 * Holds only the note text attached to an event's details.
 */
package com.gallevio.model.events;

public class NoteDetails {

    private String noteText;

    public String getNoteText() {
        return noteText;
    }
}
