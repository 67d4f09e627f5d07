package com.belravel.common.android.util.config;

import android.content.Context;

import com.belravel.common.android.application.BaseApplication;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a configuration bundled with the app: the XML asset named like the config ("onboarding"
 * reads assets/onboarding.xml).
 */
public class ConfigLoader {

    /** The root Node of the bundled config, or null when the app has none. */
    public static Node retrieveConfig(String name) {
        Context context = BaseApplication.getInstance();
        try (InputStream in = context.getAssets().open(name + ".xml")) {
            return NodeFactory.nodeFromBytes(in.readAllBytes());
        } catch (IOException e) {
            DLog.v("ConfigLoader", "No bundled config " + name);
            return null;
        }
    }
}
