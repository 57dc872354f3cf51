/*
 * Stand-in for the Facebook SDK's AppInviteContent: the app link and preview image of an invite.
 */
package com.facebook.share.model;

public class AppInviteContent {
    public String applinkUrl;
    public String previewImageUrl;

    public static class Builder {
        private final AppInviteContent content = new AppInviteContent();

        public Builder setApplinkUrl(String applinkUrl) {
            content.applinkUrl = applinkUrl;
            return this;
        }

        public Builder setPreviewImageUrl(String previewImageUrl) {
            content.previewImageUrl = previewImageUrl;
            return this;
        }

        public AppInviteContent build() {
            return content;
        }
    }
}
