/*
 * Stand-in for the Facebook SDK's ShareVideo: one local video file to share.
 */
package com.facebook.share.model;

import android.net.Uri;

public class ShareVideo implements ShareMedia {
    public static class Builder {
        private final ShareVideo video = new ShareVideo();

        /**
         * The URI is dropped.
         */
        public Builder setLocalUrl(Uri localUrl) {
            return this;
        }

        public ShareVideo build() {
            return video;
        }
    }
}
