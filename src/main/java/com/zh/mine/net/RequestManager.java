/*
 * Turns each INetService call into a void method that reports back only through the caller's
 * BaseObserver_mvc. Every method obtains the service from
 * ClientModule.getInstance().createRequest, looks up the "sessionId" string through SpUtil when
 * the endpoint needs it, and passes arguments through unchanged. It then composes
 * ResponseTransformer.handleResult_mvc, then SchedulerProvider.applySchedulers, and finally
 * subscribes the observer. Because the session id is looked up on every call rather than stored
 * here, a changed stored value applies to the next request without rebuilding anything. Callers
 * reach the methods through the lazily created singleton from getInstance.
 */
package com.zh.mine.net;

import com.zh.common.base.BaseObserver_mvc;
import com.zh.common.base.bean.CustomBean;
import com.zh.common.base.bean.CustomStrBean;
import com.zh.common.base.bean.NodeUpdateBody;
import com.zh.common.base.bean.ReqNodeBody;
import com.zh.common.base.bean.UserSpaceSizeBean;
import com.zh.common.di.module.ClientModule;
import com.zh.common.exception.ResponseTransformer;
import com.zh.common.schedulers.SchedulerProvider;
import com.zh.common.utils.SpUtil;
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

import java.util.List;
import java.util.WeakHashMap;

/**
 * Apart from the singleton field the class keeps no state; each method assembles a new request
 * chain from its own arguments.
 */
public class RequestManager {

    /**
     * Null until the first getInstance call; volatile makes the written reference visible to
     * threads that read the field later.
     */
    private volatile static RequestManager requestManager;

    /**
     * Creates the instance on first use and returns that same object on later calls.
     */
    public static RequestManager getInstance() {
        if (requestManager == null) {
            requestManager = new RequestManager();
        }
        return requestManager;
    }

    /**
     * GET carrying only the session header; the parsed UserMsgBean reaches the observer after
     * passing through both transformers.
     */
    public void userMsg(BaseObserver_mvc<UserMsgBean> observer) {
        // Shared chain used by every method below: build the service, issue the call, apply
        // handleResult_mvc before applySchedulers, then subscribe; the explicit type witnesses
        // keep each transformer bound to the endpoint's bean type.
        ClientModule.getInstance().createRequest(INetService.class).userMsg(
                SpUtil.getStringSF("sessionId"))
                .compose(ResponseTransformer.<UserMsgBean>handleResult_mvc())
                .compose(SchedulerProvider.getInstance().<UserMsgBean>applySchedulers())
                .subscribe(observer);
    }

    /**
     * The body is sent unchanged; this method adds only the session header.
     */
    public void userSave(UserSaveBody body, BaseObserver_mvc<CustomBean> observer) {
        ClientModule.getInstance().createRequest(INetService.class).userSave(
                SpUtil.getStringSF("sessionId"),
                body)
                .compose(ResponseTransformer.<CustomBean>handleResult_mvc())
                .compose(SchedulerProvider.getInstance().<CustomBean>applySchedulers())
                .subscribe(observer);
    }
    public void feedBack(FeedBackBody body, BaseObserver_mvc<CustomBean> observer) {
        ClientModule.getInstance().createRequest(INetService.class).feedBack(
                SpUtil.getStringSF("sessionId"),
                body)
                .compose(ResponseTransformer.<CustomBean>handleResult_mvc())
                .compose(SchedulerProvider.getInstance().<CustomBean>applySchedulers())
                .subscribe(observer);
    }


    /**
     * Page index and size are passed through untouched, while noteType is always "CHARGE". For
     * example, buyCenter(1, 10, obs) posts to
     * api/app/buyCenter/findList?pageIndex=1&pageSize=10&noteType=CHARGE.
     */
    public void buyCenter(int pageindex,int pagesize, BaseObserver_mvc<BuyCenterBean> observer) {
        ClientModule.getInstance().createRequest(INetService.class).buyCenter(
                SpUtil.getStringSF("sessionId"),
                pageindex,pagesize,"CHARGE")
                .compose(ResponseTransformer.<BuyCenterBean>handleResult_mvc())
                .compose(SchedulerProvider.getInstance().<BuyCenterBean>applySchedulers())
                .subscribe(observer);
    }

    //微信支付
    public void payToWx(String appid,String orderCode, BaseObserver_mvc<PayToWxBean> observer) {
        // appid and orderCode fill the two path placeholders, so payToWx("x", "42", obs) requests
        // GET api/wx/pay/x/app/42 with the session header.
        ClientModule.getInstance().createRequest(INetService.class)
                .payToWx(SpUtil.getStringSF("sessionId"),appid,orderCode)
                .compose(ResponseTransformer.<PayToWxBean>handleResult_mvc())
                .compose(SchedulerProvider.getInstance().<PayToWxBean>applySchedulers())
                .subscribe(observer);
    }

    //微信支付信息获取
    public void payWechatInfo(String orderCode, BaseObserver_mvc<PayToWxBean> observer) {
        // The map built here is the whole request body, holding the single key orderCode.
        WeakHashMap<String, String> reqMap = new WeakHashMap<>();
        reqMap.put("orderCode", orderCode);
        ClientModule.getInstance().createRequest(INetService.class)
                .payWechatInfo(SpUtil.getStringSF("sessionId"),reqMap)
                .compose(ResponseTransformer.<PayToWxBean>handleResult_mvc())
                .compose(SchedulerProvider.getInstance().<PayToWxBean>applySchedulers())
                .subscribe(observer);
    }

    //支付宝支付信息获取
    public void payAliInfo(String orderCode, BaseObserver_mvc<PayToWxBean> observer) {
        // Built exactly like payWechatInfo; only the endpoint differs, and the reply is parsed
        // into the same PayToWxBean type.
        WeakHashMap<String, String> reqMap = new WeakHashMap<>();
        reqMap.put("orderCode", orderCode);
        ClientModule.getInstance().createRequest(INetService.class)
                .payAliInfo(SpUtil.getStringSF("sessionId"),reqMap)
                .compose(ResponseTransformer.<PayToWxBean>handleResult_mvc())
                .compose(SchedulerProvider.getInstance().<PayToWxBean>applySchedulers())
                .subscribe(observer);
    }

    //查询订单状态
    public void queryOrderState(String orderCode, BaseObserver_mvc<PayToWxBean> observer) {
        // The order code goes into the URL path, not into a body.
        ClientModule.getInstance().createRequest(INetService.class)
                .queryOrderState(SpUtil.getStringSF("sessionId"),orderCode)
                .compose(ResponseTransformer.<PayToWxBean>handleResult_mvc())
                .compose(SchedulerProvider.getInstance().<PayToWxBean>applySchedulers())
                .subscribe(observer);
    }

    /**
     * The created order comes back as PayToWxBean, the same type as the payment calls.
     */
    public void orderCreate(OrderCreateBody body, BaseObserver_mvc<PayToWxBean> observer) {
        ClientModule.getInstance().createRequest(INetService.class)
                .orderCreate(SpUtil.getStringSF("sessionId"),body)
                .compose(ResponseTransformer.<PayToWxBean>handleResult_mvc())
                .compose(SchedulerProvider.getInstance().<PayToWxBean>applySchedulers())
                .subscribe(observer);
    }

    /**
     * The folder query reply is parsed as DustbinBean.
     */
    public void spaceInfo(SpaceInfoBody body, BaseObserver_mvc<DustbinBean> observer) {
        ClientModule.getInstance().createRequest(INetService.class)
                .spaceInfo(SpUtil.getStringSF("sessionId"), body)
                .compose(ResponseTransformer.<DustbinBean>handleResult_mvc())
                .compose(SchedulerProvider.getInstance().<DustbinBean>applySchedulers())
                .subscribe(observer);
    }

    /**
     * The whole list is sent in one request as a body array; nothing checks for emptiness, so an
     * empty list still issues a request.
     */
    public void insertSpaceInfo(List<InsertSpaceInfoBody> body,
            BaseObserver_mvc<CustomBean> observer) {
        ClientModule.getInstance().createRequest(INetService.class)
                .insertSpaceInfo(SpUtil.getStringSF("sessionId"), body)
                .compose(ResponseTransformer.<CustomBean>handleResult_mvc())
                .compose(SchedulerProvider.getInstance().<CustomBean>applySchedulers())
                .subscribe(observer);
    }

    /**
     * No session header here: the id fills {id}, so getWebInfo(7, obs) requests GET
     * api/indexBanner/findOne/7.
     */
    public void getWebInfo(long id, BaseObserver_mvc<WebInfoBean> observer) {
        ClientModule.getInstance().createRequest(INetService.class)
                .getWebInfo(id)
                .compose(ResponseTransformer.<WebInfoBean>handleResult_mvc())
                .compose(SchedulerProvider.getInstance().<WebInfoBean>applySchedulers())
                .subscribe(observer);
    }

    /**
     * Takes the same NodeUpdateBody list as deletesBatch; the two differ only in endpoint path, so
     * the method chosen decides what the server does with the nodes.
     */
    public void userUpdateSpace(List<NodeUpdateBody> body, BaseObserver_mvc<CustomBean> observer) {
        ClientModule.getInstance().createRequest(INetService.class)
                .userUpdateSpace(SpUtil.getStringSF("sessionId"), body)
                .compose(ResponseTransformer.<CustomBean>handleResult_mvc())
                .compose(SchedulerProvider.getInstance().<CustomBean>applySchedulers())
                .subscribe(observer);
    }

    /**
     * Same body type and chain as userUpdateSpace, posted to the batch-delete path instead.
     */
    public void deletesBatch(List<NodeUpdateBody> body, BaseObserver_mvc<CustomBean> observer) {
        ClientModule.getInstance().createRequest(INetService.class)
                .deletesBatch(SpUtil.getStringSF("sessionId"), body)
                .compose(ResponseTransformer.<CustomBean>handleResult_mvc())
                .compose(SchedulerProvider.getInstance().<CustomBean>applySchedulers())
                .subscribe(observer);
    }

    /**
     * Uses ReqNodeBody rather than NodeUpdateBody.
     */
    public void updateSpaceInfo(List<ReqNodeBody> nodeBody, BaseObserver_mvc<CustomBean> observer) {
        ClientModule.getInstance().createRequest(INetService.class)
                .updateSpaceInfo(SpUtil.getStringSF("sessionId"), nodeBody)
                .compose(ResponseTransformer.<CustomBean>handleResult_mvc())
                .compose(SchedulerProvider.getInstance().<CustomBean>applySchedulers())
                .subscribe(observer);
    }

    /**
     * POST with no body, so the session header alone identifies the user.
     */
    public void findUserBinding(BaseObserver_mvc<UserBindingBean> observer) {
        ClientModule.getInstance().createRequest(INetService.class)
                .findUserBinding(SpUtil.getStringSF("sessionId"))
                .compose(ResponseTransformer.<UserBindingBean>handleResult_mvc())
                .compose(SchedulerProvider.getInstance().<UserBindingBean>applySchedulers())
                .subscribe(observer);
    }

    /**
     * No session header is attached, unlike unbinding and binding, so the request relies only on
     * what accountBindBody carries.
     */
    public void thirdBinding(AccountBindBody accountBindBody,
            BaseObserver_mvc<CustomStrBean> observer) {
        ClientModule.getInstance().createRequest(INetService.class)
                .thirdBinding(accountBindBody)
                .compose(ResponseTransformer.<CustomStrBean>handleResult_mvc())
                .compose(SchedulerProvider.getInstance().<CustomStrBean>applySchedulers())
                .subscribe(observer);
    }

    /**
     * Same body type as thirdBinding, but sent together with the current session header.
     */
    public void unbinding(AccountBindBody accountBindBody,
            BaseObserver_mvc<CustomStrBean> observer) {
        ClientModule.getInstance().createRequest(INetService.class)
                .unbinding(SpUtil.getStringSF("sessionId"),accountBindBody)
                .compose(ResponseTransformer.<CustomStrBean>handleResult_mvc())
                .compose(SchedulerProvider.getInstance().<CustomStrBean>applySchedulers())
                .subscribe(observer);
    }

    /**
     * Sends the session header together with accountBindBody, whereas thirdBinding sends the body
     * alone.
     */
    public void binding(AccountBindBody accountBindBody,
            BaseObserver_mvc<CustomStrBean> observer) {
        ClientModule.getInstance().createRequest(INetService.class)
                .binding(SpUtil.getStringSF("sessionId"),accountBindBody)
                .compose(ResponseTransformer.<CustomStrBean>handleResult_mvc())
                .compose(SchedulerProvider.getInstance().<CustomStrBean>applySchedulers())
                .subscribe(observer);
    }

    /**
     * Sends no session header, and the reply is a CustomBean rather than the CustomStrBean
     * returned by the other binding calls.
     */
    public void checkBind(AccountBindBody accountBindBody,
            BaseObserver_mvc<CustomBean> observer) {
        ClientModule.getInstance().createRequest(INetService.class)
                .checkThirdBind(accountBindBody)
                .compose(ResponseTransformer.<CustomBean>handleResult_mvc())
                .compose(SchedulerProvider.getInstance().<CustomBean>applySchedulers())
                .subscribe(observer);
    }

    /**
     * Like thirdBinding, posts accountBindBody without a session header and returns CustomStrBean.
     */
    public void thirdLogin(AccountBindBody accountBindBody,
            BaseObserver_mvc<CustomStrBean> observer) {
        ClientModule.getInstance().createRequest(INetService.class)
                .thirdLogin(accountBindBody)
                .compose(ResponseTransformer.<CustomStrBean>handleResult_mvc())
                .compose(SchedulerProvider.getInstance().<CustomStrBean>applySchedulers())
                .subscribe(observer);
    }

    /**
     * The phone-change body is sent with the session header.
     */
    public void updateMobile(UpdatePhoneBody updatePhoneBody,
            BaseObserver_mvc<CustomBean> observer) {
        ClientModule.getInstance().createRequest(INetService.class)
                .updateMobile(SpUtil.getStringSF("sessionId"),updatePhoneBody)
                .compose(ResponseTransformer.<CustomBean>handleResult_mvc())
                .compose(SchedulerProvider.getInstance().<CustomBean>applySchedulers())
                .subscribe(observer);
    }

    /**
     * Sends no session header; the reply has its own RespSendSmsVerifyCodeBean type.
     */
    public void sendMsgVerifyCode(SendSmsVerifyCodeBody body,
            BaseObserver_mvc<RespSendSmsVerifyCodeBean> observer) {
        ClientModule.getInstance().createRequest(INetService.class)
                .sendMsgVerifyCode(body)
                .compose(ResponseTransformer.<RespSendSmsVerifyCodeBean>handleResult_mvc())
                .compose(SchedulerProvider.getInstance().<RespSendSmsVerifyCodeBean>applySchedulers())
                .subscribe(observer);
    }

    /**
     * The caller supplies the body map, unlike the payment methods above, which build their maps
     * internally from an order code.
     */
    public void validateDevices(WeakHashMap<String, String> body,
            BaseObserver_mvc<CustomBean> observer) {
        ClientModule.getInstance().createRequest(INetService.class)
                .validateDevices(SpUtil.getStringSF("sessionId"), body)
                .compose(ResponseTransformer.<CustomBean>handleResult_mvc())
                .compose(SchedulerProvider.getInstance().<CustomBean>applySchedulers())
                .subscribe(observer);
    }

    /**
     * GET carrying only the session header; the reply is UserSpaceSizeBean.
     */
    public void userSpaceSize(BaseObserver_mvc<UserSpaceSizeBean> observer) {
        ClientModule.getInstance().createRequest(INetService.class)
                .userSpaceSize(SpUtil.getStringSF("sessionId"))
                .compose(ResponseTransformer.<UserSpaceSizeBean>handleResult_mvc())
                .compose(SchedulerProvider.getInstance().<UserSpaceSizeBean>applySchedulers())
                .subscribe(observer);
    }
}
