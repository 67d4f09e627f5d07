package com.selrodor.live.utils.helpers;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.selrodor.live.R;
import com.selrodor.live.loader.CueDataLoader;
import com.selrodor.live.model.CUEData;
import com.selrodor.live.model.CUEService;
import com.selrodor.live.utils.AppExecutors;

import java.util.Map;
import java.util.UUID;

/**
 * Settings of the CUE module (data URL, API key, install id) and trigger lookups on services.
 */
public final class CueConfigProvider {

    private static final String PREFS = "cue_config";
    private static final String KEY_INSTALL_ID = "install_id";

    private CueConfigProvider() {
    }

    public static String getDataUrl(Context context) {
        return context.getString(R.string.cue_data_url);
    }

    public static String getApiKey(Context context) {
        return context.getString(R.string.cue_api_key);
    }

    /**
     * A random id made on first use and kept for the install.
     */
    public static synchronized String getInstallId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_INSTALL_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_INSTALL_ID, id).apply();
        }
        return id;
    }

    /**
     * Loads the CUE data once, off the main thread, for its theme.
     */
    public static LiveData<CUEData> getThemeData(Context context) {
        final Context appContext = context.getApplicationContext();
        final CueDataLoader loader = new CueDataLoader(getDataUrl(appContext),
                appContext.getString(R.string.cue_data_json_file));
        final MutableLiveData<CUEData> data = new MutableLiveData<>();
        AppExecutors.getInstance().networkIO().execute(() -> data.postValue(loader.load(appContext)));
        return data;
    }

    /**
     * Offset of the trigger into the service in seconds, or null when the service has no such
     * trigger.
     */
    public static Float findTrigger(CUEService service, String trigger) {
        Map<String, Float> triggers = service.getTriggers();
        if (triggers == null || trigger == null) {
            return null;
        }
        return triggers.get(trigger);
    }

    public static boolean matchesTrigger(CUEService service, String trigger) {
        return findTrigger(service, trigger) != null;
    }

    /**
     * Milliseconds since the service started at the moment of detection: the trigger's offset plus
     * the detection latency. An unknown trigger counts the latency alone.
     */
    public static long getTriggerOffset(CUEService service, String trigger, long detectionLatency) {
        Float offset = findTrigger(service, trigger);
        return (offset != null ? (long) (offset * 1000) : 0) + detectionLatency;
    }

    public static long getDetectionDelay(CUEService service, String trigger, long detectionLatency) {
        return getTriggerOffset(service, trigger, detectionLatency);
    }

    public static long computeLatency(CUEService service, String trigger, long detectionLatency) {
        return getTriggerOffset(service, trigger, detectionLatency);
    }
}
