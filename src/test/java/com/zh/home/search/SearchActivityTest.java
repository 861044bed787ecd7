/*
 * Drives SearchActivity end to end against the NotesServer and the local FileInfo and SearchInfo
 * databases. Each test seeds data, builds the activity, types into edtSearch and fires the IME
 * search action, then clicks row actions and dialog buttons. The main looper is idled after each
 * step so posted work runs before the assertions. The first test covers history tags, result
 * counting, rename through an activity result, share, a delete confirmed on the server, and
 * clearing history. The second checks that clearing the search drops the results and that a tap on
 * a row still drawn opens nothing.
 */
package com.zh.home.search;

import static com.zh.home.HomeTestSupport.action;
import static com.zh.home.HomeTestSupport.localNote;
import static com.zh.home.HomeTestSupport.texts;
import static com.zh.home.HomeTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.zh.base.db.engine.FileInfoDbEngine;
import com.zh.base.db.engine.SearchInfoDbEngine;
import com.zh.base.db.table.FileInfo;
import com.zh.base.db.table.SearchInfo;
import com.zh.common.view.dialog.ShareDialog;
import com.zh.home.HomeTestSupport;
import com.zh.home.R;
import com.zh.home.ui.RenameActivity;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    final HomeTestSupport support = new HomeTestSupport();
    FileInfoDbEngine db;
    SearchInfoDbEngine history;
    SearchActivity activity;

    @Before
    public void setUp() throws Exception {
        support.start();
        // Both engines are fetched after support.start, which resets DbSingletons first.
        db = FileInfoDbEngine.getInstance(RuntimeEnvironment.getApplication());
        history = SearchInfoDbEngine.getInstance(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        support.stop();
    }

    void search(String key) {
        EditText box = activity.findViewById(R.id.edtSearch);
        box.setText(key);
        // Firing IME_ACTION_SEARCH on the box is the same route a keyboard search key takes.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
    }

    void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    List<String> tags() {
        // Tag views carry no id, so View.NO_ID collects every tag text in the flow layout, in
        // order.
        return texts(activity.findViewById(R.id.flowlayout), View.NO_ID);
    }

    @Test
    public void historySearchRenameShareDeleteAndClear() throws Exception {
        for (int i = 1; i <= 9; i++) {
            // Nine history rows with rising values of i, the ninth holding a long key. Only the
            // top eight by that value are listed, newest first, so key1 drops out and key2 comes
            // last.
            history.replace(new SearchInfo("k" + i, i == 9 ? "a very long keyword" : "key" + i, i, 0));
        }
        db.replace(localNote("u1", "Shopping list", 1_000L, 10L));
        support.serverNote("u2", "Shop hours", 2_000L, 20L);
        // u2 exists on the server and locally, with the server's id and fileState "1". u1 is local
        // only, and u3 does not match "Shop".
        FileInfo onServer = localNote("u2", "Shop hours", 2_000L, 20L);
        onServer.setId(support.note("u2").id);
        onServer.setFileState("1");
        db.replace(onServer);
        db.replace(localNote("u3", "Diary", 3_000L, 30L));
        activity = Robolectric.buildActivity(SearchActivity.class).setup().get();

        // The newest eight, long keys cut to eight characters.
        assertEquals(8, ((TagFlowLayout) activity.findViewById(R.id.flowlayout)).getChildCount());
        // The long key is cut to its first eight characters plus "...": "a very l...".
        assertEquals("a very l...", tags().get(0));
        assertEquals("key2", tags().get(7));

        search("Shop");
        // Searching the same key twice leaves one history entry for it, placed at the top ahead of
        // the previous newest.
        search("Shop");
        assertEquals(List.of("Shop", "a very long keyword"),
                List.of(history.queryTopEight().get(0).getSearchKey(), history.queryTopEight().get(1).getSearchKey()));
        assertEquals(activity.getString(R.string.search_result_text, 2, "Shop"),
                ((TextView) activity.findViewById(R.id.tvSearchResult)).getText().toString());
        View results = activity.findViewById(R.id.recyclerView);
        // Two of the three notes match "Shop"; Diary does not.
        assertEquals(2, texts(results, R.id.tvContent).size());
        assertTrue(texts(results, R.id.tvContent).contains("Shopping list"));

        // Rename: opened for result; a RESULT_OK searches again.
        click(action(results, "Shopping list", R.id.editAction));
        ShadowActivity.IntentForResult rename = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(RenameActivity.class.getName(), rename.intent.getComponent().getClassName());
        assertEquals(1, rename.intent.getIntExtra("NOTES_RENAME_KEY", 0));
        // The rename screen's effect is applied by hand: the row found by its file name gets a new
        // nick in the database before the result is delivered.
        FileInfo renamed = db.findByName("Note-1000.note");
        renamed.setFileNick("Groceries");
        db.updateFileInfo(renamed);
        shadowOf(activity).receiveResult(rename.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        // On RESULT_OK the activity searches "Shop" again. The renamed note no longer matches,
        // which leaves only Shop hours.
        assertEquals(List.of("Shop hours"), texts(results, R.id.tvContent));

        click(action(results, "Shop hours", R.id.shareAction));
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
        ShadowDialog.getLatestDialog().dismiss();

        // Delete: confirmed, sent to the server, gone from the results.
        click(action(results, "Shop hours", R.id.deleteAction));
        // Confirming sends the delete. The server's status "y" and the emptied list are both
        // awaited with waitFor rather than asserted at once.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tvCustomDialogPositive));
        waitFor(() -> "y".equals(support.note("u2").status));
        waitFor(() -> texts(results, R.id.tvContent).isEmpty());
        // With no results left, tvNotContent is shown.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvNotContent).getVisibility());

        // ivDelete clears history after its own confirmation. Afterwards the tags are gone and
        // ivDelete is disabled.
        click(activity.findViewById(R.id.ivDelete));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tvCustomDialogPositive));
        assertTrue(history.queryTopEight().isEmpty());
        assertTrue(tags().isEmpty());
        assertFalse(activity.findViewById(R.id.ivDelete).isEnabled());
    }

    @Test
    public void clearingTheSearchEmptiesTheListedResults() throws Exception {
        db.replace(localNote("u1", "Shopping list", 1_000L, 10L));
        activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        search("Shop");
        View results = activity.findViewById(R.id.recyclerView);
        assertEquals(List.of("Shopping list"), texts(results, R.id.tvContent));

        activity.findViewById(R.id.ivClearSearch).performClick();
        // A tap on the row still drawn until the next frame opens nothing.
        action(results, "Shopping list", R.id.llItem).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Once the looper runs, the list is empty and the history tags are visible again.
        assertTrue(texts(results, R.id.tvContent).isEmpty());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.flowlayout).getVisibility());
    }
}
