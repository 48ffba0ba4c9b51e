/*
 * Requests user info using NetWorkManager's token and reports the outcome to a UserBack callback.
 * The request runs on an IO thread, and results arrive on the Android main thread. On code 200,
 * the data is turned into JSON, saved through AccountInfo.setUserinfo, and then sucss is called.
 * Any other code calls erry with the server message and posts an ExitLogin Event on EventBus.
 */
package com.ixlezo.lzmj.home.bean;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.google.gson.Gson;
import com.ixlezo.lzmj.AccountInfo;
import com.ixlezo.lzmj.AppConfig;
import com.ixlezo.lzmj.net.BaseBean;
import com.ixlezo.lzmj.net.NetWorkManager;

import de.greenrobot.event.EventBus;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class GetUserInfo {

    public void GetUserApi(UserBack userBack){
        // Each call starts a new request, and because onSubscribe ignores the Disposable, nothing
        // in this class cancels it.
        NetWorkManager.getRequestRecord().postUserBean(NetWorkManager.getToken())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean<UserInfoBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseBean<UserInfoBean> s) {
                        String code = s.getCode();
                        // Codes are compared as text, so a null code fails both checks and takes
                        // the else branch, as do "201" or " 200".
                        if("200".equals(code)||"200".equals(String.valueOf(code))){
                            try {
                                JSON.toJSONString(s.getData());
                                // WriteMapNullValue writes null properties as explicit nulls, so
                                // the saved JSON keeps a key for every field even when its value
                                // is missing.
                                String responseStr = JSON.toJSONString(s.getData(), 
                                        SerializerFeature.WriteMapNullValue);
                                // 记录日志，检查JSON字符串是否包含所有字段
                                Log.e("GetUserInfo", "使用Fastjson保存的用户信息JSON: "+responseStr);
                                AccountInfo.setUserinfo(responseStr);
                            } catch (Exception e) {
                                // Fall back to Gson when Fastjson serialization fails
                                Gson gson = new Gson();
                                // Gson leaves null fields out by default, so this fallback JSON
                                // can lack keys that the Fastjson path would write.
                                AccountInfo.setUserinfo(gson.toJson(s.getData()));
                            }
                            // Runs only after the info is stored, so the callback can read
                            // AccountInfo and get the new data.
                            userBack.sucss(s);
                        }else {
                            userBack.erry(s.getMessage());
                            EventBus.getDefault().post(new Event(AppConfig.ExitLogin));
                        }
                    }

                    // On a transport or parse error erry is called and no event is posted.
                    @Override
                    public void onError(Throwable e) {
                        userBack.erry(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * sucss receives the whole response on code 200, while erry receives either the server message
     * or the exception message, and either may be null.
     */
    public interface UserBack{
        void sucss(BaseBean<UserInfoBean> s);
        void erry(String s);
    }

}
