/*
 * Holds a member's numeric ID and first name; the constructor sets both, and each setter changes
 * one of them without touching the other.
 */
package com.belravel.common.android.model;

public class AXSFlashSeatsInfo {
    private String firstName;
    private Long memberID;

    public AXSFlashSeatsInfo(Long memberID, String firstName) {
        this.memberID = memberID;
        this.firstName = firstName;
    }

    public String getFirstName() {
        return firstName;
    }

    public Long getMemberID() {
        return memberID;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setMemberID(Long memberID) {
        this.memberID = memberID;
    }
}
