/*
 * One registration type of an event, with its id, type name and sale price. The boxed Integers
 * stay null when absent.
 */
package com.gallevio.model.events;

public class EventDetail {

    private Integer id;
    private String eventTypeName;
    private Integer salePrice;

    public Integer getId() {
        return id;
    }

    public String getEventTypeName() {
        return eventTypeName;
    }

    public Integer getSalePrice() {
        return salePrice;
    }
}
