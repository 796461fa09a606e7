/*
 * A read-only board member entry with name, designation, phone and email. Unlike the other lists,
 * the number is kept under "phone", not "mobile".
 */
package com.gallevio.model.boardmem;

public class BoardMemDatum {

    private String name;
    private String designation;
    private String phone;
    private String email;

    public String getName() {
        return name;
    }

    public String getDesignation() {
        return designation;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }
}
