package com.jc.overseasdk.entry;

/**
 * 	sdk登陆参数类
 */
public class JCSdkLoginInfo {
}
