package com.belravel.common.android.integrations;

import com.belravel.common.android.util.AbstractYcUrlResolver;

/**
 * A resolver that an outside integration brings; its feature is the first of its features unless
 * it names one.
 */
public abstract class IntegrationYCUrlResolver extends AbstractYcUrlResolver {

    public String getFeature() {
        String[] features = getFeatures();
        return features == null || features.length == 0 ? null : features[0];
    }
}
