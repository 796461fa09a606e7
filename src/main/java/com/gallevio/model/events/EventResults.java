/*
 * Wraps the list of events. It is null until deserialization fills it.
 */
package com.gallevio.model.events;

import java.util.List;

public class EventResults {

    private List<EventData> eventList;

    public List<EventData> getEventList() {
        return eventList;
    }
}
