/*
 * Drives the app-settings screens under Robolectric and checks where each row leads and what each
 * screen stores. Each test builds an activity, clicks views through the shared test helpers, and
 * then reads the started intent, the latest toast or dialog, or the stored preferences. The
 * feedback and web-page tests talk to a local notes server that the test starts and tearDown
 * stops. The pen-setting test writes rows straight into the pen database and reads them back after
 * saving.
 */
package com.zh.mine.appsetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.zh.mine.MineTestSupport.click;
import static com.zh.mine.MineTestSupport.resetDb;
import static com.zh.mine.MineTestSupport.signIn;
import static com.zh.mine.MineTestSupport.startServer;
import static com.zh.mine.MineTestSupport.started;
import static com.zh.mine.MineTestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.solravo.host.server.NotesServer;
import com.zh.base.db.engine.PenInfoDbEngine;
import com.zh.base.db.table.PenInfo;
import com.zh.common.base.BaseApplication;
import com.zh.common.base.BaseConstant;
import com.zh.common.event.ChoiceColorEvent;
import com.zh.common.utils.SPUtils;
import com.zh.common.utils.SpUtil;
import com.zh.common.widget.colorpicker.ColorBean;
import com.zh.mine.R;
import com.zh.mine.appsetting.pensetting.SettingPenActivity;
import com.zh.mine.ui.AccountBindingActivity;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {

    /**
     * Only the tests that need a server set this field; the others leave it null, which is why
     * tearDown checks it before stopping.
     */
    private NotesServer server;

    @After
    public void tearDown() {
        if (server != null) server.stop();
    }

    @Test
    public void appSettingsOpenEachScreenAndTheLanguageDialogStoresTheChoice() {
        // The login flag is set before setup() so the settings screen is created already seeing a
        // signed-in user.
        SpUtil.setBooleanSF("isLogin", true);
        AppInfoActivity activity = Robolectric.buildActivity(AppInfoActivity.class).setup().get();
        // Each click is followed by started(activity), which is expected to give the class name of
        // the screen just launched, so the four pairs check one row at a time.
        click(activity, R.id.rlayPenSetting);
        assertEquals(SettingPenActivity.class.getName(), started(activity));
        click(activity, R.id.rlayHardwareTip);
        assertEquals(HardWareTipActivity.class.getName(), started(activity));
        click(activity, R.id.rlayHelpFeedBack);
        assertEquals(HelpAndFeedBackActivity.class.getName(), started(activity));
        click(activity, R.id.rlayAccountBinding);
        assertEquals(AccountBindingActivity.class.getName(), started(activity));

        // The language row opens a dialog; picking English must close it, store "en" under the
        // language key and update the label on the settings screen itself.
        click(activity, R.id.rlayLanguage);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tvEnglish).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("en", SpUtil.getStringSF("language"));
        assertEquals(activity.getString(R.string.app_setting_english),
                ((TextView) activity.findViewById(R.id.tvLanguage)).getText().toString());
    }

    @Test
    public void helpOpensFeedbackAndTheHelpPage() {
        HelpAndFeedBackActivity activity = Robolectric.buildActivity(HelpAndFeedBackActivity.class).setup().get();
        click(activity, R.id.rlayFeedBack);
        assertEquals(FeedBackActivity.class.getName(), started(activity));
        click(activity, R.id.rlayHelp);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebShowActivity.class.getName(), intent.getComponent().getClassName());
        // The help row says which text to show through an int extra; the default of -1 makes the
        // check fail if the extra is missing.
        assertEquals(BaseConstant.WEB_INFO_HELP_TEXT, intent.getIntExtra("WEB_INFO_INDEX", -1));
        click(activity, R.id.ivBack);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void usageReminderIsStoredInMillisecondsAndBadValuesAreRefused() {
        // The screen is opened with the stored defaults and then given 1 hour, 75 minutes and a
        // battery limit of 20.
        HardWareTipActivity activity = Robolectric.buildActivity(HardWareTipActivity.class).setup().get();
        ((TextView) activity.findViewById(R.id.edtHour)).setText("1");
        ((TextView) activity.findViewById(R.id.edtMinute)).setText("75");
        ((TextView) activity.findViewById(R.id.edtBattery)).setText("20");
        // Minutes above 59 are refused with a toast, and the screen stays open.
        click(activity, R.id.tvOperation);
        assertEquals(activity.getString(R.string.hardware_tip_more_59), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        ((TextView) activity.findViewById(R.id.edtMinute)).setText("30");
        ((TextView) activity.findViewById(R.id.edtBattery)).setText("abc");
        // Once the minutes are valid, a non-numeric battery value is still refused and the screen
        // stays open.
        click(activity, R.id.tvOperation);
        assertFalse(activity.isFinishing());

        ((TextView) activity.findViewById(R.id.edtBattery)).setText("20");
        click(activity, R.id.tvOperation);
        assertTrue(activity.isFinishing());
        // 1 h 30 min is stored in milliseconds: (60 + 30) × 60 × 1000 = 5,400,000. The battery
        // limit is stored as the plain int 20.
        assertEquals(5_400_000L, ((Number) SPUtils.get(BaseApplication.getIns(), "USE_ALARM", 0L)).longValue());
        assertEquals(20, SPUtils.get(BaseApplication.getIns(), "USE_BATTERY", 0));

        // A fresh instance reads the stored reminder back and shows its minutes part, 30, rather
        // than the 90-minute total.
        HardWareTipActivity again = Robolectric.buildActivity(HardWareTipActivity.class).setup().get();
        assertEquals("30", ((TextView) again.findViewById(R.id.edtMinute)).getText().toString());
    }

    @Test
    public void feedbackIsSentOnceTextIsTyped() {
        // Feedback is posted to the server under a signed-in account.
        server = startServer();
        signIn(server, "13800000021");
        FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        ((TextView) activity.findViewById(R.id.edtContent)).setText("   ");
        // Text of only spaces counts as empty: the tip toast appears and nothing is sent.
        click(activity, R.id.tvOperation);
        assertEquals(activity.getString(R.string.feedback_tip), ShadowToast.getTextOfLatestToast());

        ((TextView) activity.findViewById(R.id.edtContent)).setText("Pages skip");
        click(activity, R.id.tvOperation);
        // Sending runs asynchronously, and the screen finishes once the post completes; after that
        // the server holds the text as its first feedback entry.
        waitFor(activity::isFinishing);
        assertEquals("Pages skip", server.feedback().get(0).info);
    }

    @Test
    public void webPageShowsTheChosenTextInTheStoredLanguage() {
        server = startServer();
        WebShowActivity help = Robolectric.buildActivity(WebShowActivity.class,
                new Intent().putExtra("WEB_INFO_INDEX", BaseConstant.WEB_INFO_HELP_TEXT)).setup().get();
        TextView content = help.findViewById(R.id.tvContent);
        // The help text arrives from the server asynchronously, so the test polls the view until
        // the expected phrase appears.
        waitFor(() -> content.getText().toString().contains("Write on the board"));

        // Because "en" is stored before the second screen is built, the privacy text comes back in
        // English and starts with its English title.
        SpUtil.setStringSF("language", "en");
        WebShowActivity privacy = Robolectric.buildActivity(WebShowActivity.class,
                new Intent().putExtra("WEB_INFO_INDEX", BaseConstant.WEB_INFO_PRIVACYPOLICY)).setup().get();
        TextView privacyText = privacy.findViewById(R.id.tvContent);
        waitFor(() -> privacyText.getText().toString().startsWith("Privacy Policy"));
        click(privacy, R.id.ivBack);
        assertTrue(privacy.isFinishing());
    }

    @Test
    public void penSettingSavesOnlyTheStoredRowAndTheColourShown() {
        resetDb();
        // With the pen table emptied, saving does nothing and the screen stays open.
        SettingPenActivity empty = Robolectric.buildActivity(SettingPenActivity.class).setup().get();
        click(empty, R.id.ivOperation);
        assertFalse(empty.isFinishing());

        PenInfoDbEngine engine = PenInfoDbEngine.getInstance(BaseApplication.getIns());
        // Three rows are stored, for types 0 to 2, each black and with the size and maximum size
        // given to pen().
        engine.insertOrReplace(Arrays.asList(pen(0, 3, 40), pen(1, 10, 125), pen(2, 20, 100)));
        SettingPenActivity activity = Robolectric.buildActivity(SettingPenActivity.class).setup().get();
        // A red choice is posted on the default EventBus as the colour picker would post it;
        // ivRecover then resets the shown colour, so the saved type-0 colour stays black.
        EventBus.getDefault().post(new ChoiceColorEvent(new ColorBean(true, 0xffff0000)));
        click(activity, R.id.ivRecover);
        click(activity, R.id.ivOperation);
        waitFor(activity::isFinishing);
        assertEquals(0xff000000, engine.getCurPenInfo(0).getPenColor());

        // The pen and the pencil sit at 8% of their size range: the pencil keeps its own size.
        SettingPenActivity again = Robolectric.buildActivity(SettingPenActivity.class).setup().get();
        // Switching through three pen kinds before saving must not carry one kind's size over to
        // another, so type 1 still has size 10 afterwards.
        click(again, R.id.rlayBursh);
        click(again, R.id.rlayPen);
        click(again, R.id.rlayPencil);
        click(again, R.id.ivOperation);
        waitFor(again::isFinishing);
        assertEquals(10, engine.getCurPenInfo(1).getPenSize());
    }

    /**
     * Builds a black pen row whose uuid is derived from its type, so the three rows inserted above
     * have distinct uuids.
     */
    private static PenInfo pen(int type, int size, int maxSize) {
        PenInfo pen = new PenInfo();
        pen.setUuid("pen" + type);
        pen.setPenType(type);
        pen.setPenColor(0xff000000);
        pen.setPenSize(size);
        pen.setMaxSize(maxSize);
        return pen;
    }
}
