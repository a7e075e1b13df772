/*
 * Lists the supported countries, each with an English name and a local-language name, along with a
 * protocol version, and offers a hardcoded fallback list.
 */
package com.ixvivel.android.protocols.entity;

import com.pribevel.common.entity.BaseEntity;

import java.util.ArrayList;
import java.util.List;

public class GlobalSupportCountryList implements BaseEntity {

    public static class GlobalSupportCountry implements BaseEntity {
        public String en;
        public String local;

        public GlobalSupportCountry() { }
        public GlobalSupportCountry(String en, String local) {
            this.en = en;
            this.local = local;
        }
    }

    public int protover;
    public List<GlobalSupportCountry> countries;

    /**
     * Builds a new, mutable ArrayList of four countries whose English and local names are
     * identical. protover is not set here and so stays 0.
     */
    public static GlobalSupportCountryList getDefaultList() {
        GlobalSupportCountryList list = new GlobalSupportCountryList();
        list.countries = new ArrayList<>();
        list.countries.add(new GlobalSupportCountry("Indonesia", "Indonesia"));
        list.countries.add(new GlobalSupportCountry("Turkey", "Turkey"));
        list.countries.add(new GlobalSupportCountry("Malaysia", "Malaysia"));
        list.countries.add(new GlobalSupportCountry("Singapore", "Singapore"));

        return list;
    }
}
