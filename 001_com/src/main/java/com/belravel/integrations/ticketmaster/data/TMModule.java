/*
 * Describes one configured module mapped by Gson: an id, a type string, optional buttons and
 * parameters. The nested Module enum turns a type string into one of a fixed set of values, with
 * UNKNOWN for anything unrecognised.
 */
package com.belravel.integrations.ticketmaster.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class TMModule implements Serializable {

    @SerializedName("id")
    private String id;

    @SerializedName("type")
    private String type;

    @SerializedName("buttons")
    private ArrayList<TMModuleButton> buttons;

    @SerializedName("parameters")
    private TMModuleParameters parameters;

    public ArrayList<TMModuleButton> getButtons() {
        // Absent buttons give a new empty list on each call, not stored, so this getter never
        // returns null.
        return (buttons != null) ? buttons : new ArrayList<>();
    }

    public String getId() {
        return id;
    }

    public TMModuleParameters getParameters() {
        return parameters;
    }

    public String getType() {
        return type;
    }

    public enum Module {
        CONCESSIONS,
        SEAT_UPGRADES,
        DIRECTIONS,
        TICKET_ACTIONS,
        CUSTOM_THUMBNAIL,
        UNKNOWN;

        public static final String CONCESSIONS_STRING = "venueConcessions";
        public static final String SEAT_UPGRADES_STRING = "amSeatUpgrades";
        public static final String DIRECTIONS_STRING = "venueDirectionsViaAppleMaps";
        public static final String TICKET_ACTIONS_STRING = "moreTicketActions";
        public static final String CUSTOM_THUMBNAIL_STRING = "customThumbnailButtonLink";

        /**
         * Matching is exact and case-sensitive through a string switch, so venueconcessions or a
         * trailing space gives UNKNOWN; null is checked first because switching on a null String
         * throws NullPointerException.
         */
        public static Module moduleFromString(String str) {
            if (str == null) return UNKNOWN;
            switch (str) {
                case CONCESSIONS_STRING:
                    return CONCESSIONS;
                case SEAT_UPGRADES_STRING:
                    return SEAT_UPGRADES;
                case DIRECTIONS_STRING:
                    return DIRECTIONS;
                case TICKET_ACTIONS_STRING:
                    return TICKET_ACTIONS;
                case CUSTOM_THUMBNAIL_STRING:
                    return CUSTOM_THUMBNAIL;
                default: return UNKNOWN;
            }
        }
    }
}
