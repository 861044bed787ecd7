/*
 * Declares the Retrofit calls for the space and user endpoints. Each returns an RxJava Observable
 * and sends the caller's session id in a sessionId header, and list payloads are serialized as the
 * request body.
 */
package com.zh.home.net;

import com.zh.base.db.table.FileInfo;
import com.zh.common.base.bean.CustomBean;
import com.zh.common.base.bean.NodeUpdateBody;
import com.zh.common.base.bean.ReqNodeBody;
import com.zh.common.base.bean.SpaceInfoBean;
import com.zh.common.base.bean.UserSpaceSizeBean;
import com.zh.home.net.request.SpaceInfoBody;
import com.zh.home.net.request.UserMsgBean;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface INetService {

    @POST(ApiManager.spaceInfo)
    Observable<SpaceInfoBean> spaceInfo(@Header("sessionId") String sessionId, @Body SpaceInfoBody spaceInfoBody);



    @POST(ApiManager.insertSpaceInfo)
    Observable<SpaceInfoBean> insertSpaceInfo(@Header("sessionId") String sessionId, @Body List<FileInfo> body);



    @POST(ApiManager.updateSpaceInfo)
    Observable<CustomBean> updateSpaceInfo(@Header("sessionId") String sessionId, @Body List<ReqNodeBody> body);




    /**
     * The id is sent as a query parameter on a POST, not in a body.
     */
    @POST(ApiManager.deleteSpaceInfo)
    Observable<CustomBean> deleteSpaceInfo(@Header("sessionId") String sessionId, @Query("id") String id);



    @POST(ApiManager.userUpdateSpace)
    Observable<CustomBean> userUpdateSpace(@Header("sessionId")String sessionId, @Body List<NodeUpdateBody> body);

    /**
     * Overloads spaceInfo with no body, but targets the list path rather than the paged path used
     * by the method above.
     */
    @POST(ApiManager.spaceInfoList)
    Observable<SpaceInfoBean> spaceInfo(@Header("sessionId") String sessionId);

    @GET(ApiManager.userMsg)
    Observable<UserMsgBean> userMsg(@Header("sessionId")String sessionId);

    /**
     * Fetched with GET and carries only the session header.
     */
    @GET(ApiManager.userSpaceSize)
    Observable<UserSpaceSizeBean> userSpaceSize(@Header("sessionId")String sessionId);

}
