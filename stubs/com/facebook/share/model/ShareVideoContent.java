/*
 * Stand-in for the Facebook SDK's ShareVideoContent: one video with a link, title and description.
 */
package com.facebook.share.model;

import android.net.Uri;

public class ShareVideoContent extends ShareContent {
    public Uri contentUrl;
    public String contentTitle;
    public String contentDescription;

    public static class Builder {
        private final ShareVideoContent content = new ShareVideoContent();

        /**
         * The video is dropped in this stub, unlike the SDK's builder, which keeps it in the
         * content.
         */
        public Builder setVideo(ShareVideo video) {
            return this;
        }

        public Builder setContentUrl(Uri contentUrl) {
            content.contentUrl = contentUrl;
            return this;
        }

        public Builder setContentTitle(String contentTitle) {
            content.contentTitle = contentTitle;
            return this;
        }

        public Builder setContentDescription(String contentDescription) {
            content.contentDescription = contentDescription;
            return this;
        }

        public ShareVideoContent build() {
            return content;
        }
    }
}
