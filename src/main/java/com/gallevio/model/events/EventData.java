/*
 * A read-only holder for one event: id, name, venue, prize, duration, brochure and image links,
 * and its category names. The fields are private with no setters, so only reflection-based
 * deserialization sets them. Because id is a boxed Integer, it reads null rather than zero when it
 * is absent.
 */
package com.gallevio.model.events;

import java.util.List;

public class EventData {

    private Integer id;
    private String name;
    private String venue;
    private String eventPrize;
    private String duration;
    private String brochureLink;
    private String imageUrl;
    private List<String> categoryList;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getVenue() {
        return venue;
    }

    public String getEventPrize() {
        return eventPrize;
    }

    public String getDuration() {
        return duration;
    }

    public String getBrochureLink() {
        return brochureLink;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public List<String> getCategoryList() {
        return categoryList;
    }
}
