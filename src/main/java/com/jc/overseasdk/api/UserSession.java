/*
 * Keeps the user's login state in one process-wide object, reached through getInstance, that SDK
 * code reads and writes through public fields. It also carries the game's callback, which the SDK
 * uses to report init, exit and logout results.
 */
package com.jc.overseasdk.api;

/**
 * Session
 */
public class UserSession {
    /**
     * 返回码
     */
    public int statusCode = -1;
    /**
     * 用户名，注意非用户ID
     */
    public String userName = "";
    /**
     * session
     */
    public String sessionId = "";
    /**
     * 用户ID
     */
    public String userId = "";
    /**
     * 扩展
     */
    public String extra = "";
    /**
     * 自动登录
     */
    public boolean autoLogin = true;

    /**
     * 登录平台token
     */
    public String token;

    /**
     * 用户登录平台（facebook，google）
     */
    public String loginType;

    /**
     * 用户邮箱
     */
    public String email;

    /**
     * Null until assigned; SdkApiImpl calls it directly in init, exit and logout, so it must be
     * set before those run.
     */
    public JCSdkCallBack callback;

    public String sign;

    public String password;

    public int platformChannelId;

    public String timestamp;

    private String isChangeUser;

    public String extEmail;

    private boolean hasCheck = true;

    private static UserSession instance;

    private UserSession() {

    }

    /**
     * Created lazily on the first call; every later call returns that same object.
     */
    public static UserSession getInstance() {
        if (instance == null) {
            instance = new UserSession();
        }
        return instance;
    }

    @Override
    public String toString() {
        // Numbers and booleans are written as quoted strings, and unset fields appear as the text
        // null.
        return "{\"statusCode\":\"" + statusCode + "\", \"userName\":\"" + userName
                + "\", \"sign\":\"" + sign + "\",\"userId\" : \"" + userId + "\",\"platformChanleId\" : \"" + platformChannelId
                + "\" ,\"timestamp\" :  \"" + timestamp + "\" ,\"isChangeUser\" :  \"" + isChangeUser
                + "\" ,\"hasCheck\" :  \"" + hasCheck + "\" ,\"loginType\" :  \"" + loginType
                + "\" ,\"token\" :  \"" + token + "\" ,\"extEmail\" :  \"" + extEmail
                + "\"}";
    }


}
