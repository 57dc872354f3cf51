/*
 * Stand-in for the Facebook SDK's SharePhotoContent: photos and a link.
 */
package com.facebook.share.model;

import android.net.Uri;

public class SharePhotoContent extends ShareContent {
    public Uri contentUrl;

    public static class Builder {
        private final SharePhotoContent content = new SharePhotoContent();

        /**
         * The photo is dropped here; the SDK's builder keeps it.
         */
        public Builder addPhoto(SharePhoto photo) {
            return this;
        }

        public Builder setContentUrl(Uri contentUrl) {
            content.contentUrl = contentUrl;
            return this;
        }

        public SharePhotoContent build() {
            return content;
        }
    }
}
