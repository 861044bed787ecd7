/*
 * Turns a saved note into a video. initData derives the stroke-file timestamp and, once the board
 * is laid out, sets it up, replays the strokes and starts recording. The board calls back into
 * drawFinish through ISaveFileToDb, which stops recording and, in the stop callback, uploads the
 * file. The result is then written into the note's database row before the screen finishes with
 * RESULT_OK. A missing note, name or video file closes the screen early without a result.
 */
package com.zh.home.ui;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obtafen.sdk.bean.BleBoardType;
import com.obtafen.sdk.bean.NoteDescription;
import com.obtafen.sdk.widget.BoardView;
import com.obtafen.sdk.widget.ISaveFileToDb;
import com.zh.base.db.engine.FileInfoDbEngine;
import com.zh.base.db.table.FileInfo;
import com.zh.common.base.BaseObserver_mvc;
import com.zh.common.base.mvp.BaseActivity;
import com.zh.common.di.module.ClientModule;
import com.zh.common.di.module.FileUploadModule;
import com.zh.common.exception.ApiException;
import com.zh.common.http.OSSUploadUrlBean;
import com.zh.common.utils.FileTools;
import com.zh.common.utils.ToastUtils;
import com.zh.home.R;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/**
 * 生成视频: replays the strokes of the note passed as FILE_INFO on a BoardView while the board
 * records itself, then uploads the video and stores it on the note as DrawingActivity does
 * (videoPath, fileType "1", video size, fileState "0"; the local path when the upload fails), and
 * returns RESULT_OK.
 */
@Route(path = "/home/generate_video")
public class GenerateVideoActivity extends BaseActivity implements ISaveFileToDb {

    private BoardView boardView;
    private FileInfo mFileInfo;

    @Override
    protected int setLayoutResID() {
        return R.layout.activity_home_generate_video;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // May be null when the intent lacks the extra; initData checks for that before any use.
        mFileInfo = getIntent().getParcelableExtra("FILE_INFO");
        boardView = findViewById(R.id.boardView);
    }

    @Override
    protected void initData() {
        if (mFileInfo == null || TextUtils.isEmpty(mFileInfo.getFileName())) {
            // The name is needed below to derive the timestamp, so nothing can proceed without it.
            finish();
            return;
        }
        // Note files are named "Note-<millis>.note"; the millis name the note's stroke file.
        long timeStamp = Long.parseLong(mFileInfo.getFileName().replace("Note-", "").replace(".note", ""));
        // The offline flag is true only when isOfflineNote equals "y" exactly; null or any other
        // value gives false.
        NoteDescription noteDescription = new NoteDescription(timeStamp, TextUtils.equals(mFileInfo.getIsOfflineNote(), "y"));
        // The board must be measured before setup makes its bitmap.
        boardView.post(() -> {
            // Passing this activity as the ISaveFileToDb callback is what routes drawFinish back
            // here.
            boardView.setup(BleBoardType.A5, noteDescription, this);
            boardView.playCurNote(noteDescription, true);
            boardView.startRecord(false);
        });
    }

    @Override
    public void saveDb(@NotNull File noteFile, @NotNull String drawType) {
    }

    /** The replay has drawn the whole note: the recording stops and the video is stored. */
    @Override
    public void drawFinish() {
        // The callback runs once recording has stopped, and it returns null because its type
        // requires a return value.
        boardView.stopRecord(() -> {
            File videoFile = boardView.getVideoFile();
            // Skips the upload when the screen is already closing or when no video file was
            // written, and closes without setting a result.
            if (isFinishing() || videoFile == null || !videoFile.exists()) {
                ToastUtils.showMessage(getString(R.string.home_video_failed));
                finish();
            } else {
                uploadVideo(videoFile);
            }
            return null;
        });
    }

    private void uploadVideo(File videoFile) {
        showProgressDialog(getString(R.string.home_video_title));
        new FileUploadModule(ClientModule.getInstance()).startUploadFile(this, videoFile.getPath(), "video/mpeg4",
                new BaseObserver_mvc<OSSUploadUrlBean>(this, true) {
                    @Override
                    public void onNext(OSSUploadUrlBean bean) {
                        // Each level of the answer is checked. Only a non-empty download URL is
                        // stored; otherwise the local path is kept, so the note still points at
                        // the recorded file.
                        if (bean != null && bean.getData() != null && bean.getData().getBussData() != null
                                && !TextUtils.isEmpty(bean.getData().getBussData().getDownloadUrl())) {
                            updateVideoInfo(videoFile, bean.getData().getBussData().getDownloadUrl());
                        } else {
                            updateVideoInfo(videoFile, videoFile.getPath());
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        // A failed upload is not surfaced as an error: the note gets the local
                        // path and the flow finishes normally.
                        updateVideoInfo(videoFile, videoFile.getPath());
                    }
                });
    }

    /**
     * Writes the same four fields whether the upload worked or not; only videoPath differs between
     * the two outcomes.
     */
    private void updateVideoInfo(File videoFile, String videoPath) {
        mFileInfo.setFileType("1");
        mFileInfo.setVideoPath(videoPath);
        mFileInfo.setVideoFileSize(FileTools.getFileSize(videoFile));
        mFileInfo.setFileState("0");
        FileInfoDbEngine.getInstance(getApplicationContext()).updateFileInfo(mFileInfo);
        // The progress dialog shown in uploadVideo is hidden only here, so every upload outcome
        // must end in this method, and both onNext branches and onError do.
        hideProgressDialog();
        ToastUtils.showMessage(getString(R.string.home_video_success));
        setResult(RESULT_OK);
        finish();
    }
}
