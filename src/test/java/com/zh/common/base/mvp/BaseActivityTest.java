/*
 * Checks two base screens on Robolectric. BaseActivity has to bind views and inject extras before
 * initView and start a screen from a route path with a bundle. BasePhotoActivity has to turn
 * gallery and camera results into a crop request and the crop result into a broadcast, even when
 * the screen is rebuilt between steps. The nested classes play the app's screens and the binding
 * classes the libraries find by name.
 */
package com.zh.common.base.mvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import androidx.core.content.FileProvider;

import butterknife.Unbinder;

import com.alibaba.android.arouter.facade.template.ISyringe;
import com.zh.common.http.OSSUploadUrlBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /** A screen in the app's style: a layout, a ButterKnife field and an ARouter extra, both read in initView. */
    public static class ProbeActivity extends BaseActivity {
        /**
         * Set by the view binding and the injector; the two fields copied in initView record what
         * was already set at that moment.
         */
        TextView title;
        String noteKey;
        TextView titleAtInitView;
        String noteKeyAtInitView;

        @Override protected int setLayoutResID() { return android.R.layout.simple_list_item_1; }
        @Override protected void initView(Bundle savedInstanceState) { titleAtInitView = title; noteKeyAtInitView = noteKey; }
        @Override protected void initData() { }

        /** Written like arouter-compiler's output: ProbeActivity$$ARouter$$Autowired. */
        public static class $ARouter$$Autowired implements ISyringe {
            /**
             * As a nested class its binary name is ProbeActivity$$ARouter$$Autowired, the name
             * ARouter looks up to fill the activity's extras; this copies NOTES_KEY into noteKey.
             */
            @Override public void inject(Object target) {
                ProbeActivity substitute = (ProbeActivity) target;
                substitute.noteKey = substitute.getIntent().getStringExtra("NOTES_KEY");
            }
        }
    }

    /** Written like butterknife-compiler's output. */
    public static class ProbeActivity_ViewBinding implements Unbinder {
        private ProbeActivity target;
        /**
         * ButterKnife finds this class by the activity's class name plus "_ViewBinding"; the
         * constructor binds title to the layout's text1 view, and unbind clears both references.
         */
        public ProbeActivity_ViewBinding(ProbeActivity target, View source) {
            this.target = target;
            target.title = source.findViewById(android.R.id.text1);
        }
        @Override public void unbind() { target.title = null; target = null; }
    }

    /** A screen that takes its picture from the camera or the gallery, as the drawing screen does. */
    public static class PhotoProbeActivity extends BasePhotoActivity {
        @Override protected int setLayoutResID() { return android.R.layout.simple_list_item_1; }
        @Override protected void initView(Bundle savedInstanceState) { }
        @Override protected void initData() { }
        @Override protected void getUploadBean(OSSUploadUrlBean bean) { }
    }

    @Test
    public void layoutIsBoundAndExtrasInjectedBeforeInitView() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProbeActivity.class).putExtra("NOTES_KEY", "Note-1.note");
        ProbeActivity activity = Robolectric.buildActivity(ProbeActivity.class, intent).setup().get();

        // The values captured in initView show that binding and injection ran before it.
        assertSame(activity.findViewById(android.R.id.text1), activity.titleAtInitView);
        assertEquals("Note-1.note", activity.noteKeyAtInitView);
    }

    @Test
    public void pathOfTheAppRootOpensItsActivityWithTheBundle() {
        ProbeActivity activity = Robolectric.buildActivity(ProbeActivity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putString("NOTES_KEY", "Note-2.note");
        // The route path is expected to resolve to the app-info screen's class, with the bundle's
        // entries arriving as extras.
        activity.startActivity("/mine/app_info", bundle);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.zh.mine.appsetting.AppInfoActivity", started.getComponent().getClassName());
        assertEquals("Note-2.note", started.getStringExtra("NOTES_KEY"));
    }

    /** A phone with its storage mounted that grants the photo screen's permissions. */
    private static void grant(String... permissions) {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // FileProvider keeps the storage folders of the first test that used it; each test has its own.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /**
     * Delivers RESULT_OK with the given data as the answer to the request that started asked, then
     * returns the next request the activity started for a result, here the crop screen's.
     */
    private static ShadowActivity.IntentForResult answer(Activity activity, Intent asked, Intent data) {
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, data);
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    @Test
    public void aGalleryPictureWithoutALocalFileGoesToTheCropScreenAsItCame() {
        grant(Manifest.permission.READ_EXTERNAL_STORAGE);
        PhotoProbeActivity activity = Robolectric.buildActivity(PhotoProbeActivity.class).setup().get();
        activity.takeGallery();
        // A content URI with no file behind it; the crop request is expected to carry it
        // unchanged.
        Uri picked = Uri.parse("content://com.example.photos/picture/7");
        Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;

        assertEquals(picked, answer(activity, gallery, new Intent().setData(picked)).intent.getData());
    }

    @Test
    public void cameraAndCropResultsReachAScreenRecreatedMeanwhile() {
        grant(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        ActivityController<PhotoProbeActivity> first = Robolectric.buildActivity(PhotoProbeActivity.class).setup();
        first.get().takePhoto();
        Intent camera = shadowOf(first.get()).getNextStartedActivityForResult().intent;
        Bundle state = new Bundle();
        // The screen is destroyed while the camera is open and rebuilt from its saved state, as
        // the system may do.
        first.saveInstanceState(state).pause().stop().destroy();

        ActivityController<PhotoProbeActivity> second = Robolectric.buildActivity(PhotoProbeActivity.class).setup(state);
        // The camera answer carries no data, so the rebuilt screen knows the photo's URI only from
        // saved state; the crop request's data must equal the camera's EXTRA_OUTPUT.
        Intent crop = answer(second.get(), camera, null).intent;
        assertEquals(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), crop.getData());
        state = new Bundle();
        second.saveInstanceState(state).pause().stop().destroy();

        PhotoProbeActivity third = Robolectric.buildActivity(PhotoProbeActivity.class).setup(state).get();
        // A third screen, again rebuilt from saved state, takes the crop result; the last
        // broadcast the application sent carries the crop's output URI.
        answer(third, crop, null);
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals(crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT), broadcasts.get(broadcasts.size() - 1).getData());
    }
}
