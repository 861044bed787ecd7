/*
 * Opens the video player screen for the first of two saved note pages, whose video the shadow
 * media player knows as 60 seconds long. It then taps through play, pause, a seek, the 2.0x speed
 * choice, the next page and back, checking the labels and the player after each step.
 */
package com.solravo.palette.screenpaly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;

import com.solravo.palette.ReadModeTest;
import com.zh.base.db.DbSingletons;
import com.zh.base.db.table.FileInfo;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** D12: a video note's player (its controls driven on Robolectric's media player). */
@RunWith(RobolectricTestRunner.class)
public class ScreenPlayActivityTest {
    Application app;

    /**
     * Resets the database singletons so this test's application opens its own database, and sets
     * the static click state kept by ViewClickUtils and ButterKnife's debouncing listener to fixed
     * values, so clicks from an earlier test do not carry over.
     */
    @Before
    public void setUp() throws Exception {
        DbSingletons.reset();
        app = RuntimeEnvironment.getApplication();
        ReflectionHelpers.setStaticField(com.zh.common.utils.ViewClickUtils.class, "lastClickTime", -500L);
        ReflectionHelpers.setStaticField(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
    }

    /**
     * The 600 ms of looper time before the tap lets the click-interval checks from earlier taps
     * lapse; the idle after runs the work the tap posted.
     */
    static void click(android.app.Activity activity, int id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theVideoPlayerPlaysSeeksChangesSpeedAndPages() throws Exception {
        String video = new File(app.getCacheDir(), "1700000000000.mp4").getPath();
        // Registers a 60 000 ms duration with no preparation delay for that path; the duration
        // becomes the seek bar's maximum.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), new ShadowMediaPlayer.MediaInfo(60_000, 0));
        FileInfo[] rows = ReadModeTest.saveNote(app, 2, video);
        Intent intent = new Intent(app, ScreenPlayActivity.class).putExtra("FILE_INFO", rows[0]);
        ActivityController<ScreenPlayActivity> player = Robolectric.buildActivity(ScreenPlayActivity.class, intent).setup();
        ScreenPlayActivity screen = player.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("1/2", screen.tvPageIndex.getText().toString());
        assertEquals("page 0", screen.tvTitle.getText().toString());
        assertEquals(60_000, screen.seekBar.getMax());

        click(screen, com.solravo.palette.R.id.ivPlay);
        MediaPlayer mp = ReflectionHelpers.getField(screen, "mPlayer");
        assertTrue(mp.isPlaying());
        // Two seconds of looper time with the player running should move the seek bar at least
        // 1500 ms, and the time label ends with the full length, 01:00.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(screen.seekBar.getProgress() >= 1500);
        assertTrue(screen.tvPlayTime.getText().toString(), screen.tvPlayTime.getText().toString().endsWith("/01:00"));

        click(screen, com.solravo.palette.R.id.ivPlay);
        assertFalse(mp.isPlaying());
        // The seek bar's listener is called directly with fromUser set, as a drag would do; 30 000
        // ms shows as 00:30 and the paused player moves there.
        shadowOf(screen.seekBar).getOnSeekBarChangeListener().onProgressChanged(screen.seekBar, 30_000, true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(30_000, mp.getCurrentPosition());
        assertEquals("00:30/01:00", screen.tvPlayTime.getText().toString());

        click(screen, com.solravo.palette.R.id.tvSpeed);
        ShadowDialog.getLatestDialog().findViewById(com.zh.common.R.id.btnSpeed2).performClick();
        assertEquals("2.0x", screen.tvSpeed.getText().toString());

        click(screen, com.solravo.palette.R.id.ivNext);
        assertEquals("2/2", screen.tvPageIndex.getText().toString());
        assertEquals("page 1", screen.tvTitle.getText().toString());
        click(screen, com.solravo.palette.R.id.ivBack);
        assertTrue(screen.isFinishing());
        player.pause().stop().destroy();
    }
}
