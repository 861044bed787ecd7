/*
 * Single entry point through which login screens issue network calls. Each method builds an
 * INetService from ClientModule and invokes one endpoint. It chains two shared transformers,
 * ResponseTransformer's result handling and then SchedulerProvider's schedulers, and delivers the
 * outcome to the caller's observer. Callers get nothing back, so results and errors reach them
 * only through that observer.
 */
package com.zh.login.net;

import com.zh.common.base.BaseObserver_mvc;
import com.zh.common.base.bean.CustomBean;
import com.zh.common.base.bean.CustomStrBean;
import com.zh.common.di.module.ClientModule;
import com.zh.common.exception.ResponseTransformer;
import com.zh.common.schedulers.SchedulerProvider;
import com.zh.config.UserBean;
import com.zh.login.net.request.LoginBody;
import com.zh.login.net.request.RegisterBody;
import com.zh.login.net.request.SendMsgVerifyCodeBody;
import com.zh.login.net.request.ThirdBindBody;
import com.zh.login.net.request.ThirdLoginBody;
import com.zh.login.net.response.CheckMobileBean;
import com.zh.login.net.response.SendMsgVerifyCodeBean;
import com.zh.login.net.response.SettingBean;
import com.zh.login.net.response.WebInfoBean;

/**
 * Holds no per-request state, so the shared instance just groups the calls.
 */
public class RequestManager {
    /**
     * volatile makes a published instance visible to other threads once it has been assigned.
     */
    private static volatile RequestManager requestManager;
    /**
     * Creates the instance on the first call and returns that same object on later calls.
     */
    public static RequestManager getInstance(){
        if(requestManager == null){
            requestManager = new RequestManager();
        }
        return requestManager;
    }

    /**
     * Every method follows this order: create the service, call the endpoint, apply
     * handleResult_mvc, apply the schedulers, subscribe. Subscribing is what sends the request,
     * and the observer receives the Disposable in onSubscribe if it needs to cancel.
     */
    public void sendMsgVerifyCode(SendMsgVerifyCodeBody body , BaseObserver_mvc<SendMsgVerifyCodeBean> observer){
        ClientModule.getInstance().createRequest(INetService.class)
                .sendMsgVerifyCode(body)
                .compose(ResponseTransformer.handleResult_mvc())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(observer);
    }
    /**
     * Exists only to check a phone number. The number goes straight into the URL path.
     */
    public void checkMobile(String mobile , BaseObserver_mvc<CheckMobileBean> observer){
        ClientModule.getInstance().createRequest(INetService.class)
                .checkMobile(mobile)
                .compose(ResponseTransformer.handleResult_mvc())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(observer);
    }

    /**
     * register and loginPassword both resolve to a UserBean, so one observer type can handle
     * either outcome.
     */
    public void register(RegisterBody body , BaseObserver_mvc<UserBean> observer){
        ClientModule.getInstance().createRequest(INetService.class)
                .register(body)
                .compose(ResponseTransformer.handleResult_mvc())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(observer);
    }

    public void loginPassword(LoginBody body , BaseObserver_mvc<UserBean> observer){
        ClientModule.getInstance().createRequest(INetService.class)
                .loginPassword(body)
                .compose(ResponseTransformer.handleResult_mvc())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(observer);
    }

    /**
     * Passes a RegisterBody through to the reset-password endpoint. See
     * INetService.forgetPassword.
     */
    public void forgetPassword(RegisterBody body , BaseObserver_mvc<CustomBean> observer){
        ClientModule.getInstance().createRequest(INetService.class)
                .forgetPassword(body)
                .compose(ResponseTransformer.handleResult_mvc())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(observer);
    }

    /**
     * thirdBind and thirdLogin both yield a CustomStrBean, so callers read either reply the same
     * way.
     */
    public void thirdBind(ThirdBindBody body , BaseObserver_mvc<CustomStrBean> observer){
        ClientModule.getInstance().createRequest(INetService.class)
                .thirdBind(body)
                .compose(ResponseTransformer.handleResult_mvc())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(observer);
    }

    public void thirdLogin(ThirdLoginBody body , BaseObserver_mvc<CustomStrBean> observer){
        ClientModule.getInstance().createRequest(INetService.class)
                .thirdLogin(body)
                .compose(ResponseTransformer.handleResult_mvc())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(observer);
    }

    /**
     * Named checkBind here but calls INetService.checkThirdBind.
     */
    public void checkBind(ThirdLoginBody body , BaseObserver_mvc<CustomBean> observer){
        ClientModule.getInstance().createRequest(INetService.class)
                .checkThirdBind(body)
                .compose(ResponseTransformer.handleResult_mvc())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(observer);
    }


    /**
     * getSettingInfo and getWebInfo reach the same endpoint for a given id and differ only in the
     * result bean the observer receives.
     */
    public void getSettingInfo(long id , BaseObserver_mvc<SettingBean> observer){
        ClientModule.getInstance().createRequest(INetService.class)
                .getSettingInfo(id)
                .compose(ResponseTransformer.handleResult_mvc())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(observer);
    }

    public void getWebInfo(long id , BaseObserver_mvc<WebInfoBean> observer){
        ClientModule.getInstance().createRequest(INetService.class)
                .getWebInfo(id)
                .compose(ResponseTransformer.handleResult_mvc())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(observer);
    }

}
