/*
 * Runs a cold start end to end under Robolectric. It resolves the launcher intent, opens the guide
 * pager, jumps from its third page, lets the welcome screen forward on its own, and then checks
 * that the main screen shows the home tab. Robolectric does not start activities by itself, so
 * each hop reads the next started intent, checks its class and opens it with open from
 * LoginTestBase. That base class also supplies click, await and nextStarted.
 */
package com.solravo.cloudnotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.solravo.cloudnotes.ui.MainActivity;
import com.zh.home.ui.HomeFragment;
import com.zh.login.R;
import com.zh.login.ui.GuidePageActivity;
import com.zh.login.ui.LoginTestBase;
import com.zh.login.ui.WelcomeActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: the launcher the host calls, through the guide and the welcome screen, to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartChainTest extends LoginTestBase {

    @Test
    public void launcherLeadsThroughGuideAndWelcomeToTheHomeTab() {
        Application app = RuntimeEnvironment.getApplication();
        // The launcher entry must resolve to the guide page; if the package had no launch intent,
        // the next line would throw a NullPointerException before the assert could report.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(GuidePageActivity.class.getName(), launch.getComponent().getClassName());

        GuidePageActivity guide = open(GuidePageActivity.class, launch);
        // The banner view wraps its ViewPager instead of being one, so pager searches its subtree
        // for it.
        ViewPager pager = pager(guide.findViewById(R.id.bannerGuidePage));
        // The adapter is filled after the screen opens, so the test waits for at least three pages
        // before jumping to index 2, the third page, where the jump button is clicked.
        await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() >= 3);
        pager.setCurrentItem(2);
        // Lets the page change settle before the click, so the jump button is acted on from the
        // last page.
        shadowOf(Looper.getMainLooper()).idle();
        click(guide.findViewById(R.id.btnJump));
        Intent welcome = nextStarted();
        assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());

        open(WelcomeActivity.class, welcome);
        // A one-element array lets the lambda keep the intent it found, because a lambda can only
        // capture effectively final locals.
        Intent[] main = new Intent[1];
        await(() -> {
            // The welcome screen forwards after a delay, so each poll moves the main looper clock
            // on by 200 ms before it checks for a started activity.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return (main[0] = nextStarted()) != null;
        });
        assertEquals(MainActivity.class.getName(), main[0].getComponent().getClassName());

        MainActivity home = open(MainActivity.class, main[0]);
        // Only a HomeFragment that is both added and visible passes, so a home tab that is present
        // but hidden fails here.
        assertTrue(home.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof HomeFragment && f.isVisible()));
    }

    /**
     * Returns the view if it is a ViewPager, otherwise the first ViewPager found depth-first among
     * a ViewGroup's descendants, or null; for a view that is not a group, the loop condition is
     * false at once.
     */
    private static ViewPager pager(View view) {
        if (view instanceof ViewPager) return (ViewPager) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ViewPager found = pager(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }
}
