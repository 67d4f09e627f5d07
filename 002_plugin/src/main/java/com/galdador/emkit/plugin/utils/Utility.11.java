package com.galdador.emkit.plugin.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.galdador.emkit.main.BeaconInitDetails;
import com.galdador.emkit.main.EmkitInstance;
import com.galdador.emkit.main.IniteMkitNotifier;
import com.galdador.emkit.main.LocationNotifier;
import com.galdador.emkit.main.UtilityExternal;
import com.galdador.emkit.plugin.external.GimbalSightings;
import com.galdador.emkit.plugin.json.JSONParser;
import com.gimbal.android.PlaceEventListener;
import com.sonicnotify.sdk.core.Sonic;
import com.sonicnotify.sdk.core.SonicClient;
import com.sonicnotify.sdk.core.SonicSdkStatus;
import com.sonicnotify.sdk.core.objects.SonicActivation;
import com.sonicnotify.sdk.core.objects.SonicAudioCodeHeard;
import com.sonicnotify.sdk.core.objects.SonicCodeHeard;
import com.sonicnotify.sdk.core.objects.SonicContent;
import com.sonicnotify.sdk.core.objects.SonicLocation;
import java.util.List;
import java.util.Map;

public final class Utility extends PlaceEventListener implements UtilityExternal, LocationNotifier, IniteMkitNotifier,
        SonicClient {

    // region Key Variables
    public Context mContext;


    /**
     * Records one sighting in the "beacon_info" preferences and passes it on to GimbalSightings.
     * Nothing happens when "locationsettings" is "0"; a missing key counts as "1".
     */
    public void buildBeaconDataforSonic(String beacon_name, String event_type, int beacon_rssi) {

        Context context = EmkitInstance.getContext();
        SharedPreferences pref = context.getSharedPreferences("emkit_info", 0);

        // Location tracking switched off by the user
        if (!pref.getString("locationsettings", "1").equals("0")) {

            Logger.i("47-proximity sighted", beacon_name);
            final BeaconInitDetails parent = new BeaconInitDetails();

            parent.setBattery_level("80");
            parent.setBeacon_name(beacon_name);
            parent.setBeacon_rssi(beacon_rssi + "");
            parent.setBeacon_state("");
            parent.setBeacon_temp("1000");
            parent.setFirst_sighted("");
            parent.setLast_sighted(System.currentTimeMillis() + "");
            parent.setLast_sighted_sent_to_server("");
            parent.setPrevious_rssi("");
            parent.setId(beacon_name);

            SharedPreferences beacon_pref = EmkitInstance.getContext().getSharedPreferences("beacon_info", 0);
            SharedPreferences.Editor editor = beacon_pref.edit();

            // Every key starts with the beacon name, so beacons share one file without clashing,
            // e.g. "B12" + "last_sighted" gives "B12last_sighted".
            editor.putString(beacon_name + "battery_level", "80");
            editor.putString(beacon_name + "beacon_name", beacon_name);
            editor.putString(beacon_name + "beacon_rssi", beacon_rssi + "");
            editor.putString(beacon_name + "beacon_sate", " ");
            editor.putString(beacon_name + "beacon_temp", "1000");
            editor.putString(beacon_name + "last_sighted", System.currentTimeMillis() + "");

            // This reads the stored file, not the pending edits, so first_sighted is written only
            // on the beacon's first sighting and is kept after that.
            String sFirstSighte = beacon_pref.getString(beacon_name + "first_sighted", null);
            if (sFirstSighte == null) {
                editor.putString(beacon_name + "first_sighted", System.currentTimeMillis() + "");
            }

            // This is set to "0" only when absent. Later sightings keep the stored value, while
            // parent still carries "" from above.
            String sServer_sighted = beacon_pref.getString(beacon_name + "last_sighted_sent_to_server", null);
            if (sServer_sighted == null) {
                editor.putString(beacon_name + "last_sighted_sent_to_server", "0");
                parent.setLast_sighted_sent_to_server("0");
            }

            editor.putString(beacon_name + "previous_rssi", " ");
            editor.putString(beacon_name + "beacon_id", beacon_name);
            // commit writes synchronously, so the stored fields are on disk before the sighting is
            // handed to checkIfBeaconPresent.
            editor.commit();


            GimbalSightings gs = new GimbalSightings();
            gs.setContext(EmkitInstance.getContext());
            gs.checkIfBeaconPresent(beacon_name, beacon_rssi, parent);
        }
    }

    @Override
    public Boolean didHearCode(Sonic sonic, String codeGuid, long timeInterval) {
        return false;
    }

    @Override
    public Boolean didHearCode(Sonic sonic, SonicCodeHeard sonicCodeHeard) {
        // A custom payload of -1 means none. Codes with a payload are only logged and never
        // recorded as a sighting.
        if ((sonicCodeHeard instanceof SonicAudioCodeHeard) && ((SonicAudioCodeHeard)sonicCodeHeard).getCustomPayload() != -1){
            Logger.i("Utility", "Received Custom Payload with code " + sonicCodeHeard.getBeaconCode() + " and custom payload " + ((SonicAudioCodeHeard) sonicCodeHeard).getCustomPayload());
        }
        else{
            Logger.i("Utility", String.format("Did hear code %s", sonicCodeHeard.getSignalType()));
            if (sonicCodeHeard.getSignalType().equalsIgnoreCase("BLUETOOTH")){
                // The "B"/"A" prefix keeps Bluetooth and audio codes with the same number apart,
                // e.g. code 7 becomes "B7" or "A7".
                buildBeaconDataforSonic("B"+ sonicCodeHeard.getBeaconCode(),"AT", sonicCodeHeard.getRssi());
            }
            else{
                // Audio codes carry no signal strength; a fixed value is used
                buildBeaconDataforSonic("A"+ sonicCodeHeard.getBeaconCode(),"AT", -50);
            }
        }
        return false;
    }

    @Override
    public void geoFenceEntered(SonicLocation sonicLocation) {

    }

    @Override
    public void geoFenceExited(SonicLocation sonicLocation) {

    }

    @Override
    public void geoFencesUpdated(List<SonicLocation> list) {

    }

    @Override
    public void cacheOfflineContent(Sonic sonic, List<SonicContent> list) {

    }

    @Override
    public void deletedContentWithIdentifier(Integer integer) {

    }

    @Override
    public void didStatusChange(SonicSdkStatus sonicSdkStatus) {

    }

    @Override
    public void didCompleteRegistration(boolean b) {

    }

    @Override
    public void didReceiveActivations(Sonic sonic, List<SonicActivation> list) {
        Logger.i("Utility", "Did didReceiveActivations " + sonic);
    }

    @Override
    public Map<String, String> getTagsForCode(SonicCodeHeard sonicCodeHeard) {
        return null;
    }

    /**
     * Fetches beacon receivers in the background. mContext must be set before execute.
     */
    class BeaconListAsync extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {

        }

        /**
         * This runs on every completion, because doInBackground always returns "" and swallows
         * exceptions. So the resume time is saved even when the fetch failed.
         */
        @Override
        protected void onPostExecute(String sFinalResypnse) {
            Logger.i("Utility", "going to save resume time ::" + System.currentTimeMillis());
            SharedPreferences pref = mContext.getSharedPreferences("emkit_info", 0);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("resume_interval_time", System.currentTimeMillis() + "");
            editor.commit();
        }

        @Override
        protected String doInBackground(String... strings) {
            try
            {
                JSONParser jp = new JSONParser();
                JSONParser.getContext(mContext);
                SharedPreferences pref = null;
                pref = mContext.getSharedPreferences("emkit_info", 0);

                String apiKey = pref.getString("eMkitAPIKey", null);
                String url = pref.getString("beaconsURL", null);

                String serviceUrl = url+""+apiKey;

                // The request is made only when a beaconsURL has been stored. The API key is
                // appended to it as is.
                if(url!=null)
                {
                    jp.getBeaconReceivers(serviceUrl);
                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
            return "";
        }
    }

}
