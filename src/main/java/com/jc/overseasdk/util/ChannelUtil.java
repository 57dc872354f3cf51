/*
 * A single lookup of an integer setting by the key JC_PLATFORM_CHANNEL_ID, which AccountUtil uses
 * to tag each login with its channel.
 */
package com.jc.overseasdk.util;

import android.content.Context;

import com.fenlaria.plane.sdkmgr.Utils;

public class ChannelUtil {

	/**
	 * 一级渠道id，取自manifest中的JC_PLATFORM_CHANNEL_ID，没有时返回0
	 */
	public static int getPlatformChannelId(Context context) {
		return Utils.getInt(context, "JC_PLATFORM_CHANNEL_ID");
	}
}
