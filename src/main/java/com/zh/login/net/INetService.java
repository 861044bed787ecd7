/*
 * Declares the login module's Retrofit API. Each method maps one ApiManager path to an RxJava
 * Observable of the parsed response bean, and RequestManager calls every method except
 * getGuidePage.
 */
package com.zh.login.net;

import com.zh.common.base.bean.CustomBean;
import com.zh.common.base.bean.CustomStrBean;
import com.zh.config.UserBean;
import com.zh.login.net.request.LoginBody;
import com.zh.login.net.request.RegisterBody;
import com.zh.login.net.request.SendMsgVerifyCodeBody;
import com.zh.login.net.request.ThirdBindBody;
import com.zh.login.net.request.ThirdLoginBody;
import com.zh.login.net.response.CheckMobileBean;
import com.zh.login.net.response.GuidePageBean;
import com.zh.login.net.response.SendMsgVerifyCodeBean;
import com.zh.login.net.response.SettingBean;
import com.zh.login.net.response.WebInfoBean;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit builds the implementation. Each call returns a cold Observable, so no request is sent
 * until something subscribes.
 */
public interface INetService {

    /**
     * The body object is serialized by the client's converter into the POST body.
     */
    @POST(value = ApiManager.sendMsgVerifyCode)
    Observable<SendMsgVerifyCodeBean> sendMsgVerifyCode(@Body SendMsgVerifyCodeBody body);

    /**
     * The mobile argument replaces {mobile} in the path. Retrofit URL-encodes path values unless
     * encoded = true is set.
     */
    @GET(value = ApiManager.checkMobile)
    Observable<CheckMobileBean> checkMobile(@Path(value = "mobile")String mobile);

    @POST(value = ApiManager.register)
    Observable<UserBean> register(@Body RegisterBody body);

    @POST(value = ApiManager.loginPassword)
    Observable<UserBean> loginPassword(@Body LoginBody body);
    /**
     * Reuses RegisterBody, so a password reset sends the same request shape as registration.
     */
    @POST(value = ApiManager.forgetPassword)
    Observable<CustomBean> forgetPassword(@Body RegisterBody body);

    @POST(value = ApiManager.thirdBind)
    Observable<CustomStrBean> thirdBind(@Body ThirdBindBody body);

    @POST(value = ApiManager.thirdLogin)
    Observable<CustomStrBean> thirdLogin(@Body ThirdLoginBody body);

    /**
     * Sends the same body type as thirdLogin but to the binding-check endpoint, with a CustomBean
     * response.
     */
    @POST(value = ApiManager.thirdBindCheck)
    Observable<CustomBean> checkThirdBind(@Body ThirdLoginBody body);

    /**
     * getSettingInfo and getWebInfo request the same URL for a given id and differ only in the
     * bean the response is parsed into.
     */
    @GET(value = ApiManager.getSettingInfo)
    Observable<SettingBean> getSettingInfo(@Path("id")long id);

    /**
     * The id is sent as the id query parameter.
     */
    @GET(value = ApiManager.guidePage)
    Observable<GuidePageBean>  getGuidePage(@Query(value = "id")long id);

    @GET(value = ApiManager.webShowInfo)
    Observable<WebInfoBean>  getWebInfo(@Path("id")long id);


}
