/*
 * Declares the Retrofit service: each method binds one ApiManager path to an HTTP GET or POST and
 * returns an RxJava Observable of a response bean. Most methods take the stored session id as a
 * "sessionId" header, and their request objects or maps are written as the body by the client's
 * converter. @Path values replace the braced segments of the path, and @Query values are appended
 * to the URL. Nothing is sent when a method is called; the request goes out only when the returned
 * Observable is subscribed, which RequestManager does after applying its transformers.
 */
package com.zh.mine.net;

import com.zh.common.base.bean.CustomBean;
import com.zh.common.base.bean.CustomStrBean;
import com.zh.common.base.bean.NodeUpdateBody;
import com.zh.common.base.bean.ReqNodeBody;
import com.zh.common.base.bean.UserSpaceSizeBean;
import com.zh.mine.dustbin.DustbinBean;
import com.zh.mine.net.request.AccountBindBody;
import com.zh.mine.net.request.FeedBackBody;
import com.zh.mine.net.request.InsertSpaceInfoBody;
import com.zh.mine.net.request.OrderCreateBody;
import com.zh.mine.net.request.SendSmsVerifyCodeBody;
import com.zh.mine.net.request.SpaceInfoBody;
import com.zh.mine.net.request.UpdatePhoneBody;
import com.zh.mine.net.request.UserSaveBody;
import com.zh.mine.net.response.RespSendSmsVerifyCodeBean;
import com.zh.mine.net.response.UserBindingBean;
import com.zh.mine.net.response.UserMsgBean;
import com.zh.mine.net.response.WebInfoBean;
import com.zh.mine.shopping.BuyCenterBean;
import com.zh.mine.shopping.PayToWxBean;

import io.reactivex.Observable;

import java.util.List;
import java.util.WeakHashMap;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Five methods carry no sessionId header: getWebInfo, thirdBinding, checkThirdBind, thirdLogin and
 * sendMsgVerifyCode. findUserBinding is a POST with no body at all, and buyCenter is a POST whose
 * paging and noteType travel as query parameters, not in the body. All payment-related calls,
 * including order creation and status queries, parse their replies into PayToWxBean. The
 * list-typed bodies are sent as one array per request. As a worked case, queryOrderState with
 * orderCode "A1" issues GET api/wx/pay/query/A1, with the path value URL-encoded by Retrofit's
 * default.
 */
public interface INetService {
    /**
     * @Description: 意见反馈
     */
    @POST(ApiManager.feedBack)
    Observable<CustomBean> feedBack(@Header("sessionId") String sessionId, @Body FeedBackBody body);

    /**
     * @Description: 查询购买中心套餐列表
     */
    @POST(ApiManager.buyCenter)
    Observable<BuyCenterBean> buyCenter(@Header("sessionId") String sessionId, @Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize, @Query("noteType") String noteType);

    /**
     * @Description: 微信支付
     */
    @GET(ApiManager.payToWx)
    Observable<PayToWxBean> payToWx(@Header("sessionId") String sessionId,
                                    @Path("appid") String appid,
                                    @Path("orderCode") String orderCode);

    /**
     * @Description: 微信支付信息获取
     */
    @POST(ApiManager.payWechatInfo)
    Observable<PayToWxBean> payWechatInfo(@Header("sessionId") String sessionId,
                                          @Body WeakHashMap<String, String> body);

    /**
     * @Description: 支付宝支付信息获取
     */
    @POST(ApiManager.payAliInfo)
    Observable<PayToWxBean> payAliInfo(@Header("sessionId") String sessionId,
                                       @Body WeakHashMap<String, String> body);

    /**
     * @Description: 查询订单状态
     */
    @GET(ApiManager.queryOrderState)
    Observable<PayToWxBean> queryOrderState(@Header("sessionId") String sessionId,
                                            @Path("orderCode") String orderCode);

    /**
     * @Description: 创建订单
     */
    @POST(ApiManager.orderCreate)
    Observable<PayToWxBean> orderCreate(@Header("sessionId") String sessionId, @Body OrderCreateBody body);

    /**
     * @Description: 查询文件夹
     */
    @POST(ApiManager.spaceInfo)
    Observable<DustbinBean> spaceInfo(@Header("sessionId") String sessionId, @Body SpaceInfoBody body);

    /**
     * @Description: 插入文件夹信息
     */
    @POST(ApiManager.insertSpaceInfo)
    Observable<CustomBean> insertSpaceInfo(@Header("sessionId") String sessionId, @Body List<InsertSpaceInfoBody> body);

    /**
     * @Description: 移至文件夹/回收站/从回收站移除 (根据parentId来标识行为)
     */
    @POST(ApiManager.updateSpaceInfo)
    Observable<CustomBean> updateSpaceInfo(@Header("sessionId") String sessionId, @Body List<ReqNodeBody> bodies);

    /**
     * @Description: 获取用户信息
     */
    @GET(ApiManager.userMsg)
    Observable<UserMsgBean> userMsg(@Header("sessionId") String sessionId);

    /**
     * @Description: 保存用户信息
     */
    @POST(ApiManager.userSave)
    Observable<CustomBean> userSave(@Header("sessionId") String sessionId, @Body UserSaveBody body);

    /**
     * @Description: 通过id获取指定信息
     */
    @GET(ApiManager.webShowInfo)
    Observable<WebInfoBean> getWebInfo(@Path("id") long id);

    /**
     *
     *Description: 服务空间修改
     *
     */
    @POST(ApiManager.userUpdateSpace)
    Observable<CustomBean> userUpdateSpace(@Header("sessionId") String sessionId, @Body List<NodeUpdateBody> body);

    /**
     *
     *Description: 服务空间批量删除
     *
     */
    @POST(ApiManager.deletesBatch)
    Observable<CustomBean> deletesBatch(@Header("sessionId") String sessionId, @Body List<NodeUpdateBody> body);

    /**
     *
     *Description: 查询用户第三方登录绑定结果
     *
     */
    @POST(ApiManager.findUserBinding)
    Observable<UserBindingBean> findUserBinding(@Header("sessionId") String sessionId);

    /**
     *
     *Description: 第三方账号绑定
     *
     */
    @POST(ApiManager.thirdBinding)
    Observable<CustomStrBean> thirdBinding(@Body AccountBindBody body);

    /**
     *
     *Description: 解绑
     *
     */
    @POST(ApiManager.unbinding)
    Observable<CustomStrBean> unbinding(@Header("sessionId") String sessionId, @Body AccountBindBody body);

    /**
     *
     *Description: 第三方账号绑定已登录账号
     *
     */
    @POST(ApiManager.binding)
    Observable<CustomStrBean> binding(@Header("sessionId") String sessionId, @Body AccountBindBody body);

    /**
     *
     *Description: 通过token进行第三方账号绑定情况查询
     *
     */
    @POST(ApiManager.thirdBindCheck)
    Observable<CustomBean> checkThirdBind(@Body AccountBindBody body);

    /**
     *
     *Description: 第三方账号登录
     *
     */
    @POST(ApiManager.thirdLogin)
    Observable<CustomStrBean> thirdLogin(@Body AccountBindBody body);

    /**
     *Param: [sessionId, body]
     *Description: 换绑手机号
     */
    @POST(ApiManager.updateMobile)
    Observable<CustomBean> updateMobile(@Header("sessionId") String sessionId, @Body UpdatePhoneBody body);

    /**
     *Param: [body]
     *Description: 发送验证码
     */
    @POST(ApiManager.sendMsgVerifyCode)
    Observable<RespSendSmsVerifyCodeBean> sendMsgVerifyCode(@Body SendSmsVerifyCodeBody body);

    /**
     *Param: [sessionId, body]
     *Description: 查询设备是否可绑定
     */
    @POST(ApiManager.validateDevices)
    Observable<CustomBean> validateDevices(@Header("sessionId")String sessionId, @Body WeakHashMap<String, String> body);

    /**
     *Param: [sessionId]
     *return: io.reactivex.Observable<com.zh.common.base.bean.UserSpaceSizeBean>
     *Description: 获取当前用户的云服务空间容量大小
     */
    @GET(ApiManager.userSpaceSize)
    Observable<UserSpaceSizeBean> userSpaceSize(@Header("sessionId") String sessionId);
}
