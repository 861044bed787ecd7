package com.zh.common.service;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.obtafen.sdk.utils.NoteFileHelperKt;
import com.zh.base.db.table.FileInfo;
import com.zh.common.R;
import com.zh.common.base.BaseConstant;
import com.zh.common.di.module.ClientModule;
import com.zh.common.http.DownloadFileManager;
import com.zh.common.http.INetService;
import com.zh.common.utils.GsonTools;

import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;

/**
 * Runs each queued intent on one worker thread; the service stops itself once the queue is empty,
 * so it needs no explicit stopSelf.
 */
public class UploadNoteService extends IntentService {
    private static final String TAG = "IntentService";
    private static final int NOTIFICATION_ID = 10;

    public UploadNoteService() {
        super("UploadNoteService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("UploadNoteService", "onCreate");
        /**
         * Android 8 以上适配问题
         * 1. 续期startForegroundService
         * 2. 否则异常 android.app.RemoteServiceException$ForegroundServiceDidNotStartInTimeException
         *    Context.startForegroundService() did not then call Service.startForeground()
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channel id passed to the builder below; the channel must exist before the
            // notification is posted, or it is not shown on Android 8+.
            String id = BaseConstant.CHANNEL_ID;
            String name = BaseConstant.CHANNEL_NAME;
            NotificationChannel channel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_LOW);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // If the manager is unavailable, startForeground is skipped, so a caller using
            // startForegroundService can still hit the did-not-start-in-time exception.
            if (manager == null) {
                return;
            }
            manager.createNotificationChannel(channel);
            Notification notification = new NotificationCompat.Builder(this, id).setSmallIcon(R.mipmap.bluetooth).setAutoCancel(true)
                    .setCategory(Notification.CATEGORY_SERVICE).setOngoing(true).setPriority(NotificationCompat.PRIORITY_MAX).build();
            // Must run in onCreate, before any work, so the foreground promise made by
            // startForegroundService is kept within the time limit.
            startForeground(NOTIFICATION_ID, notification);
        }
    }

    /**
     * This method is invoked on the worker thread with a request to process.
     * Only one Intent is processed at a time, but the processing happens on a
     * worker thread that runs independently from other application logic.
     * So, if this code takes a long time, it will hold up other requests to
     * the same IntentService, but it will not hold up anything else.
     * When all requests have been handled, the IntentService stops itself,
     * so you should not call {@link #stopSelf}.
     *
     * @param intent The value passed to {@link
     *               Context#startService(Intent)}.
     *               This may be null if the service is being restarted after
     *               its process has gone away; see
     *               {@link android.app.Service#onStartCommand}
     *               for details.
     */
    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // Intent can be null when the system restarts the service after its process died; then
        // nothing is done.
        if (intent != null) {
            // Any failure, including bad JSON or a file name that does not parse, aborts the whole
            // batch, not just one entry.
            try {
                String jsonData = intent.getStringExtra(BaseConstant.UPLOAD_NOTES_KEY);
                if (!TextUtils.isEmpty(jsonData)) {
                    Log.i(TAG, "onHandleIntent: jsonData = " + jsonData);
                    ArrayList<FileInfo> mNoteList = GsonTools.changeGsonToList(jsonData, FileInfo.class);
                    // Each entry is handled in list order; one entry's exception stops the entries
                    // after it.
                    if (mNoteList != null && mNoteList.size() > 0) {
                        for (FileInfo fileInfo : mNoteList) {
                            downloadNoteFile(fileInfo);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @SuppressLint("CheckResult")
    private void downloadNoteFile(FileInfo fileInfo) {
        if (fileInfo != null) {
            String filePath = fileInfo.getFilePath();
            String fileName = fileInfo.getFileName();
            //同步到本地，还是一个存放笔记的文件夹
            File cacheDir = NoteFileHelperKt.getSyncNotesDir();
            // Expects names shaped "Note-<number>.note", e.g. "Note-1690000000000.note" gives
            // 1690000000000; any other shape makes parseLong throw.
            String time = fileName.replace("Note-", "").replace(".note", "");
            long createTimeStamp = Long.parseLong(time);
            File noteFile = NoteFileHelperKt.genNoteFile(cacheDir, createTimeStamp);
            Log.i(TAG, "downloadNoteFile: noteFile  = " + noteFile.getPath());
            // Lines above already dereference noteFile, so a null result throws before reaching
            // this check.
            if (noteFile == null) {
                return;
            }
            File localFile = new File(noteFile.getPath());
            // An existing local note is never overwritten; only missing files are fetched.
            if (localFile.exists()) {
                //本地已经存在了该文件
                return;
            }
            // Only absolute http or https URLs are downloaded; other paths are silently skipped.
            if (!TextUtils.isEmpty(filePath) && (filePath.startsWith("https://") || filePath.startsWith("http://"))) {
                // The download is asynchronous, so onHandleIntent can return and the service can
                // stop before the file is written. Download errors are ignored.
                ClientModule.getInstance().createRequest(INetService.class).download(filePath)
                        .subscribeOn(Schedulers.io())
                        .subscribe(
                                responseBody -> {
                                    DownloadFileManager downloadFileManager = new DownloadFileManager();
                                    // Written under the server file name in the sync folder, which
                                    // may differ from noteFile's generated name checked above.
                                    downloadFileManager.writeResponseBodyToDisk(responseBody, cacheDir.getPath(), fileName);
                                },
                                throwable -> {
                                }
                        );
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("UploadNoteService", "onDestroy");
    }
}
