/*
 * Collects the video pages of the note that the injected FileInfo belongs to, shows them in a
 * horizontally snapping RecyclerView and drives one reused MediaPlayer for the current page.
 * initData reads the pages from the database and calls showPage. showPage updates the title,
 * counter and arrows and passes the video path to preparePlayer, whose prepared callback sets up
 * the seek bar. play, pause and the progress runnable keep the button, seek bar and time text in
 * step. The click handler, the player callbacks and the adapter's surface callbacks all share the
 * current index, the prepared flag and the current surface.
 */
package com.solravo.palette.screenpaly;

import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.solravo.palette.R;
import com.solravo.palette.R2;
import com.zh.base.db.engine.FileInfoDbEngine;
import com.zh.base.db.table.FileInfo;
import com.zh.common.base.mvp.BaseActivity;
import com.zh.common.utils.ToastUtils;
import com.zh.common.widget.PlaySpeedDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Plays the recorded video of a note page (FILE_INFO, a row whose videoPath is a local mp4 or a
 * download URL): play and pause, the seek bar with elapsed/total time, the replay speed dialog,
 * and the previous and next page of the same note that have a video.
 */
@Route(path = "/palette/screenplay")
public class ScreenPlayActivity extends BaseActivity {

    /**
     * Set by the ARouter injector from the "FILE_INFO" extra; when it is null the page list stays
     * empty and nothing plays.
     */
    @Autowired(name = "FILE_INFO")
    FileInfo mFileInfo;

    @BindView(R2.id.ivBack)
    ImageView ivBack;
    @BindView(R2.id.tvTitle)
    TextView tvTitle;
    @BindView(R2.id.tvOperation)
    TextView tvOperation;
    @BindView(R2.id.ivOperation)
    ImageView ivOperation;
    @BindView(R2.id.ivPre)
    ImageView ivPre;
    @BindView(R2.id.tvPageIndex)
    TextView tvPageIndex;
    @BindView(R2.id.ivNext)
    ImageView ivNext;
    @BindView(R2.id.rlayCreateOrRead)
    RelativeLayout rlayCreateOrRead;
    @BindView(R2.id.ivPlay)
    ImageView ivPlay;
    @BindView(R2.id.seekBar)
    SeekBar seekBar;
    @BindView(R2.id.tvPlayTime)
    TextView tvPlayTime;
    @BindView(R2.id.rlayPlayOperation)
    RelativeLayout rlayPlayOperation;
    @BindView(R2.id.tvSpeed)
    TextView tvSpeed;
    @BindView(R2.id.rlvVideoPaly)
    RecyclerView rlvVideoPaly;

    /**
     * Pages with a non-empty video path: the head page first, then its children in query order,
     * with the opened page put in front if it was not found among them.
     */
    private final List<FileInfo> mVideoList = new ArrayList<>();
    /**
     * Index of the shown page in mVideoList; ViewHolder.surfaceCreated compares against it to
     * decide which surface gets the player.
     */
    private int mCurIndex = 0;
    private MediaPlayer mPlayer;
    /**
     * True only from onPrepared until the next reset or error; play, seeking and the progress
     * runnable all check it, since MediaPlayer only accepts start and seekTo once prepared.
     */
    private boolean isPrepared = false;
    private float currentSpeed = 1.0f;
    private PlaySpeedDialog playSpeedDialog;
    /**
     * Kept so that a player prepared after the surface appeared can still be given a display.
     */
    private SurfaceHolder mSurfaceHolder;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Reposts itself every 200 ms only while the player is playing, so it stops by itself after
     * pause or completion.
     */
    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (null != mPlayer && isPrepared && mPlayer.isPlaying()) {
                showProgress(mPlayer.getCurrentPosition());
                mHandler.postDelayed(this, 200);
            }
        }
    };

    @Override
    protected int setLayoutResID() {
        return R.layout.activity_screen_play;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ivOperation.setVisibility(View.GONE);
        tvOperation.setVisibility(View.GONE);
        rlvVideoPaly.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        new PagerSnapHelper().attachToRecyclerView(rlvVideoPaly);
        rlvVideoPaly.setAdapter(new VideoAdapter());
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // showProgress calls setProgress, which fires this listener with fromUser false;
                // without the check, every progress tick would seek the player onto itself.
                if (fromUser && null != mPlayer && isPrepared) {
                    mPlayer.seekTo(progress);
                    showProgress(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    @Override
    protected void initData() {
        mVideoList.clear();
        if (null != mFileInfo) {
            // The note's pages hang off the first page by parentId; the first page has none.
            String groupId = TextUtils.isEmpty(mFileInfo.getParentId()) ? mFileInfo.getUuid() : mFileInfo.getParentId();
            FileInfoDbEngine engine = FileInfoDbEngine.getInstance(getApplicationContext());
            List<FileInfo> pages = new ArrayList<>();
            // Finds the head page by uuid with a full table scan, then adds its children by
            // parentId. Example: opening a child whose parentId is "A" gives groupId "A", so the
            // list holds page A and every row whose parentId is "A".
            for (FileInfo fileInfo : engine.queryAll()) {
                if (TextUtils.equals(fileInfo.getUuid(), groupId)) {
                    pages.add(fileInfo);
                }
            }
            // An empty groupId means the opened row has neither a parentId nor a uuid, so no
            // children are looked up.
            if (!TextUtils.isEmpty(groupId)) {
                pages.addAll(engine.queryByParentId(groupId));
            }
            for (FileInfo page : pages) {
                if (!TextUtils.isEmpty(page.getVideoPath())) {
                    mVideoList.add(page);
                }
            }
            // Finds the opened page by fileName; -1 marks not found, for instance when the opened
            // row has no video path and was filtered out above.
            mCurIndex = -1;
            for (int i = 0; i < mVideoList.size(); i++) {
                if (TextUtils.equals(mVideoList.get(i).getFileName(), mFileInfo.getFileName())) {
                    mCurIndex = i;
                    break;
                }
            }
            if (mCurIndex < 0) {
                mVideoList.add(0, mFileInfo);
                mCurIndex = 0;
            }
        }
        // The adapter is told first, so that scrollToPosition in showPage targets items that
        // exist.
        rlvVideoPaly.getAdapter().notifyDataSetChanged();
        if (!mVideoList.isEmpty()) {
            showPage(mCurIndex);
        }
    }

    void onViewClicked(View v) {
        int id = v.getId();
        if (id == R.id.ivBack) {
            finish();
        } else if (id == R.id.ivPlay) {
            // A playing, prepared player pauses; in any other state the handler calls play, which
            // returns early until the video is prepared.
            if (null != mPlayer && isPrepared && mPlayer.isPlaying()) {
                pause();
            } else {
                play();
            }
        } else if (id == R.id.ivPre) {
            if (mCurIndex > 0) {
                showPage(mCurIndex - 1);
            }
        } else if (id == R.id.ivNext) {
            if (mCurIndex < mVideoList.size() - 1) {
                showPage(mCurIndex + 1);
            }
        } else if (id == R.id.tvSpeed) {
            doSpeed();
        }
    }

    /**
     * Example: index 1 of 4 pages shows "2/4" with both arrows enabled. The player is prepared
     * again on every call, even for the page already shown.
     */
    private void showPage(int index) {
        mCurIndex = index;
        FileInfo fileInfo = mVideoList.get(index);
        tvTitle.setText(fileInfo.getFileNick());
        tvPageIndex.setText((index + 1) + "/" + mVideoList.size());
        ivPre.setEnabled(index > 0);
        ivNext.setEnabled(index < mVideoList.size() - 1);
        rlvVideoPaly.scrollToPosition(index);
        preparePlayer(fileInfo.getVideoPath());
    }

    private void preparePlayer(String videoPath) {
        // Stops progress updates and clears the controls first, so nothing from the previous video
        // shows while the new one prepares.
        mHandler.removeCallbacks(progressRunnable);
        isPrepared = false;
        ivPlay.setImageResource(R.drawable.palette_ic_play);
        seekBar.setProgress(0);
        seekBar.setMax(0);
        tvPlayTime.setText(formatTime(0) + "/" + formatTime(0));
        // The player and its three listeners are created once; later calls reset the player to the
        // idle state, which setDataSource requires.
        if (null == mPlayer) {
            mPlayer = new MediaPlayer();
            mPlayer.setOnPreparedListener(mp -> {
                isPrepared = true;
                seekBar.setMax(mp.getDuration());
                showProgress(0);
            });
            mPlayer.setOnCompletionListener(mp -> {
                mHandler.removeCallbacks(progressRunnable);
                ivPlay.setImageResource(R.drawable.palette_ic_play);
                showProgress(seekBar.getMax());
            });
            mPlayer.setOnErrorListener((mp, what, extra) -> {
                isPrepared = false;
                ToastUtils.showMessage(getString(R.string.palette_video_error));
                // Returning true marks the error as handled, so MediaPlayer does not go on to call
                // the completion listener.
                return true;
            });
        } else {
            mPlayer.reset();
        }
        try {
            mPlayer.setDataSource(videoPath);
            // Attaches the current surface if one already exists; otherwise surfaceCreated
            // attaches it later.
            if (null != mSurfaceHolder) {
                mPlayer.setDisplay(mSurfaceHolder);
            }
            mPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showMessage(getString(R.string.palette_video_error));
        }
    }

    private void play() {
        if (null == mPlayer || !isPrepared) {
            return;
        }
        mPlayer.start();
        // Speed is applied after start because applySpeed acts only on a playing player.
        applySpeed();
        ivPlay.setImageResource(R.drawable.palette_ic_pause);
        // Removing before posting means repeated play taps never run two progress chains.
        mHandler.removeCallbacks(progressRunnable);
        mHandler.post(progressRunnable);
    }

    private void pause() {
        if (null != mPlayer && isPrepared && mPlayer.isPlaying()) {
            mPlayer.pause();
        }
        mHandler.removeCallbacks(progressRunnable);
        ivPlay.setImageResource(R.drawable.palette_ic_play);
    }

    /** A speed set while paused is applied at the next start, since setting one starts playback. */
    private void applySpeed() {
        if (null != mPlayer && isPrepared && mPlayer.isPlaying()) {
            try {
                mPlayer.setPlaybackParams(new PlaybackParams().setSpeed(currentSpeed));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void doSpeed() {
        if (null == playSpeedDialog) {
            playSpeedDialog = new PlaySpeedDialog(getContext(), R.style.Dialog, speedIndex -> {
                // The same buttons as the board replay: 0.5, 0.75, 1, 1.25, 1.5 and 2 times.
                currentSpeed = speedIndex == 5 ? 2.0f : 0.5f + speedIndex * 0.25f;
                // With the formula above, index 3 gives 0.5 + 3 × 0.25 = 1.25, shown as "1.25x".
                // Index 5 needs its own case because the formula would give 1.75.
                tvSpeed.setText(currentSpeed + "x");
                applySpeed();
            });
        }
        playSpeedDialog.show();
    }

    private void showProgress(int position) {
        seekBar.setProgress(position);
        tvPlayTime.setText(formatTime(position) + "/" + formatTime(seekBar.getMax()));
    }

    private String formatTime(int ms) {
        // Integer division drops the milliseconds, and minutes are not folded into hours: 125000
        // ms gives "02:05" and 3725000 ms gives "62:05".
        int seconds = ms / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    @Override
    protected void onPause() {
        super.onPause();
        pause();
    }

    @Override
    protected void onDestroy() {
        // The runnable is removed before release so no tick reaches a released player; setting
        // mPlayer to null makes later checks treat it as absent.
        mHandler.removeCallbacks(progressRunnable);
        if (null != mPlayer) {
            mPlayer.release();
            mPlayer = null;
        }
        super.onDestroy();
    }

    /** One surface per video page; the current page's surface shows the player. */
    private class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_palette_video, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // surfaceCreated compares this bound position with mCurIndex; a recycled holder gets
            // its new position here.
            holder.position = position;
        }

        @Override
        public int getItemCount() {
            return mVideoList.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder implements SurfaceHolder.Callback {
            int position;

            ViewHolder(@NonNull View itemView) {
                super(itemView);
                SurfaceView surfaceView = itemView.findViewById(R.id.svVideo);
                surfaceView.getHolder().addCallback(this);
            }

            @Override
            public void surfaceCreated(@NonNull SurfaceHolder holder) {
                // Only the current page's surface takes the player; surfaces of neighbouring pages
                // stay empty.
                if (position == mCurIndex) {
                    mSurfaceHolder = holder;
                    if (null != mPlayer) {
                        mPlayer.setDisplay(holder);
                    }
                }
            }

            @Override
            public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
                // Compares by identity so that a neighbour's surface going away does not detach
                // the current one; afterwards the player has no display until a new surface is
                // created.
                if (holder == mSurfaceHolder) {
                    mSurfaceHolder = null;
                    if (null != mPlayer) {
                        mPlayer.setDisplay(null);
                    }
                }
            }
        }
    }
}
