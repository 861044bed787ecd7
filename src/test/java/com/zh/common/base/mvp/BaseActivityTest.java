package com.zh.common.base.mvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.alibaba.android.arouter.facade.template.ISyringe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /** A screen in the app's style: a layout, a ButterKnife field and an ARouter extra, both read in initView. */
    public static class ProbeActivity extends BaseActivity {
        TextView title;
        String noteKey;
        TextView titleAtInitView;
        String noteKeyAtInitView;

        @Override protected int setLayoutResID() { return android.R.layout.simple_list_item_1; }
        @Override protected void initView(Bundle savedInstanceState) { titleAtInitView = title; noteKeyAtInitView = noteKey; }
        @Override protected void initData() { }

        /** Written like arouter-compiler's output: ProbeActivity$$ARouter$$Autowired. */
        public static class $ARouter$$Autowired implements ISyringe {
            @Override public void inject(Object target) {
                ProbeActivity substitute = (ProbeActivity) target;
                substitute.noteKey = substitute.getIntent().getStringExtra("NOTES_KEY");
            }
        }
    }

    /** Written like butterknife-compiler's output. */
    public static class ProbeActivity_ViewBinding implements Unbinder {
        private ProbeActivity target;
        public ProbeActivity_ViewBinding(ProbeActivity target, View source) {
            this.target = target;
            target.title = source.findViewById(android.R.id.text1);
        }
        @Override public void unbind() { target.title = null; target = null; }
    }

    @Test
    public void layoutIsBoundAndExtrasInjectedBeforeInitView() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProbeActivity.class).putExtra("NOTES_KEY", "Note-1.note");
        ProbeActivity activity = Robolectric.buildActivity(ProbeActivity.class, intent).setup().get();

        assertSame(activity.findViewById(android.R.id.text1), activity.titleAtInitView);
        assertEquals("Note-1.note", activity.noteKeyAtInitView);
    }

    @Test
    public void pathOfTheAppRootOpensItsActivityWithTheBundle() {
        ProbeActivity activity = Robolectric.buildActivity(ProbeActivity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putString("NOTES_KEY", "Note-2.note");
        activity.startActivity("/mine/app_info", bundle);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.zh.mine.appsetting.AppInfoActivity", started.getComponent().getClassName());
        assertEquals("Note-2.note", started.getStringExtra("NOTES_KEY"));
    }
}
