// Stand-in for the Sonic audio-beacon SDK (no registry serves it): it keeps the client, key and
// state; it hears no code unless a caller hands one in.
package com.sonicnotify.sdk.core.objects;

public class SonicActivation {
}
