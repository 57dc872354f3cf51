/*
 * Resolves resource ids by name at runtime, looking only in the app's own package.
 */
package com.jc.overseasdk.util;

import android.content.Context;

public class ResourceUtil {

	/**
	 * 按名称查找资源id，找不到时返回0
	 * @param type 资源类型，如"layout"、"id"、"string"
	 */
	public static int getResId(Context context, String type, String name) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
