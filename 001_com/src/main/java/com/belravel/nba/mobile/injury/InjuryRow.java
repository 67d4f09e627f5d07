package com.belravel.nba.mobile.injury;

/**
 * One row of the injury table: a team's header, one of its players, the report's update line or
 * the line that a team has no injured players.
 */
public class InjuryRow {

    public enum Type {
        PLAYER, HEADER, UPDATED, NO_PLAYERS
    }

    public final Type type;
    public InjuryData.Team team;
    public InjuryPlayer player;
    public String updated_text;

    public InjuryRow(Type type, InjuryData.Team team, InjuryPlayer player) {
        this.type = type;
        this.team = team;
        this.player = player;
    }

    public InjuryRow(String updatedText) {
        this.type = Type.UPDATED;
        this.updated_text = updatedText;
    }
}
