/*
 * Holds one country entry for the picker: a key used for letter grouping, a display name and a
 * dialing code kept as text.
 */
package com.ixvivel.android.modules.login.countrycode;

public class CountryCode {

    public String key;
    public String name;
    public String code;

    public CountryCode() {
    }

    public CountryCode(String key, String name, String code) {
        this.key = key;
        this.name = name;
        this.code = code;
    }
}
