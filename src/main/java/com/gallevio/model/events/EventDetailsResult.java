/*
 * Pairs an event's registration types with its note. Either getter returns null when the value was
 * absent.
 */
package com.gallevio.model.events;

import java.util.List;

public class EventDetailsResult {

    private List<EventDetail> eventDetails;
    private NoteDetails noteDetails;

    public List<EventDetail> getEventDetails() {
        return eventDetails;
    }

    public NoteDetails getNoteDetails() {
        return noteDetails;
    }
}
