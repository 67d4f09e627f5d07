/*
 * Reads the player's attributes once, at construction. Each day's practice text is matched to a
 * PracticeStatus by name, case-insensitively, so "partial" and "Partial" both become PARTIAL.
 */
package com.belravel.nba.mobile.injury;

import com.belravel.common.android.xml.Node;

/**
 * A player of the injury report: <Player Name=".." Number=".." Injury=".."> with the practice
 * participation of Wednesday, Thursday and Friday.
 */
public class InjuryPlayer {

    public enum PracticeStatus {
        NONE, PARTIAL, FULL, UNKNOWN;

        /**
         * Text that names no constant, including an empty attribute, maps to UNKNOWN instead of
         * throwing.
         */
        static PracticeStatus fromString(String s) {
            try {
                return valueOf(s.toUpperCase());
            } catch (IllegalArgumentException e) {
                return UNKNOWN;
            }
        }
    }

    public final String name;
    public final String number;
    public final String injury;
    /**
     * The injury table sorts by these fields; as enums they compare in declaration order: NONE,
     * PARTIAL, FULL, UNKNOWN.
     */
    public final PracticeStatus wed;
    public final PracticeStatus thu;
    public final PracticeStatus fri;

    public InjuryPlayer(Node node) {
        name = node.getAttributeWithName("Name");
        number = node.getAttributeWithName("Number");
        injury = node.getAttributeWithName("Injury");
        wed = PracticeStatus.fromString(node.getAttributeWithName("Wed"));
        thu = PracticeStatus.fromString(node.getAttributeWithName("Thu"));
        fri = PracticeStatus.fromString(node.getAttributeWithName("Fri"));
    }
}
