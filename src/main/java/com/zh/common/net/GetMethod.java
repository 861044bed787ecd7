package com.zh.common.net;

import com.zh.common.di.module.ClientModule;

import java.io.IOException;
import java.util.List;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class GetMethod extends BaseNetMethod
{

    private static final String SESSION_ID = "sessionId";
    /**
     * Always the empty string in this class, so requests with the header send an empty sessionId.
     */
    String sessionId = "";

    private static final String TAG = "GAGALIANG_APP";
    private static final String GET_DATA_EXCEPTION = "获取数据异常";
    private static final String METHOD_NAME = "方法名：";

    private OkHttpClient client = new OkHttpClient();

    private static GetMethod getMethod = null;

    /**
     * Lazy singleton with no synchronization; concurrent first calls may create two instances.
     */
    public static GetMethod getInstance()
    {
        if (getMethod == null)
        {
            getMethod = new GetMethod();
        }
        return getMethod;
    }

    /**
     * 路径header传参数*个--- get同步请求
     * @param mPathList
     * @param mApi
     * @param mMethodName
     * @return
     * @throws IOException
     */
    public String headerPathListExecute(List<String> mPathList,String mApi,String mMethodName)throws IOException{
        // Joins segments with slashes, e.g. api plus a and b gives api/a/b; an empty list leaves
        // the URL unchanged.
        String mUrl = mApi;
        for (String pathlist:mPathList) {
            mUrl=mUrl+"/"+pathlist;
        }
        return getGetExecuteResponseData(mUrl, mMethodName, true);
    }

    /**
     * 路径header传参2个--- get同步请求
     * @param m1UrlApi
     * @param m2UrlApi
     * @param mApi
     * @param mMethodName
     * @return
     */
    public String header2PathExecute(String m1UrlApi,String m2UrlApi,String mApi,String mMethodName)throws Exception{
        String mUrlApi = m1UrlApi+"/" + m2UrlApi;
        return getGetExecuteResponseData(mApi + "/" + mUrlApi, mMethodName, true);
    }

    /**
     * 路径header传参1个--- get同步请求
     * @param mUrlApi
     * @param mApi
     * @param mMethodName
     * @return
     */
    public String headerPathExecute(String mUrlApi,String mApi,String mMethodName)throws Exception{
        return getGetExecuteResponseData(mApi + "/" + mUrlApi, mMethodName, true);
    }


    /**
     * 非路径header传参--- get同步请求
     *
     * @param mApi
     * @param mMethodName
     * @return
     */
    public String headerExecute(String mApi, String mMethodName) throws IOException {
        return getGetExecuteResponseData(mApi, mMethodName, true);
    }
    /**
     * 路径传正常参--- get同步请求
     *
     * @param mApi
     * @param mMethodName
     * @return
     */
    public String  pathExecute(String mApi, String mUrlApi, String mMethodName) throws IOException {
        return getGetExecuteResponseData(mApi + "/" + mUrlApi, mMethodName,false);
    }

    /**
     * 非路径正常参--- get同步请求
     *
     * @param mApi
     * @param mMethodName
     * @return
     */
    public String apiExecute(String mApi, String mMethodName) throws IOException {
        return getGetExecuteResponseData(mApi, mMethodName,false);
    }


    /**
     * Blocking call, so it must not run on the main thread; mApi must be an absolute URL here.
     */
    public String getGetExecuteResponseData(String mApi, String mMethodName, boolean isNeedHeader) throws IOException {
        Request request;
        Request.Builder builder = new Request.Builder();
        if (isNeedHeader) {
            request = builder.url(mApi).get().addHeader(SESSION_ID, sessionId).build();
        } else {
            request = builder.url(mApi).get().build();
        }
        Response response = client.newCall(request).execute();
        // The body is read before the status check, which consumes and closes it even when an
        // error is thrown.
        String responseData = response.body().string();
        if (!response.isSuccessful()) {
            // Status failures surface as IOException with the method name and response text in the
            // message.
            throw new IOException(TAG+METHOD_NAME+mMethodName+response);
        }
        return responseData;
    }

    /**
     * 保存调用的方法区分tag用---get异步请求
     * 路径参数---集合
     * @param mHeaderPathList
     * @param mAPi
     * @param callback
     */
    public void headerPathListEnqueue(List<String> mHeaderPathList,String mAPi,Callback callback){
        String mUrl = mAPi;
        for (String headerPathList:mHeaderPathList) {
            mUrl=mUrl+"/"+headerPathList;
        }
        getGetEnqueueResponseData(mUrl,true, callback);
    }


    /**
     * 路径参数----2个
     * @param mHeaderPathApi
     * @param mHeaderPath2Api
     * @param mAPi
     * @param callback
     */
    public void header2PathEnqueue(String mHeaderPathApi,String mHeaderPath2Api,String mAPi,Callback callback){
        String mUrl = mAPi+"/" + mHeaderPathApi+"/"+mHeaderPath2Api;
        getGetEnqueueResponseData(mUrl,true, callback);
    }


    /**
     * 路径参数----1个
     * @param mHeaderPathApi
     * @param mAPi
     * @param callback
     */
    public void headerPathEnqueue(String mHeaderPathApi,String mAPi,Callback callback){
        String mUrl = mAPi+"/" + mHeaderPathApi;
        getGetEnqueueResponseData(mUrl,true, callback);
    }

    /**
     * 非路径header传参---get异步请求
     * @param mApi
     * @param callback
     */
    public void headerEnqueue(String mApi, Callback callback) {
        getGetEnqueueResponseData(mApi, true, callback);
    }

    /**
     * 正常路径参数---get异步请求
     * @param mApi
     * @param mUrlApi
     * @param callback
     */
    public void pathEnqueue(String mApi,String mUrlApi, Callback callback) {
        // Same order as pathExecute: mApi, then mUrlApi.
        String mUrl = mApi + "/" + mUrlApi;
        getGetEnqueueResponseData(mUrl, false, callback);
    }


    public void getGetEnqueueResponseData(String mApi, boolean isNeedHeader, Callback callback){
        Request request;
        Request.Builder builder = new Request.Builder();
        if (isNeedHeader) {
            // Async requests prefix the notes.baseUrl server, so mApi must be a relative path, unlike the
            // synchronous ones.
            request = builder.url(ClientModule.getBaseUrl()+mApi).get().addHeader(SESSION_ID,sessionId).build();
        } else {
            request = builder.url(ClientModule.getBaseUrl()+mApi).get().build();
        }
        client.newCall(request).enqueue(callback);
    }

}
