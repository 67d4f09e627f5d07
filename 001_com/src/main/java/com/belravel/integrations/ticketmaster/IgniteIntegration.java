/*
 * Stand-in for the set-up of the ticketing SDK's account and ticket parts (ticket sign-in and
 * purchase are outside services): it keeps the context the SDK would be given.
 */
package com.belravel.integrations.ticketmaster;

import android.content.MutableContextWrapper;

public class IgniteIntegration {

    private static MutableContextWrapper context;

    public static void initIgniteIntegration(MutableContextWrapper contextWrapper) {
        context = contextWrapper;
    }

    public static boolean isInitialized() {
        return context != null;
    }
}
