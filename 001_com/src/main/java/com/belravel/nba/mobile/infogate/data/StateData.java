/*
 * Gson-mapped, Serializable list of states, each with an abbreviation and a display name.
 * States.toString returns the name so widgets that render through toString show it, and the
 * setters let entries be built or changed in code as well as parsed.
 */
package com.belravel.nba.mobile.infogate.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class StateData implements Serializable {
    /**
     * Null when the JSON has no "states" key.
     */
    @SerializedName("states")
    private ArrayList<States> states;

    public ArrayList<States> getStates() {
        return states;
    }

    public static class States implements Serializable {
        @SerializedName("abbreviation")
        private String stateAbbreviation;

        @SerializedName("name")
        private String stateName;

        public String getStateAbbreviation() {
            return stateAbbreviation;
        }

        public String getStateName() {
            return stateName;
        }

        public void setStateAbbreviation(String stateAbbreviation) {
            this.stateAbbreviation = stateAbbreviation;
        }

        public void setStateName(String stateName) {
            this.stateName = stateName;
        }

        /**
         * Null when the name was never set or parsed, which list widgets would render as blank or
         * "null".
         */
        @Override
        public String toString() {
            return stateName;
        }
    }
}
