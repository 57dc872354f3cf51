/*
 * Plain holder for one notice; all five public Strings stay null until assigned.
 */
package com.jc.overseasdk.entry;

/**
 * 公告中的一条
 *
 */
public class JCNoticeEntry {
	public String id;
	public String content;
	public String title;
	public String btnText;
	public String url;

}
