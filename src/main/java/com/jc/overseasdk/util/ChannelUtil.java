package com.jc.overseasdk.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class ChannelUtil {

	/**
	 * 一级渠道id，取自manifest中的JC_PLATFORM_CHANNEL_ID，没有时返回0
	 */
	public static int getPlatformChannelId(Context context) {
		try {
			return context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData.getInt("JC_PLATFORM_CHANNEL_ID");
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}
}
