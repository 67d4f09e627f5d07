// Stand-in for the Sonic audio-beacon SDK (no registry serves it): it keeps the client, key and
// state; it hears no code unless a caller hands one in.
package com.sonicnotify.sdk.core;

import com.sonicnotify.sdk.core.objects.SonicActivation;
import com.sonicnotify.sdk.core.objects.SonicCodeHeard;
import com.sonicnotify.sdk.core.objects.SonicContent;
import com.sonicnotify.sdk.core.objects.SonicLocation;

import java.util.List;
import java.util.Map;

public interface SonicClient {
    Boolean didHearCode(Sonic sonic, String codeGuid, long timeInterval);

    Boolean didHearCode(Sonic sonic, SonicCodeHeard codeHeard);

    void geoFenceEntered(SonicLocation location);

    void geoFenceExited(SonicLocation location);

    void geoFencesUpdated(List<SonicLocation> locations);

    void cacheOfflineContent(Sonic sonic, List<SonicContent> contents);

    void deletedContentWithIdentifier(Integer id);

    void didStatusChange(SonicSdkStatus status);

    void didCompleteRegistration(boolean done);

    void didReceiveActivations(Sonic sonic, List<SonicActivation> activations);

    Map<String, String> getTagsForCode(SonicCodeHeard codeHeard);
}
