/*
 * Stand-in for the Facebook SDK's ShareMedia: a photo or a video in ShareMediaContent.
 */
package com.facebook.share.model;

public interface ShareMedia {
}
