/*
 * Holds a login result of member id, first name, email and an int backend name. The values are set
 * once in the constructor and read through getters.
 */
package com.belravel.common.android.bus.events;

public class TicketMasterLogInEvent {
    private String memberId;
    private int backendName;
    private String firstName;
    private String email;

    /**
     * backendName comes first among the arguments, unlike the field order, and it is an int, not a
     * string.
     */
    public TicketMasterLogInEvent(int backendName, String memberId, String firstName, String email) {
        this.memberId = memberId;
        this.backendName = backendName;
        this.firstName = firstName;
        this.email = email;
    }
    public int getBackendName() {
        return backendName;
    }
    public String getEmail() {
        return email;
    }
    public String getFirstName() {
        return firstName;
    }
    public String getMemberId() {
        return memberId;
    }
}
