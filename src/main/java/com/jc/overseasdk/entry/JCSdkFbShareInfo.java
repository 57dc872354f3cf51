/*
 * Holds share content and classifies it. It is a link share when contentURL is non-empty, and an
 * image, video or mixed media share depending on which of the two lists have elements.
 */
package com.jc.overseasdk.entry;

import android.text.TextUtils;

import java.util.List;

/**
 * 	sdk分享参数类
 */
public class JCSdkFbShareInfo {
	private String contentTitle;//分享的标题
	private String imageURL;
	private String contentDescription;//分享的描述
	private String contentURL;//分享的url
	/**
	 * Raw Lists; the element types are not checked here.
	 */
	private List imageBitmaps;//分享的图片
	private List videoFileUris;//分享的视频
	
	public String getContentTitle() {
		return contentTitle;
	}

	public void setContentTitle(String contentTitle) {
		this.contentTitle = contentTitle;
	}

	public String getImageURL() {
		return imageURL;
	}

	public void setImageURL(String imageURL) {
		this.imageURL = imageURL;
	}

	public String getContentDescription() {
		return contentDescription;
	}

	public void setContentDescription(String contentDescription) {
		this.contentDescription = contentDescription;
	}

	public String getContentURL() {
		return contentURL;
	}

	public void setContentURL(String contentURL) {
		this.contentURL = contentURL;
	}

	public List getImageBitmaps() {
		return imageBitmaps;
	}

	public void setImageBitmaps(List imageBitmaps) {
		this.imageBitmaps = imageBitmaps;
	}

	public List getVideoFileUris() {
		return videoFileUris;
	}

	public void setVideoFileUris(List videoFileUris) {
		this.videoFileUris = videoFileUris;
	}

	public boolean isShareLink() {
		// Independent of the media checks below, so a share can be both a link share and an image
		// share.
		return !TextUtils.isEmpty(contentURL);
	}

	public boolean isShareImage() {
		// Image, video and media are mutually exclusive. For example, 2 images and 0 videos gives
		// image only, 2 and 1 gives media only, and two null or empty lists make all three false.
		return (imageBitmaps != null && imageBitmaps.size() != 0) && (videoFileUris == null || videoFileUris.size() == 0);
	}

	public boolean isShareVideo() {
		return (videoFileUris != null && videoFileUris.size() != 0) && (imageBitmaps == null || imageBitmaps.size() == 0);
	}

	public boolean isShareMedia() {
		return (imageBitmaps != null && imageBitmaps.size() != 0) && (videoFileUris != null && videoFileUris.size() != 0);
	}
}
