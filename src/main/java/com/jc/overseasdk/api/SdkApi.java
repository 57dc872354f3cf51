package com.jc.overseasdk.api;

import android.app.Activity;

import com.jc.overseasdk.entry.JCSdkChargeInfo;
import com.jc.overseasdk.entry.JCSdkInitInfo;
import com.jc.overseasdk.entry.JCSdkLoginInfo;

/**
 * SDK 核心操作
 */
public interface SdkApi {
    /**
     * 初始化
     */
    void init(Activity activity, JCSdkInitInfo sdkInitInfo, JCSdkCallBack callBack);


    /**
     * SDK 登录
     * @param sdkLoginInfo JCSdkLoginInfo类
     */
    void login(Activity activity, JCSdkLoginInfo sdkLoginInfo);

    /**
     * 显示SDK退出界面
     *
     */
    boolean exit(Activity activity);

    /**
     * SDK充值
     */
    void charge(Activity activity, JCSdkChargeInfo chargeInfo);


    /**
     * 进入账户中心
     *
     */
    void accountCenter(Activity activity);

    /**
     * 切换账号
     */
    void switchAccount(Activity activity, JCSdkLoginInfo sdkLoginInfo);

    /**
     * 释放SDK资源
     */
    void release(Activity activity);

    /**
     * 注销
     *
     */
    boolean logout(Activity activity);



}
