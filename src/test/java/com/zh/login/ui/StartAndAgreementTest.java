/*
 * Covers the start screens: the guide pager loaded from the server, the welcome screen signing a
 * stored account in again, and the agreement dialog's two languages. The guide sets FIRST_USE to
 * false once its jump button is tapped. After that, GuidePageActivity finishes at once and goes
 * straight to WelcomeActivity. Welcome needs stored credentials and runs its delayed start on the
 * main looper before signing in.
 */
package com.zh.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zh.common.base.BaseApplication;
import com.zh.common.utils.SPUtils;
import com.zh.common.utils.SpUtil;
import com.zh.login.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartAndAgreementTest extends LoginTestBase {

    /**
     * Depth-first search for the first ViewPager inside the view tree under the guide banner;
     * returns null if there is none.
     */
    private static ViewPager pager(View view) {
        if (view instanceof ViewPager) return (ViewPager) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ViewPager found = pager(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void guideShowsTheServerPagesOnceThenIsSkipped() {
        GuidePageActivity guide = open(GuidePageActivity.class, null);
        ViewPager pager = pager(guide.findViewById(R.id.bannerGuidePage));
        // Pages arrive from the server asynchronously; the test needs at least three so it can
        // move to index 2.
        await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() >= 3);
        View jump = guide.findViewById(R.id.btnJump);
        // The jump button stays hidden on the first page.
        assertEquals(View.INVISIBLE, jump.getVisibility());
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        // Moving to index 2, the third page, must show the jump button.
        assertEquals(View.VISIBLE, jump.getVisibility());
        click(jump);
        assertEquals(WelcomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        // FIRST_USE defaults to true here, so false proves the jump stored it.
        assertFalse((boolean) SPUtils.get(BaseApplication.getIns(), "FIRST_USE", true));

        GuidePageActivity again = open(GuidePageActivity.class, null);
        // On a second visit the guide finishes at once and starts the welcome screen.
        assertTrue(again.isFinishing());
        assertEquals(WelcomeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void guideOfflineStillOffersTheJumpButton() {
        server.stop();
        GuidePageActivity guide = open(GuidePageActivity.class, null);
        // With the server down, no pages load, yet the jump button must still become visible.
        await(() -> guide.findViewById(R.id.btnJump).getVisibility() == View.VISIBLE);
    }

    @Test
    public void welcomeSignsTheStoredAccountInAgain() {
        // signUp returns a session id, which is stored as the old session to compare against
        // later.
        String old = server.signUp("13800000005", "abc123");
        SpUtil.setBooleanSF("isLogin", true);
        SpUtil.setStringSF("mobile", "13800000005");
        SpUtil.setStringSF("password", "abc123");
        SpUtil.setStringSF("sessionId", old);
        WelcomeActivity welcome = open(WelcomeActivity.class, null);
        // Runs main-looper tasks posted up to three seconds ahead, so the welcome screen's delayed
        // start runs before the test waits for it to finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        await(welcome::isFinishing);
        assertFalse(SpUtil.getStringSF("sessionId").isEmpty());
        // A fresh sign-in must replace the stored session id with a different one.
        assertFalse(old.equals(SpUtil.getStringSF("sessionId")));
        // The watermark image URL is stored by a later request, so it gets its own wait.
        await(() -> !SpUtil.getStringSF("WATER_MARK_IMGURL").isEmpty());
    }

    @Test
    public void agreementDialogShowsTheChosenLanguageAndAnswers() {
        // The language preference chooses the text; with "en" the dialog must load the English
        // user agreement.
        SpUtil.setStringSF("language", "en");
        UserAgreementDialogActivity dialog = open(UserAgreementDialogActivity.class, null);
        TextView content = dialog.findViewById(R.id.tv_content);
        await(() -> content.getText().toString().contains("User Agreement"));
        // The policy tab swaps the content to the privacy policy.
        click(dialog.findViewById(R.id.tv_agreement_policy));
        assertTrue(content.getText().toString().contains("Privacy Policy"));
        click(dialog.findViewById(R.id.tv_agree));
        assertEquals(UserAgreementDialogActivity.RESULT_CODE_AGREE, shadowOf(dialog).getResultCode());

        SpUtil.setStringSF("language", "zh");
        UserAgreementDialogActivity zh = open(UserAgreementDialogActivity.class, null);
        TextView zhContent = zh.findViewById(R.id.tv_content);
        // With "zh" the content must load the Chinese agreement title.
        await(() -> zhContent.getText().toString().contains("用户协议"));
        click(zh.findViewById(R.id.tv_disagree));
        assertEquals(UserAgreementDialogActivity.RESULT_CODE_DISAGREE, shadowOf(zh).getResultCode());
    }
}
