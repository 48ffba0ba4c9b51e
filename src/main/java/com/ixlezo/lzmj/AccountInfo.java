/*
 * Stores login and app state in one private SharedPreferences file named "userInfo", which is
 * opened lazily through MyApplocation.getInstance(). Every public method calls init() before it
 * touches the preferences, so callers need no setup step. The token and refresh token are also
 * cached in static fields. Their setters update the field and the file together, and their getters
 * read the file only while the field is empty. All writes use apply(): the in-memory preferences
 * change at once and the disk write happens in the background. User info is kept as a raw JSON
 * string and parsed with Gson when read.
 */
package com.ixlezo.lzmj;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.ixlezo.lzmj.home.bean.UserInfoBean;

public class AccountInfo {
    //是否第一次启动
    private static final String IS_FIRST = "is_first_start";
    //凭证
    private static final String KEY_TOKEN = "KEY_TOKEN";
    //刷新凭证
    private static final String KEY_refreshToken = "KEY_refreshToken";
    //手机登陆
    public static final String PHONE = "PHONE_LOGIN";
    //登陆手机号码
    public static final String KEY_PHONE = "KEY_PHONE";
    //当前版本信息
    private static final String VersionBean = "VersionBean";
    //用户信息
    public static final String  USERINFO = "userinfo";

    /**
     * Shared by every method here; it stays null until the first init() call.
     */
    private static SharedPreferences mSharedPreferences;
    /**
     * Memory caches for the two tokens. An empty value means "not loaded", so the getters keep
     * re-reading the file on each call until they find a non-empty value.
     */
    private static String refreshToken = "";
    private static String token = "";
    /**
     * Creates the preferences handle on first use and reuses it afterwards.
     * MyApplocation.getInstance() must already return a usable context when any method here first
     * runs.
     */
    private static void init() {
        if (mSharedPreferences == null) {
            synchronized (AccountInfo.class) {
                mSharedPreferences = MyApplocation.getInstance().getSharedPreferences( "userInfo"/* 文件名 */, Context.MODE_PRIVATE);
            }
        }
    }

    /* ------------------------------------------- 首次启动 ------------------------------  */
    /**
     * 设置是否是第一次启动
     */
    public static void setIsfirst( boolean bol) {
        init();
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(IS_FIRST, bol);
        editor.apply();
        Log.e("TAG", "setIsfirst: " + bol);

    }

    /**
     * 获取是否是第一次启动
     */
    public static boolean getIsfirst() {

        // Returns false when the flag has never been written, so it reads true only after
        // setIsfirst(true).
        init();
        Log.e("TAG", "IS_FIRST: " + mSharedPreferences.getBoolean( IS_FIRST, false));
        return mSharedPreferences.getBoolean( IS_FIRST, false);
    }


    /* ------------------------------------------- token ------------------------------  */
    /**
     * 获取token
     */
    public static String getToken() {

        init();
        // TextUtils.isEmpty treats null and "" alike, so after setToken("") or setToken(null)
        // every call goes back to the file.
        if (TextUtils.isEmpty(token)) {
            token = mSharedPreferences.getString( KEY_TOKEN, "");
        }
        return token;
    }

    /**
     * 设置token，并存入缓存
     *
     * @param token 凭证
     */
    public static void setToken(String token) {
        init();
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        // The cache must change together with the file. getToken returns a non-empty cached value
        // without reading the file, so a write that skipped this field would not be seen.
        AccountInfo.token = token;
        editor.putString( KEY_TOKEN, token);
        editor.apply();

    }

    /**
     * 获取refreshToken
     *
     * @return refreshToken
     */
    public static String getRefreshToken() {
        init();

        // Uses the same fallback as getToken: a null or empty cache triggers a read, with "" as
        // the default.
        if (TextUtils.isEmpty(refreshToken)) {
            refreshToken = mSharedPreferences.getString( KEY_refreshToken, "");
        }
        return refreshToken;
    }

    /**
     * 设置refreshToken，并存入缓存
     *
     * @param refreshToken 刷新凭证
     */
    public static void setRefreshToken(String refreshToken) {
        init();

        SharedPreferences.Editor editor = mSharedPreferences.edit();
        AccountInfo.refreshToken = refreshToken;
        editor.putString( KEY_refreshToken, refreshToken);
        editor.apply();
    }
    /**
     * 保存VersionBean
     */
    public static  void  setVersionBean(String versionBean) {
        init();
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString( VersionBean, versionBean);
        editor.apply();
    }

    /* ------------------------------------------- 用户登陆信息 ------------------------------  */

    public static void  setUserinfo(String userinfo) {
        init();
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString( USERINFO, userinfo);
        editor.apply();
    }
    /**
     * 获取用户信息（类型UserInfoBean），没有时返回null
     */
    public static UserInfoBean getUserInfoBean() {
        init();
        UserInfoBean bean= null;
        try {
            String s = mSharedPreferences.getString(USERINFO,"");
            // A missing key gives "". It becomes null here, so no parse is attempted and null is
            // returned.
            if(s.equals("")){
                s=null;
            }
            if (s != null) {

                // Malformed JSON makes Gson throw. The exception is caught below, so the method
                // returns null instead of failing.
                bean= new Gson().fromJson(s, UserInfoBean.class);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }
    /* ------------------------------------------- 按key存取 ------------------------------  */
    public static void setSubject(String value,String key) {
        init();
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        // The value comes first and the key second. Keys share the file with the constants above,
        // so writing under "KEY_TOKEN" or "KEY_refreshToken" changes the file without updating the
        // static caches, and the token getters can keep returning the old value.
        editor.putString(key, value);
        editor.apply();
        Log.e("TAG", "setIsfirst: " + value);

    }


    /**
     * 按key读取保存的字符串
     */
    public static String getSubject(String name) {

        init();
        Log.e("TAG", "KEY_subject: " + mSharedPreferences.getString( name, ""));
        // Returns "" when the key is absent, so a missing entry and an empty stored value look the
        // same.
        return mSharedPreferences.getString( name, "");
    }


}
