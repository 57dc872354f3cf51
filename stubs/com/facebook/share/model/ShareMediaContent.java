/*
 * Stand-in for the Facebook SDK's ShareMediaContent: photos and videos together.
 */
package com.facebook.share.model;

public class ShareMediaContent extends ShareContent {
    public static class Builder {
        private final ShareMediaContent content = new ShareMediaContent();

        /**
         * The medium is dropped.
         */
        public Builder addMedium(ShareMedia medium) {
            return this;
        }

        public ShareMediaContent build() {
            return content;
        }
    }
}
