/*
 * Retrofit service declaration for the cloud-space node calls, the object-storage upload URL
 * lookup, a streamed download and a direct file upload. Each method returns an RxJava Observable,
 * and the session is passed per call as a sessionId header or query parameter.
 */
package com.zh.common.http;

import com.zh.base.db.table.FileInfo;
import com.zh.common.base.bean.CustomBean;
import com.zh.common.base.bean.ReqNodeBody;
import com.zh.common.base.bean.SpaceInfoBean;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface INetService {

    @POST(ApiManager.spaceInfoList)
    Observable<SpaceInfoBean> spaceInfo(@Header("sessionId") String sessionId);

    @POST(ApiManager.insertSpaceInfo)
    Observable<SpaceInfoBean> insertSpaceInfo(@Header("sessionId") String sessionId,
                                              @Body List<FileInfo> map);

    @POST(ApiManager.updateSpaceInfo)
    Observable<CustomBean> updateSpaceInfo(@Header("sessionId") String sessionId,
                                           @Body List<ReqNodeBody> nodes);

    /**
     * The leading slash makes Retrofit resolve this path from the host root, dropping any path
     * segment of the base URL, unlike the relative ApiManager paths.
     */
    @GET("/api/base/app/getOSSUploadUrl/{suffix}")
    Observable<OSSUploadUrlBean> getOSSUploadUrl(@Path("suffix") String suffix,
                                                 @Query("contentType") String contentType,
                                                 @Query("sessionId") String sessionId);


    @Streaming
    @GET
    Observable<ResponseBody> download(@Url String url);

    /**
     * 上传文件
     *
     * @param contentType 文件类型
     * @param cloudUrl    上传路径
     * @param body        文件
     * @return
     */
    @PUT
    Observable<String> upLoadFile(@Header("Content-Type") String contentType,
                                  @Url String cloudUrl,
                                  @Body RequestBody body);

}
