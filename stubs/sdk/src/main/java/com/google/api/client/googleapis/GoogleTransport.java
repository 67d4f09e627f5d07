// Stand-in for the old Google API client and its OAuth 1 and Picasa sign-in (no registry serves
// this version; a sign-in service is not rebuilt): every request fails with HttpResponseException.
package com.google.api.client.googleapis;

import com.google.api.client.xml.atom.AtomParser;

import java.util.ArrayList;
import java.util.List;

public class GoogleTransport {
    public String applicationName;
    public String clientLoginToken;
    public final List<AtomParser> parsers = new ArrayList<AtomParser>();

    public void addParser(AtomParser parser) {
        parsers.add(parser);
    }

    public void setClientLoginToken(String token) {
        clientLoginToken = token;
    }
}
