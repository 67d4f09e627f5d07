// Stand-in for the old Google API client and its OAuth 1 and Picasa sign-in (no registry serves
// this version; a sign-in service is not rebuilt): the Atom namespaces of Picasa feeds.
package com.google.api.data.picasa.v2.atom;

import java.util.HashMap;
import java.util.Map;

public final class PicasaWebAlbumsAtom {
    public static final Map<String, String> NAMESPACE_DICTIONARY = new HashMap<String, String>();

    static {
        NAMESPACE_DICTIONARY.put("", "http://www.w3.org/2005/Atom");
        NAMESPACE_DICTIONARY.put("gphoto", "http://schemas.google.com/photos/2007");
    }
}
