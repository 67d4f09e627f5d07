/*
 * Stand-in for the Facebook SDK's link share content: the link to share.
 */
package com.facebook.share.model;

import android.net.Uri;

/**
 * Only the link; the Facebook SDK's class also carries a quote.
 */
public final class ShareLinkContent {
    private final Uri contentUrl;

    private ShareLinkContent(Uri contentUrl) {
        this.contentUrl = contentUrl;
    }

    public Uri getContentUrl() {
        return contentUrl;
    }

    public static final class Builder {
        private Uri contentUrl;

        public Builder setContentUrl(Uri contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        public ShareLinkContent build() {
            return new ShareLinkContent(contentUrl);
        }
    }
}
