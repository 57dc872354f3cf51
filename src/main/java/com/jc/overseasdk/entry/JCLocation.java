/*
 * Integer codes 0 to 7 that name screen positions: three on each side edge (top, vertical centre,
 * bottom) and two on the horizontal centre line (top and bottom).
 */
package com.jc.overseasdk.entry;

public class JCLocation {

	/** 左边靠上 **/
	public final static int LOCATION_LEFT_TOP = 0;
	/** 左边靠中间 **/
	public final static int LOCATION_LEFT_CENTER_VERTICAL = 1;
	/** 左边靠下 **/
	public final static int LOCATION_LEFT_BOTTOM = 2;
	/** 右边靠上 **/
	public final static int LOCATION_RIGHT_TOP = 3;
	/** 右边靠中间 **/
	public final static int LOCATION_RIGHT_CENTER_VERTICAL = 4;
	/** 右边靠下 **/
	public final static int LOCATION_RIGHT_BOTTOM = 5;
	/** 中间水平线靠上 **/
	public final static int LOCATION_CENTER_HORIZONTAL_TOP = 6;
	/** 中间水平线靠下 **/
	public final static int LOCATION_CENTER_HORIZONTAL_BOTTOM = 7;
}
