package com.belravel.nba.mobile.infogate.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Parsed list of countries ({"countries":[{"id","name"}]}). It is null when "countries" is absent.
 */
public class CountryData implements Serializable {
    @SerializedName("countries")
    private ArrayList<Country> countries;

    public static class Country implements Serializable {
        @SerializedName("id")
        private String id;

        @SerializedName("name")
        private String name;

        public String getId() {
            return id;
        }

        /** Widgets that render through toString show the name. */
        @Override
        public String toString() {
            return name;
        }
    }
}
