/*
 * Gives callers one entry point per server call. Each method builds the INetService proxy from
 * ClientModule and attaches the session id read from SpUtil under the key sessionId. It passes the
 * Observable through ResponseTransformer.handleResult_mvc and then the scheduler transformer from
 * SchedulerProvider, and subscribes the caller's observer. Nothing is returned, so results and
 * errors reach the caller only through that observer. The session id is read on every call, so a
 * value saved after login is used by the next request.
 */
package com.zh.home.net;

import com.zh.base.db.table.FileInfo;
import com.zh.common.base.BaseObserver_mvc;
import com.zh.common.base.bean.CustomBean;
import com.zh.common.base.bean.NodeUpdateBody;
import com.zh.common.base.bean.ReqNodeBody;
import com.zh.common.base.bean.SpaceInfoBean;
import com.zh.common.base.bean.UserSpaceSizeBean;
import com.zh.common.di.module.ClientModule;
import com.zh.common.exception.ResponseTransformer;
import com.zh.common.schedulers.SchedulerProvider;
import com.zh.common.utils.SpUtil;
import com.zh.home.net.request.SpaceInfoBody;
import com.zh.home.net.request.UserMsgBean;

import java.util.List;

public class RequestManager {
    private static volatile RequestManager requestManager;

    /**
     * Creates the instance on the first call and returns that same object afterward. The class
     * keeps no other state.
     */
    public static RequestManager getInstance() {
        if (requestManager == null) {
            requestManager = new RequestManager();
        }
        return requestManager;
    }

    public void spaceInfo(SpaceInfoBody spaceInfoBody, BaseObserver_mvc<SpaceInfoBean> observer) {
        // A Retrofit Observable sends no request until it is subscribed, so the final subscribe is
        // what starts the call.
        ClientModule.getInstance().createRequest(INetService.class).spaceInfo(SpUtil.getStringSF("sessionId"), spaceInfoBody)
                .compose(ResponseTransformer.handleResult_mvc())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(observer);
    }

    /**
     * Same pipeline as above, but with no request body, and it calls the list endpoint instead of
     * the paged one.
     */
    public void spaceInfo(BaseObserver_mvc<SpaceInfoBean> observer) {
        ClientModule.getInstance().createRequest(INetService.class).spaceInfo(SpUtil.getStringSF("sessionId"))
                .compose(ResponseTransformer.handleResult_mvc())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(observer);
    }


    /**
     * The whole list of FileInfo records is sent as the request body.
     */
    public void insertSpaceInfo(List<FileInfo> fileInfos, BaseObserver_mvc<SpaceInfoBean> observer) {
        ClientModule.getInstance().createRequest(INetService.class).insertSpaceInfo(SpUtil.getStringSF("sessionId"), fileInfos)
                .compose(ResponseTransformer.handleResult_mvc())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(observer);
    }




    public void userSpaceSize(BaseObserver_mvc<UserSpaceSizeBean> observer) {
        ClientModule.getInstance().createRequest(INetService.class).userSpaceSize(SpUtil.getStringSF("sessionId"))
                .compose(ResponseTransformer.handleResult_mvc())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(observer);
    }

    public void updateSpaceInfo(List<ReqNodeBody> reqNodeBody, BaseObserver_mvc<CustomBean> observer) {
        ClientModule.getInstance().createRequest(INetService.class).updateSpaceInfo(SpUtil.getStringSF("sessionId"), reqNodeBody)
                .compose(ResponseTransformer.handleResult_mvc())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(observer);
    }

    /**
     * id is passed through unchanged as the "id" query parameter of the delete call.
     */
    public void deleteSpaceInfo(String id, BaseObserver_mvc<CustomBean> observer) {
        ClientModule.getInstance().createRequest(INetService.class).deleteSpaceInfo(SpUtil.getStringSF("sessionId"), id)
                .compose(ResponseTransformer.handleResult_mvc())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(observer);
    }



    /**
     * Like updateSpaceInfo, but posts NodeUpdateBody items to the userUpdateSpace path.
     */
    public void userUpdateSpace(List<NodeUpdateBody> nodeInfoList, BaseObserver_mvc<CustomBean> observer) {
        ClientModule.getInstance().createRequest(INetService.class).userUpdateSpace(SpUtil.getStringSF("sessionId"), nodeInfoList)
                .compose(ResponseTransformer.handleResult_mvc())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(observer);
    }

    /**
     * Reads user details with a GET, and the observer receives a UserMsgBean.
     */
    public void userMsg(BaseObserver_mvc<UserMsgBean> observer) {
        ClientModule.getInstance().createRequest(INetService.class).userMsg(SpUtil.getStringSF("sessionId"))
                .compose(ResponseTransformer.handleResult_mvc())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(observer);
    }

}
