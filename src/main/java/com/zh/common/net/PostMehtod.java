/*
 * Sends asynchronous POST requests through one OkHttpClient held by a lazily created shared
 * instance. Each method builds its URL by appending mApi to ClientModule.getBaseUrl(), so mApi
 * must be a relative path. It then attaches a body (form fields read by reflection, Gson JSON, an
 * empty body or a multipart image) and enqueues the call. OkHttp hands the outcome to the caller's
 * Callback on a background thread.
 */
package com.zh.common.net;

import com.zh.common.di.module.ClientModule;
import com.google.gson.Gson;

import java.io.File;
import java.lang.reflect.Field;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostMehtod extends BaseNetMethod {
    private static final String SESSION_ID = "sessionId";

    private static final String TAG = "GAGALIANG_APP";
    private static final String GET_DATA_EXCEPTION = "获取数据异常";
    private static final String METHOD_NAME = "方法名：";

    private static PostMehtod postMethod = null;
    private OkHttpClient client = new OkHttpClient();

    private static final String sessionId="";

    /**
     * Media type for the Gson-serialised bodies sent by headerJsonEnqueue.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * 获取单例对象
     *
     * @return
     */
    public static PostMehtod getInstance() {
        if (postMethod == null) {
            postMethod = new PostMehtod();
        }
        return postMethod;
    }


    //把对象的非空字段转成表单参数
    public RequestBody createFormBody(Object mObject) throws Exception{

        FormBody.Builder formBody = new FormBody.Builder();
        // Only fields declared on the runtime class itself are read, so inherited fields are not
        // sent. A null mObject throws here.
        Class<?> clzss = mObject.getClass();
        Field[] fields = clzss.getDeclaredFields();
        for (Field mField:fields){
            mField.setAccessible(true);
            String name = mField.getName();
            Object value = mField.get(mObject);
            // Null fields are skipped, and so is any field whose name contains serialVersionUID.
            // Other values are turned into text by string concatenation, so an object with name
            // "a", age 3 and note null yields name=a&age=3.
            if (value != null && !name.contains("serialVersionUID")){
                formBody.add(name,value+"");
            }
        }
        return formBody.build();
    }


    /**
     * isNeedHeader is a boxed Boolean, so passing null throws on unboxing before any request is
     * sent.
     */
    public void headerFormEnqueue(String mApi, Boolean isNeedHeader,Object mObject,Callback callback)throws Exception{

        RequestBody requestBody = createFormBody(mObject);
        Request request;
        Request.Builder builder = new Request.Builder();
        if (isNeedHeader) {
            request = builder.url(ClientModule.getBaseUrl()+mApi).
                    addHeader(SESSION_ID, sessionId).
                    post(requestBody).
                    build();
        } else {
            request = builder.url(ClientModule.getBaseUrl()+mApi).post(requestBody).build();
        }
        client.newCall(request).enqueue(callback);

    }

    //post异步请求，对象转为json提交
    public void headerJsonEnqueue(String mApi, Boolean isNeedHeader, Object mObject, Callback callback) {
        Gson gson = new Gson();
        String mJson = gson.toJson(mObject);
        RequestBody requestBody = RequestBody.create(JSON, mJson);
        Request request;
        Request.Builder builder = new Request.Builder();
        if (isNeedHeader) {
            request = builder.url(ClientModule.getBaseUrl()+mApi).
                    addHeader(SESSION_ID, sessionId).
                    post(requestBody).
                    build();
        } else {
            request = builder.url(ClientModule.getBaseUrl()+mApi).post(requestBody).build();
        }
        client.newCall(request).enqueue(callback);
    }

    public void postWithoutParameter(String mApi, Callback callback){
        // OkHttp's post() needs a non-null body, so an empty one with no media type is supplied.
        Request request = new Request.Builder().url(ClientModule.getBaseUrl()+mApi).post(RequestBody.create(null, "")).build();
        client.newCall(request).enqueue(callback);
    }
    public void postImg(String mApi, String token,File file,String fileName,Callback callback){
        RequestBody fileBody = RequestBody.create(MediaType.parse("image/jpg"),file);
        // Builds a multipart form with a token text part and the file under the field name file,
        // declared as image/jpg whatever the file holds. No sessionId header is added.
        RequestBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM).
                addFormDataPart("token",token).addFormDataPart("file",fileName,fileBody).build();
        Request request = new Request.Builder().url(ClientModule.getBaseUrl()+mApi).post(requestBody).build();
        client.newCall(request).enqueue(callback);
    }
}
