/*
 * Declares the Retrofit API for the app's backend: each method maps to one HTTP endpoint, with
 * `@Query`, `@Field` and `@Part` values and a caller-supplied `@HeaderMap` turned into the
 * request. Methods returning `Call<String>` hand back the raw response body as text, which needs a
 * String-capable converter on the Retrofit instance. Methods returning `Observable<BaseBean<T>>`
 * need an RxJava call adapter and a converter that can build `BaseBean`. All paths start with "/",
 * so Retrofit resolves them against the base URL's host and drops any path the base URL carries.
 * Overloads such as `postRegisterWithFile` and `postcallHelp` post different field sets to the
 * same path; Retrofit omits null query, field and part values, so any overload may send only some
 * of its fields.
 */
package com.ixlezo.lzmj.net;

import com.ixlezo.lzmj.home.bean.UserInfoBean;
import com.ixlezo.lzmj.home.bean.VideoListBean;

import io.reactivex.Observable;

import java.math.BigDecimal;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface Request {
    /**
     * Interface fields are implicitly public, static and final. Its value equals the prefix
     * written out in most paths below, but not the avatar upload under "/system".
     */
    String api = "/app";

    @GET("/app/user/queryAreaToAndroid")
    Call<String> postTipImg();

    //上传头像
    @Multipart
    @POST("/system/user/profile/registerUpload")
    Call<String> uploadAvatar(@HeaderMap Map<String, String> header, @Part MultipartBody.Part file);

    //验证码
    @GET("/app/login/smsCode")
    Call<String> postCode(@Query("mobile") String mobile);

    //登录
    @GET("/app/login/userLogin")
    Call<String> postLogin(@Query("mobile")String mobile, @Query("code")String code);

    //是否可用 register sh
    @GET("/app/login/smsCodeAndCheckUserMobile")
    Call<String> postShCode(@Query("mobile") String mobile,@HeaderMap Map<String, String> header);


    //老人注册
    @Multipart
    @POST("/app/login/editAlarmInfo")
    Observable<BaseBean<String>> postRegisterWithFile(
            @HeaderMap Map<String, String> headers,
            @Part MultipartBody.Part file,
            @Part("id") RequestBody id,
            @Part("birthDate") RequestBody birthDate,
            @Part("provinceName") RequestBody provinceName,
            @Part("cityName") RequestBody cityName, @Part("districtName") RequestBody districtName,
            @Part("streetName") RequestBody streetName, @Part("detailedAddress") RequestBody detailedAddress,
            @Part("mobile") RequestBody mobile,
            @Part("nickName") RequestBody nickName,
            @Part("realName") RequestBody realName,
            @Part("gender") RequestBody gender,
            @Part("physicalCondition") RequestBody physicalCondition );

   //治安家庭亲属信息修改
    @Multipart
    @POST("/app/login/editAlarmInfo")
    Observable<BaseBean<String>> postRegisterWithFile(
            @HeaderMap Map<String, String> headers,
            @Part("id") RequestBody id,
            @Part("alarmEmergencyMobiles") RequestBody alarmEmergencyMobiles
           );

    //老人注册补充资料
    @Multipart
    @POST("/app/login/editAlarmInfo")
    Observable<BaseBean<String>> postRegisterWithFile(
            @HeaderMap Map<String, String> headers,
            @Part MultipartBody.Part file,
            @Part("id") RequestBody id,
            @Part("birthDate") RequestBody birthDate,
            @Part("provinceName") RequestBody provinceName,
            @Part("cityName") RequestBody cityName, @Part("districtName") RequestBody districtName,
            @Part("streetName") RequestBody streetName, @Part("detailedAddress") RequestBody detailedAddress,
            @Part("mobile") RequestBody mobile,
            @Part("nickName") RequestBody nickName,
            @Part("realName") RequestBody realName,
            @Part("gender") RequestBody gender,
            @Part("physicalCondition") RequestBody physicalCondition,
            @Part("alarmEmergencyPhoneOne") RequestBody alarmEmergencyPhoneOne,
            @Part("alarmEmergencyPhoneTwo") RequestBody alarmEmergencyPhoneTwo,
            @Part("alarmEmergencyPhoneThree") RequestBody alarmEmergencyPhoneThree
    );

    //老人注册最后一步
    @Multipart
    @POST("/app/login/editAlarmInfo")
    Observable<BaseBean<String>> postRegisterWithFile1(
            @HeaderMap Map<String, String> headers,
            @Part("id") RequestBody id,
            @Part("typeAssistance") RequestBody typeAssistance,
            @Part("soundSensitivity") RequestBody soundSensitivity);

    //用户信息
    @POST("/app/user/queryUserToApp")
    Observable<BaseBean<UserInfoBean>> postUserBean(@HeaderMap Map<String, String> headers);


    //获取取消注销功能
    @GET("/app/user/cancelUser")
    Call<String> getCancelUser(@HeaderMap Map<String, String> headers);


    //用户取消SOS
    @GET("/app/callHelp/residentCancelSOS")
    Call<String> postCloseCallHelp(@HeaderMap Map<String, String> headers);

    //获取sos
    @GET("/app/member/querySOS")
    Call<String> getQuerySOS(@HeaderMap Map<String, String> headers);

    //临时 注册的时候选择
    @GET("/app/eow/searchCommunitiesUnderStreet")
    Call<String> getShequ(@HeaderMap Map<String, String> headers,@Query("streetId")String streetId,@Query("lat")String lat,@Query("lng")String lng,@Query("provinceName")String provinceName,@Query("cityName")String cityName,@Query("districtName")String districtName,@Query("streetName")String streetName);

    //查询社区下的小区
    @GET("/app/housing/queryHousingByCommunitiesId")
    Call<String> getXiaoqu(@HeaderMap Map<String, String> headers,@Query("communitiesId")String communitiesId);

    //轮询求救是否被回应
    @GET("/app/callHelp/queryHelpToApp")
    Call<String> getHelpStatus(@HeaderMap Map<String, String> headers);


    /**
     * Coordinates travel as strings and Retrofit URL-encodes each query value. A null lat or lng
     * leaves that parameter out of the URL.
     */
    @GET("/app/guard/queryCommunityAndDistrict")
    Call<String> getQueryCommunity(@HeaderMap Map<String, String> headers,@Query("lat")String lat,@Query("lng")String lng);

    /**
     * Takes a community id, as returned by community lookups such as `getQueryCommunity` or
     * `getShequ`, and sends it as the "communityId" query parameter.
     */
    @GET("/app/assistApply/queryTypeWelfareReliefByCommunityId")
    Call<String> getTypeWelfareReliefBy(@HeaderMap Map<String, String> headers,@Query("communityId")String communityId);

    /**
     * Sends only the header map, so the server can tell which user is asking only from those
     * headers.
     */
    @GET("/app/assistApply/queryUserSetting")
    Call<String> getGuardAddress(@HeaderMap Map<String, String> headers);

    /**
     * Despite the "post" prefix this is a GET. It shares its lat/lng parameters with
     * `postMarkAEDT` below but calls a different endpoint, so the two must not be swapped.
     */
    @GET("/app/AED/queryMapMarkAED")
    Call<String> postMarkAED(@HeaderMap Map<String, String> headers,@Query("lat")String lat,@Query("lng")String lng);

    /**
     * Same parameters as `postMarkAED`; only the path differs, so the caller picks the query by
     * choosing the method.
     */
    @GET("/app/AED/queryNearbyAED")
    Call<String> postMarkAEDT(@HeaderMap Map<String, String> headers,@Query("lat")String lat,@Query("lng")String lng);

    /**
     * Go by the path rather than the name: this GETs an online-rescuer query for the given
     * coordinates, and the body comes back as a raw string.
     */
    @GET("/app/assistApply/queryOnLineRescuer")
    Call<String> postMoveMarkAED(@HeaderMap Map<String, String> headers,@Query("lat")String lat,@Query("lng")String lng);

    //AED添加标记
    @POST("/app/AED/applyMark")
    Observable<BaseBean<String>> addMarkAED(@HeaderMap Map<String, String> headers,@Body RequestBody body);

    /**
     * Sends three query parameters; the caller passes the record id together with its own
     * position. A null id would drop the "id" parameter altogether.
     */
    @GET("/app/AED/queryDetailAED")
    Call<String> postMarkAEDDetails(@HeaderMap Map<String, String> headers,@Query("id")String id,@Query("lat")String lat,@Query("lng")String lng);

    /**
     * GET with headers only. The returned string must be parsed by the caller, since no typed bean
     * is declared.
     */
    @GET("/app/assistApply/queryElderlyFreeAssistance")
    Call<String> getWelfareReliefByRecordDetails(@HeaderMap Map<String, String> headers);

    /**
     * Takes no headers and no parameters, so it can be called before login.
     */
    @GET("/app/user/queryKeywords")
    Call<String> postKeyword();

    /**
     * The "key" value chooses which agreement text comes back. An empty string is still sent as
     * "key=", while null removes the parameter.
     */
    @GET("/app/bbs/queryAgreement")
    Call<String> postAgreement(@Query("key")String key);

    //获取安卓配置信息
    @GET("/app/login/queryInfoAndroid")
    Call<String> postInfoAndroid();

    //获取打卡记录
    @GET("/app/clockIn/getCalendar")
    Call<String> postYearDay(@HeaderMap Map<String, String> headers, @Query("timeType")String timeType,@Query("year")String year,@Query("month")String month,@Query("queryUserId") String queryUserId);

   //获取积分排名
    @GET("/app/honorList/queryListNew")
    Call<String> postRanking(@HeaderMap Map<String, String> headers, @Query("communityId") String communityId,@Query("rangeType")String rangeType,@Query("timeType")String timeType);

    //查看归档详情
    @GET("/app/honorList/queryScreenByCommunity")
    Call<String> postRankingDetails(@HeaderMap Map<String, String> headers,@Query("communityId") String communityId);

    //获取奖励列表
    @GET("/app/honorList/queryRewardRecord")
    Call<String> getRecord(@HeaderMap Map<String, String> headers);

    //获取奖励证书
    @GET("/app/honorList/queryCertificateToApp")
    Call<String> postCertificate(@HeaderMap Map<String, String> headers,@Query("type")String type,@Query("year")String year);

    //查看积分记录
    @GET("/app/publicAreas/queryPointsDetails")
    Call<String> postBalanceList(@HeaderMap Map<String, String> headers,@Query("type") String type,@Query("pageNum")String pageNum,@Query("pageSize")String pageSize);

    //查询余额
    @GET("/app/publicAreas/queryTallyBalance")
    Call<String> postqueryTallyBalance(@HeaderMap Map<String, String> headers,@Query("userId") String userId);


    //修改用户头像或昵称
    @GET("/app/user/editUserHeadPortraitOrNickName")
    Call<String> postHeadFile(@HeaderMap Map<String, String> headers,@Query("headPortrait") String headPortrait);

    //距离监护标准
    @GET("/app/guard/queryGuardPayRules")
    Call<String> postGuardPayRules(@HeaderMap Map<String, String> headers,@Query("lat")String lat,@Query("lng")String lng);
    //客户监护接单
    @POST("/app/guard/setServiceRecordByServiceUser")
    Observable<BaseBean<VideoListBean>> postRecordByServiceUser(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    //计时显示帮助的
    @GET("/app/callHelp/answerTheAlarm")
    Call<String> getAnswerTheAlarm(@HeaderMap Map<String, String> headers,@Query("userAlarmId") String userAlarmId);

    //综合查询求助记录
    @GET("/app/callHelp/comprehensiveInquiryOfHelpSeekingInformation")
    Call<String> getGuardianRecords(@HeaderMap Map<String, String> headers,@Query("pageNum") String pageNum,@Query("pageSize") String pageSize);

    //确认报警
    @GET("/app/callHelp/confirmAlarm")
    Call<String> getConfirmAlarm(@HeaderMap Map<String, String> headers,@Query("alarmId") String alarmId,@Query("flag") String flag);

    /**
     * Overload of the no-argument `postTipImg` above, but it calls a different path and adds a
     * "showPosition" query parameter. It also takes no header map.
     */
    @GET("/app/user/queryHomePageNew")
    Call<String> postTipImg(@Query("showPosition") String showPosition);

    //老人求助
    @FormUrlEncoded
    @POST("/app/callHelp/sosNew")
    Call<String> postcallHelp(@HeaderMap Map<String, String> headers,
                              @Field("housingId")Long housingId,
                              @Field("lng")BigDecimal lng,
                              @Field("lat")BigDecimal lat,
                              @Field("sosType")Integer sosType,
                              @Field("payType")Integer payType,
                              @Field("payMoney")BigDecimal payMoney,
                              @Field("helpType")Integer helpType,
                              @Field("distressType")String distressType,
                              @Field("accessDevice")String accessDevice,
                              @Field("helpTextContent")String helpTextContent);

    //老人求助
    @FormUrlEncoded
    @POST("/app/callHelp/sosNew")
    Call<String> postcallHelp(@HeaderMap Map<String, String> headers,
                              @Field("housingId")String housingId,
                              @Field("lng")String lng,
                              @Field("lat")String lat,
                              @Field("sosType")String sosType,
                              @Field("payType")String payType,
                              @Field("payMoney")String payMoney,
                              @Field("helpType")String helpType,
                              @Field("distressType")String distressType,
                              @Field("accessDevice")String accessDevice,
                              @Field("helpTextContent")String helpTextContent);

    //修改用户设置
    @POST("/app/assistApply/editUserSetting")
    Observable<BaseBean<String>> posteditUser(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    //提交求助报告
    @POST("/app/member/submitReportToApp")
    Observable<BaseBean<VideoListBean>> postOverCallHelp(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    //添加珞珈之声  更多内容
    @POST("/app/bbs/queryToApp")
    Observable<BaseBean<VideoListBean>> postListByQuery(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    //查询子列表
    @GET("/app/bbs/getChild")
    Call<String> postListByDateils(@HeaderMap Map<String, String> headers,@Query("id") String id,@Query("userId") String userId,@Query("communityId") String communityId,@Query("typeChildId") String typeCh);

    //视频详情
    @GET("/app/bbs/queryDetailByIdNew")
    Call<String> postVideoDateils(@HeaderMap Map<String, String> headers,@Query("id") String id);

    //查询用户所有小区 listByUser
    @GET("/app/bbs/queryCommunityListByUser")
    Call<String> postListByUser(@HeaderMap Map<String, String> headers,@Query("userId") String userId);

    //识别身份证信息
    @GET("/app/wx/applyment/getIdCardInfo")
    Call<String> getIdCard(@HeaderMap Map<String, String> headers,@Query("imgUrl") String imgUrl,@Query("imgType") String imgType);

    //签到
    @POST("/app/clockIn/doClockIn")
    Observable<BaseBean<String>> postClockIn(@HeaderMap Map<String, String> headers);

    /**
     * A GET that carries the "onLine" flag as a string query value. The method name alone does not
     * say which direction the switch goes, so callers must pass the server's expected value.
     */
    @GET("/app/publicAreas/rescuerOnline")
    Call<String> postRescuerOnline(@HeaderMap Map<String, String> headers,@Query("onLine") String onLine);

    //微信登录
    @GET("/app/login/wechatLoginToApp")
    Call<String> postWechatLogin(@Query("code") String code);

    //微信绑定
    @GET("/app/user/wechatBindingUserMobile")
    Call<String> postWechatBinding(@HeaderMap Map<String, String> headers,@Query("code") String code,@Query("mobile") String mobile);

    //获取监护人记录详情
    @GET("/app/callHelp/queryAlarmById")
    Call<String> postRecordsDetails(@HeaderMap Map<String, String> headers,@Query("id") String id);

    //上报推送设备号
    @POST("/app/pushToken/report")
    Observable<BaseBean<String>> setBindDeviceToken(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    //标记电话已被拨打
    @POST("/app/pushToken/subscribe/markCalled")
    Observable<BaseBean<String>> getMI(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    //查询居民求助
    @GET("/app/member/queryResidentSOS")
    Call<String> getqueryResidentSOS(@HeaderMap Map<String, String> headers,@Query("checkedBy") String checkedBy);

    //编辑老人免费援助
    @POST("/app/assistApply/editElderlyFreeAssistance")
    Observable<BaseBean<String>> geteditElderly(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    /**
     * GET with headers only, returning the raw body string for the caller to parse.
     */
    @GET("/app/notice/queryRescueBroadcasting")
    Call<String> getTipList(@HeaderMap Map<String, String> headers);
}
