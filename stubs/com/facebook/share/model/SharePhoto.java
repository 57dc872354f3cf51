/*
 * Stand-in for the Facebook SDK's SharePhoto: one bitmap to share.
 */
package com.facebook.share.model;

import android.graphics.Bitmap;

public class SharePhoto implements ShareMedia {
    public static class Builder {
        private final SharePhoto photo = new SharePhoto();

        /**
         * The bitmap is dropped.
         */
        public Builder setBitmap(Bitmap bitmap) {
            return this;
        }

        public SharePhoto build() {
            return photo;
        }
    }
}
