/*
 * Activity base that lets a subclass take a photo or pick one from the gallery, crops it square
 * and uploads the result. takePhoto and takeGallery ask for permissions through RxPermissions and
 * start the camera or picker. onActivityResult routes each result by request code into PhotoUtils'
 * crop screen, and the crop result is decoded, uploaded through FileUploadModule and announced to
 * the media scanner. imageUri and cropImageUri carry state between these steps and are saved
 * across recreation. A successful upload with a non-empty file key is handed to the subclass's
 * getUploadBean.
 */
package com.zh.common.base.mvp;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.luck.picture.lib.permissions.RxPermissions;
import com.zh.common.base.BaseObserver_mvc;
import com.zh.common.camera.PhotoUtils;
import com.zh.common.di.module.ClientModule;
import com.zh.common.di.module.FileUploadModule;
import com.zh.common.exception.ApiException;
import com.zh.common.http.OSSUploadUrlBean;
import com.zh.common.utils.ToastUtils;

import java.io.File;

/**
 * 选择照片拍摄
 */
public abstract class BasePhotoActivity extends BaseActivity{
    /**
     * 请求相册
     */
    private static final int REQUEST_CODE_GALLERY = 0x0A0;
    /**
     * 请求拍照
     */
    private static final int REQUEST_CODE_CAMERA = 0x0A1;
    /**
     * 请求裁剪
     */
    private static final int REQUEST_CODE_CROP = 0x0A2;
    private Uri imageUri;
    /**
     * Both file names are fixed when the activity instance is created, from the external storage
     * root and the current time in milliseconds, so every photo and crop in one instance reuses
     * the same two paths.
     */
    private File photographedFile = new File(Environment.getExternalStorageDirectory().getPath()+"/IMG_"+ System.currentTimeMillis() + ".jpg");
    private File cropFile = new File(Environment.getExternalStorageDirectory().getPath()+"/IMG_"+ System.currentTimeMillis() + "_crop.jpg" );
    /**
     * 裁剪后uri
     */
    private Uri cropImageUri;

    //照片上传
    private FileUploadModule fileUploadModule;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // fileUpload relies on this module, which is created once per activity instance, so no
        // upload can start before onCreate.
        fileUploadModule = new FileUploadModule(ClientModule.getInstance());
        // After a recreation the camera and crop results still need the Uris they were started with.
        if (savedInstanceState != null) {
            imageUri = savedInstanceState.getParcelable("imageUri");
            cropImageUri = savedInstanceState.getParcelable("cropImageUri");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("imageUri", imageUri);
        outState.putParcelable("cropImageUri", cropImageUri);
    }
    @SuppressLint("CheckResult")
    protected void takePhoto(){
        // The single Boolean is true only when both camera and storage access are granted; denying
        // either one shows the not-authorised toast.
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(aBoolean -> {
                    if(aBoolean){
                        if(hasSdcard()){
                            // The file Uri is replaced on N and later by a FileProvider content
                            // Uri, because the camera app writes to it and file Uris cannot be
                            // shared with other apps there. The authority getPackageName() +
                            // ".fileprovider" must match a provider declared for the app.
                            imageUri = Uri.fromFile(photographedFile);
                            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                                //通过FileProvider创建一个content类型的Uri
                                imageUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photographedFile);
                            }
                            PhotoUtils.takePicture(this, imageUri, REQUEST_CODE_CAMERA);
                        }else{
                            Toast.makeText(this,"设备没有SD卡",Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        Toast.makeText(this,"您未授权",Toast.LENGTH_LONG).show();
                    }
                });
    }

    protected void takeGallery(){
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(aBoolean -> {
                    if(aBoolean){
                        PhotoUtils.openPic(this, REQUEST_CODE_GALLERY);
                    }else{
                        Toast.makeText(this,"您未授权",Toast.LENGTH_LONG).show();
                    }
                });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bitmap bitmap;
        // Camera and gallery photos are both cropped at a 1:1 aspect ratio with a 480 by 480
        // output.
        int outputX = 480;
        int outputY = 480;
        // Cancelled or failed results are ignored, so imageUri and cropImageUri keep their last
        // values.
        if(resultCode == RESULT_OK){
            switch (requestCode){
                case REQUEST_CODE_CAMERA:  //调用相机后返回
                    // The camera wrote into photographedFile through imageUri, which now becomes
                    // the crop input; the crop output goes to cropFile as a plain file Uri.
                    cropImageUri = Uri.fromFile(cropFile);
                    PhotoUtils.cropImageUri(this, imageUri, cropImageUri, 1, 1, outputX, outputY, REQUEST_CODE_CROP);
                    break;
                case REQUEST_CODE_GALLERY: //调用相册后返回
                    if(hasSdcard()){
                        cropImageUri = Uri.fromFile(cropFile);
                        // The gallery returns a content Uri. It is turned into a file path, then
                        // into a file Uri, or a content Uri on N and later, before it goes to the
                        // crop screen; a picture with no local file goes as the gallery gave it.
                        Uri originalUri = data.getData();
                        String path = PhotoUtils.getPath(this, originalUri);
                        Uri newUri = path == null ? originalUri : Uri.fromFile(new File(path));
                        if(path != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                            //通过FileProvider创建一个content类型的Uri
                            newUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(newUri.getPath()));
                        }
                        PhotoUtils.cropImageUri(this, newUri, cropImageUri, 1, 1, outputX,outputY, REQUEST_CODE_CROP);
                    }else{
                        Toast.makeText(this,"设备没有SD卡",Toast.LENGTH_SHORT).show();
                    }
                    break;
                case REQUEST_CODE_CROP:  //调用剪切后返回
                    // The crop result is read back from cropFile's path. A null bitmap skips the
                    // upload, but the scan broadcast below still runs.
                    bitmap = PhotoUtils.getBitmapFromUri(cropImageUri.getPath(), this);
                    if(bitmap != null){
                        Log.i(TAG, "onActivityResult: cropImageUri = "+cropImageUri.getPath());
                        fileUpload(cropImageUri.getPath());
                    }
                    //更新图库信息
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    intent.setData(cropImageUri);
                    sendBroadcast(intent);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 文件上传
     * @param filePath 文件路径
     */
    private void fileUpload(String filePath){
        fileUploadModule.startUploadFile(this, filePath, new BaseObserver_mvc<OSSUploadUrlBean>(this,true){
            @Override
            public void onError(ApiException e) {
                // Upload errors are shown as a toast with the ApiException message, and nothing
                // reaches getUploadBean.
                ToastUtils.showMessage(e.getMessage());
            }

            @Override
            public void onNext(OSSUploadUrlBean uploadBean) {
                if (uploadBean != null && uploadBean.getData() != null) {
                    // A response whose file key is empty is dropped silently; only a non-empty key
                    // reaches getUploadBean.
                    if (TextUtils.isEmpty(uploadBean.getData().getBussData().getFileKey()))
                        return;
                    getUploadBean(uploadBean);
                }
            }
        });
    }

    /**
     * 获取上传后的图片地址
     * @param bean 上传图片的地址
     */
    protected abstract void getUploadBean(OSSUploadUrlBean bean);
    public static boolean hasSdcard(){
        // Only the MEDIA_MOUNTED state counts, so read-only or unmounted storage makes the camera
        // path and the gallery result show the no-SD-card toast.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }
}
