/*
 * Chains two requests in one Rx stream. getOSSUploadUrl asks for an upload URL for the file's
 * suffix and content type, sending the stored session id. upLoadFile then PUTs the file to that
 * URL, and the observer receives the first request's bean, not the PUT's answer. Failures of the
 * PUT step are mapped to ApiException by HttpResponseFunc, and threading comes from
 * SchedulerProvider.
 */
package com.zh.common.di.module;

import com.zh.common.base.BaseObserver_mvc;
import com.zh.common.base.mvp.BaseImpl;
import com.zh.common.exception.HttpResponseFunc;
import com.zh.common.exception.ResponseTransformer;
import com.zh.common.http.INetService;
import com.zh.common.http.OSSUploadUrlBean;
import com.zh.common.schedulers.SchedulerProvider;
import com.zh.common.utils.SpUtil;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Uploads a file: asks the server for a signed upload URL, PUTs the file's bytes there, then hands
 * the answer (with its downloadUrl and fileKey) to the observer.
 */
public class FileUploadModule {

    private final ClientModule clientModule;

    public FileUploadModule(ClientModule clientModule) {
        this.clientModule = clientModule;
    }

    /**
     * An image, typed by its extension.
     */
    public void startUploadFile(BaseImpl host, String filePath, BaseObserver_mvc<OSSUploadUrlBean> observer) {
        String suffix = getSuffix(filePath);
        // jpg becomes image/jpeg and other suffixes pass as they are; for example, photo.PNG gives
        // image/png, and a name without a dot gives just image/.
        startUploadFile(host, filePath, "image/" + ("jpg".equals(suffix) ? "jpeg" : suffix), observer);
    }

    public void startUploadFile(BaseImpl host, String filePath, String contentType, BaseObserver_mvc<OSSUploadUrlBean> observer) {
        // Creating the File does not check that it exists; the bytes are read only when the PUT
        // body is written, so a missing file fails at the upload step.
        File file = new File(filePath);
        INetService service = clientModule.createRequest(INetService.class);
        // The session id is read through SpUtil on each call, and the same contentType goes to
        // both requests; map swaps the PUT's answer for the URL bean.
        service.getOSSUploadUrl(getSuffix(filePath), contentType, SpUtil.getStringSF("sessionId"))
                .compose(ResponseTransformer.<OSSUploadUrlBean>handleResult_mvc())
                .flatMap(bean -> service.upLoadFile(contentType, bean.getData().getBussData().getUploadUrl(),
                        RequestBody.create(MediaType.parse(contentType), file))
                        .map(answer -> bean)
                        .onErrorResumeNext(new HttpResponseFunc<>()))
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(observer);
    }

    private static String getSuffix(String filePath) {
        String name = new File(filePath).getName();
        int dot = name.lastIndexOf('.');
        // Only the file name is searched, so dots in folder names are ignored; archive.tar.gz
        // gives gz, and a name without a dot gives an empty suffix.
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase();
    }
}
