/*
 * A read-only affiliate entry with name, mobile and email. It has no setters, so only
 * deserialization fills it.
 */
package com.gallevio.model.affiliates;

public class AffiliatesDatum {

    private String name;
    private String mobile;
    private String email;

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEmail() {
        return email;
    }
}
