/*
 * Runs HomeFragment inside a plain AppCompatActivity against a NotesServer and the local FileInfo
 * database. It covers sync on open and resume, the quota check before upload, row actions, deletes
 * made elsewhere or left unsent, and the header controls. open adds the fragment with commitNow so
 * its view exists as soon as open returns. Loading and syncing finish later, so most checks go
 * through waitFor. tearDown takes the activity through pause, stop and destroy before stopping the
 * server.
 */
package com.zh.home.ui;

import static com.zh.home.HomeTestSupport.action;
import static com.zh.home.HomeTestSupport.localNote;
import static com.zh.home.HomeTestSupport.texts;
import static com.zh.home.HomeTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zh.base.db.engine.FileInfoDbEngine;
import com.zh.base.db.table.FileInfo;
import com.zh.common.cosmocalendar.model.Day;
import com.zh.common.event.Event;
import com.zh.common.event.EventCode;
import com.zh.common.utils.SpUtil;
import com.zh.home.HomeTestSupport;
import com.zh.home.R;
import com.zh.home.fliter.adapter.ExPandableListViewAdapter;
import com.zh.home.search.SearchActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The Home tab (HomeFragment) in an activity, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    // 2026-01-05 10:00 and 2026-01-07 10:00 local time
    static final long JAN5 = new Calendar.Builder().setDate(2026, 0, 5).setTimeOfDay(10, 0, 0).build().getTimeInMillis();
    /**
     * 86_400_000 ms is one day, so JAN7 is two days after JAN5.
     */
    static final long JAN7 = JAN5 + 2 * 86_400_000L;

    final HomeTestSupport support = new HomeTestSupport();
    ActivityController<AppCompatActivity> controller;
    HomeFragment fragment;
    FileInfoDbEngine db;

    @Before
    public void setUp() throws Exception {
        support.start();
        db = FileInfoDbEngine.getInstance(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy(); // no request or event of this test reaches the next one
        }
        support.stop();
    }

    void open() {
        controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        fragment = new HomeFragment();
        // commitNow makes fragment.getView() available the moment open returns, unlike a plain
        // commit.
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
    }

    /** A header click; ButterKnife ignores a second click until the main looper has run. */
    void click(int id) {
        root().findViewById(id).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    View root() {
        return fragment.getView();
    }

    @Test
    public void refreshFetchesProfileQuotaAndNotesThenUploadsLocalNotes() throws Exception {
        support.serverNote("srv-1", "From server", JAN5, 1024);
        db.replace(localNote("loc-1", "Made here", JAN7, null)); // no size known yet
        open();

        waitFor(() -> texts(root(), R.id.tvContent).contains("From server"));
        // The first refresh saves the signed-in account's id and mobile number through SpUtil.
        assertEquals(String.valueOf(support.server.account("13800000000").id), SpUtil.getStringSF("userId"));
        assertEquals("13800000000", SpUtil.getStringSF("mobile"));
        waitFor(() -> !SpUtil.getStringSF("allSpaceSize").isEmpty());
        // Newest date first, one group per day (the server dates its notes when it stores them).
        assertEquals(List.of(new SimpleDateFormat("yyyy.MM.dd").format(new Date()), "2026.01.07"), texts(root(), R.id.tvGroupTitle));
        // The local note is not uploaded by the first refresh.
        assertNull(support.note("loc-1"));

        controller.pause().resume(); // the next sync, now that the user id is known
        // Upload is complete once the server holds loc-1 and the local row has gained an id. The
        // row's fileState then reads "1".
        waitFor(() -> support.note("loc-1") != null && db.findByName("Note-" + JAN7 + ".note").getId() != null);
        assertEquals("Made here", support.note("loc-1").fileNick);
        assertEquals("1", db.findByName("Note-" + JAN7 + ".note").getFileState());
    }

    @Test
    public void uploadThatDoesNotFitTheFreeSpaceShowsTheQuotaDialog() throws Exception {
        // With userId preset, the sync on open can attempt the upload, unlike the first test where
        // the id is only known after a refresh.
        SpUtil.setStringSF("userId", String.valueOf(support.server.account("13800000000").id));
        SpUtil.setStringSF("userSpaceSize", "199");
        SpUtil.setStringSF("allSpaceSize", "200");
        db.replace(localNote("big", "Big note", JAN5, 5L * 1024 * 1024)); // 5 MB, 1 MB free
        open();

        // No wait is needed: the quota dialog is already shown when open returns.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertEquals(fragment.getString(R.string.home_cloud_space_storage_tip),
                ((TextView) dialog.findViewById(R.id.tvCustomDialogMessage)).getText().toString());
        waitFor(() -> texts(root(), R.id.tvContent).contains("Big note"));
        // The note is still listed locally but never reaches the server.
        assertNull(support.note("big"));
    }

    @Test
    public void noteActionsOpenRenameShareVideoAndDelete() throws Exception {
        support.serverNote("srv-1", "Shopping", JAN5, 1024);
        open();
        waitFor(() -> texts(root(), R.id.tvContent).contains("Shopping"));

        action(root(), "Shopping", R.id.llItem).performClick();
        // The application records started activities, and getNextStartedActivity returns them in
        // the order they were started.
        Intent drawing = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(com.solravo.palette.DrawingActivity.class.getName(), drawing.getComponent().getClassName());
        assertEquals("srv-1", ((FileInfo) drawing.getParcelableExtra("FILE_INFO")).getUuid());

        action(root(), "Shopping", R.id.editAction).performClick();
        Intent rename = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RenameActivity.class.getName(), rename.getComponent().getClassName());
        assertEquals("srv-1", ((FileInfo) rename.getParcelableExtra("FILE_INFO")).getUuid());

        action(root(), "Shopping", R.id.shareAction).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        // The share dialog's tvVideo entry starts GenerateVideoActivity.
        share.findViewById(R.id.tvVideo).performClick();
        Intent video = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GenerateVideoActivity.class.getName(), video.getComponent().getClassName());

        action(root(), "Shopping", R.id.deleteAction).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvCustomDialogPositive).performClick();
        // Delete sets status "y" on the server and on the local row, and the row leaves the list.
        waitFor(() -> "y".equals(support.note("srv-1").status));
        waitFor(() -> !texts(root(), R.id.tvContent).contains("Shopping"));
        assertEquals("y", db.queryByStatus().get(0).getStatus());
    }

    @Test
    public void theLastNoteDeletedElsewhereLeavesTheListOnReturn() throws Exception {
        FileInfo synced = localNote("srv-1", "Only", JAN5, 1024L);
        synced.setId(7L);
        synced.setFileState("1");
        db.replace(synced);
        open();
        waitFor(() -> texts(root(), R.id.tvContent).contains("Only"));

        // Deleting the row directly in the database mimics another screen. On resume the list must
        // empty even though this was the only note.
        db.delete(db.findByName("Note-" + JAN5 + ".note")); // the drawing screen deleted the note
        controller.pause().resume();
        waitFor(() -> !texts(root(), R.id.tvContent).contains("Only"));
    }

    @Test
    public void softDeleteTheServerMissedIsSentOnTheNextSync() throws Exception {
        support.serverNote("srv-1", "Old", JAN5, 1024);
        long id = support.note("srv-1").id;
        SpUtil.setStringSF("userId", String.valueOf(support.server.account("13800000000").id));
        FileInfo deleted = localNote("srv-1", "Old", JAN5, 1024L);
        deleted.setId(id);
        deleted.setStatus("y"); // deleted here while the request failed
        db.replace(deleted);
        open();

        // The first pull may fetch the list before the update lands and show the note again;
        // the refresh after the update then stores the server's row (deleted, uploaded).
        waitFor(() -> "y".equals(support.note("srv-1").status));
        waitFor(() -> "y".equals(db.findByName("Note-" + JAN5 + ".note").getStatus())
                && "1".equals(db.findByName("Note-" + JAN5 + ".note").getFileState()));
        assertFalse(texts(root(), R.id.tvContent).contains("Old"));
    }

    @Test
    public void headerSearchLayoutFilterDateRangeAndBluetooth() throws Exception {
        // Alpha is older and larger, Beta newer and smaller, so the size-descending filter orders
        // Alpha before Beta.
        db.replace(localNote("a", "Alpha", JAN5, 300L));
        db.replace(localNote("b", "Beta", JAN7, 100L));
        open();
        waitFor(() -> texts(root(), R.id.tvContent).size() == 2);

        click(R.id.ivSearch);
        assertEquals(SearchActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // List/grid: the popup's "Grid" item.
        click(R.id.ivLayout);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = popup.getContentView();
        content.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        content.layout(0, 0, 480, content.getMeasuredHeight());
        ((RecyclerView) content.findViewById(R.id.recyclerView)).getChildAt(2).performClick();
        // The choice is saved under "layout_grid", and the note list switches to a
        // GridLayoutManager.
        waitFor(() -> SpUtil.getBooleanSF("layout_grid")
                && ((RecyclerView) root().findViewById(R.id.rvNoteChild)).getLayoutManager() instanceof GridLayoutManager);

        // Filter: size, descending.
        click(R.id.ivScreen);
        assertEquals(View.VISIBLE, root().findViewById(R.id.llyFliter).getVisibility());
        android.widget.ExpandableListView panel = root().findViewById(R.id.expandFliter);
        ((ExPandableListViewAdapter) panel.getExpandableListAdapter()).getChildView(1, 1, false, null, panel).performClick();
        waitFor(() -> texts(root(), R.id.tvContent).equals(List.of("Alpha", "Beta")));
        assertEquals(View.GONE, root().findViewById(R.id.llyFliter).getVisibility());
        click(R.id.ivScreen); // one tap opens the panel again
        assertEquals(View.VISIBLE, root().findViewById(R.id.llyFliter).getVisibility());

        // Date range: the calendar's two taps, then search.
        click(R.id.rlayTimeSelect);
        // The two FILTER_CHOOSE_DAY events set the start day and then the end day, shown as
        // yyyy-MM-dd. Only Beta's day falls between them, so Beta alone remains after the search.
        EventBus.getDefault().post(new Event<>(EventCode.FILTER_CHOOSE_DAY, new Day(new Calendar.Builder().setDate(2026, 0, 6).build())));
        EventBus.getDefault().post(new Event<>(EventCode.FILTER_CHOOSE_DAY, new Day(new Calendar.Builder().setDate(2026, 0, 8).build())));
        assertEquals("2026-01-06", ((TextView) root().findViewById(R.id.tvStartTime)).getText().toString());
        assertEquals("2026-01-08", ((TextView) root().findViewById(R.id.tvEndtime)).getText().toString());
        click(R.id.btnSearch);
        waitFor(() -> texts(root(), R.id.tvContent).equals(List.of("Beta")));

        // Bluetooth: follows the adapter and the saved connection.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        SpUtil.setBooleanSF("CONNECT_BLUETOOTH_STATE", true);
        // Each DEVICES_DISCONNECT makes the icon follow the saved flag, with the adapter enabled.
        // The flag set to true gives the bluetooth image, and false gives the gray one.
        EventBus.getDefault().post(new Event<>(EventCode.DEVICES_DISCONNECT));
        ImageView bluetooth = root().findViewById(R.id.ivBluetooth);
        assertEquals(R.mipmap.bluetooth, shadowOf(bluetooth.getDrawable()).getCreatedFromResId());
        SpUtil.setBooleanSF("CONNECT_BLUETOOTH_STATE", false);
        EventBus.getDefault().post(new Event<>(EventCode.DEVICES_DISCONNECT));
        assertEquals(R.mipmap.bluetooth_gray, shadowOf(bluetooth.getDrawable()).getCreatedFromResId());
    }
}
