/*
 * Mutable, Serializable holder for one whitelisted phone number, stored as a separate country code
 * and number string alongside a numeric id; each setter stores its argument unchanged, including
 * null.
 */
package com.raldezo.callblocker.pojo;

import java.io.Serializable;

public class WhiteListPhoneNumber implements Serializable {
    private long ID;
    /**
     * Held apart from the number itself, and no format is checked here, so callers must agree on
     * how the two strings combine.
     */
    private String CountryCode;
    private String PhoneNumber;

    public long getID() {
        return ID;
    }

    public void setID(long id) {
        ID = id;
    }

    public String getCountryCode() {
        return CountryCode;
    }

    public void setCountryCode(String countryCode) {
        CountryCode = countryCode;
    }

    public String getPhoneNumber() {
        return PhoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        PhoneNumber = phoneNumber;
    }
}
