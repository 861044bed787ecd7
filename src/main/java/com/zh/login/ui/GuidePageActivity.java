/*
 * Shows the first-launch guide: a banner of three server-supplied images ending with a jump
 * button. When the stored FIRST_USE flag is false, the screen opens the welcome page at once and
 * finishes. Otherwise initData fetches the image URLs on an OkHttp callback thread and fills the
 * list. It then messages a main-looper handler, which builds and starts the banner. The jump
 * button appears on the third page, or at once if the fetch fails. Tapping it opens the welcome
 * page, stores FIRST_USE as false and finishes.
 */
package com.zh.login.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.loader.ImageLoader;
import com.zh.common.base.BaseApplication;
import com.zh.common.base.mvp.BaseActivity;
import com.zh.common.net.GetMethod;
import com.zh.common.utils.GlideManager;
import com.zh.common.utils.SPUtils;
import com.zh.login.R;
import com.zh.login.R2;
import com.zh.login.net.response.GuidePageBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

@Route(path = "/login/guide_page")
public class GuidePageActivity extends BaseActivity {
    @BindView(R2.id.bannerGuidePage)
    Banner bannerGuidePage;
    @BindView(R2.id.btnJump)
    Button btnJump;

    /**
     * Written on the OkHttp callback thread and read on the main thread only after the handler
     * message that follows the adds.
     */
    private List<String> guidePageUrlList = new ArrayList<>();
    private static final int REFRESH_VIEW = 0;
    /**
     * Any message, whatever its what value, builds the banner, and it does so on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            initGuideBanner();
        }
    };


    @Override
    protected int setLayoutResID() {
        return R.layout.activity_gide_page;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initStatusBar();
        // FIRST_USE defaults to true, so the guide shows on any install that has never stored the
        // flag.
        boolean isFirst = (boolean) SPUtils.get(BaseApplication.getIns(), "FIRST_USE", true);
        if (!isFirst) {
            startActivity("/login/welcome_page");
            finish();
        }
        // Still runs after finish(). initData then reads the flag again and skips the fetch.
        initListener();
    }

    private void initStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            // Lets the layout draw under the status bar, which is made transparent, on API 21 and
            // above.
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    private void initListener() {
        bannerGuidePage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Position 2 is the third and last page, matching the three URLs the fetch adds.
                if (position == 2) {
                    btnJump.setVisibility(View.VISIBLE);
                } else {
                    btnJump.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        btnJump.setOnClickListener(v -> {
            startActivity("/login/welcome_page");
            // FIRST_USE is stored only on this tap, so the guide keeps showing on later launches
            // until the button is used.
            SPUtils.put(BaseApplication.getIns(), "FIRST_USE", false);
            finish();
        });
    }

    @Override
    protected void initData() {
        boolean isFirst = (boolean) SPUtils.get(BaseApplication.getIns(), "FIRST_USE", true);
        if (isFirst) {
            getGuidePageDataFromServer();
        }
    }


    private void initGuideBanner() {
        bannerGuidePage.setBannerStyle(1);
        bannerGuidePage.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                GlideManager.loadUrl(path, imageView);
            }
        });
        bannerGuidePage.setImages(guidePageUrlList);
        bannerGuidePage.setBannerAnimation(Transformer.Default);
        // With auto play off, pages change only by swiping, so the jump button shows only when the
        // user reaches the last page.
        bannerGuidePage.isAutoPlay(false);
        bannerGuidePage.setIndicatorGravity(6);
        bannerGuidePage.start();
    }


    private void getGuidePageDataFromServer() {
        // Without the guide images (network error or an unexpected answer) the jump button is shown
        // at once, so the user can still go on.
        GetMethod.getInstance().getGetEnqueueResponseData("api/index/findIndex?id=1", false, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Failure callbacks run off the main thread, so the visibility change is posted to
                // the handler.
                handler.post(() -> btnJump.setVisibility(View.VISIBLE));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Any status other than 200 goes down the same failure path, with a null
                // exception, which onFailure does not read.
                if (response.code() == 200) {
                    Gson gson = new Gson();
                    // The response body can be read as a string only once, so it is read into
                    // dataStr before parsing.
                    String dataStr = response.body().string();
                    GuidePageBean bean = gson.fromJson(dataStr, GuidePageBean.class);
                    // Three URLs are added in page order.
                    if (bean == null || bean.getData() == null || bean.getData().getBussData() == null) {
                        onFailure(call, null);
                        return;
                    }
                    GuidePageBean.DataBean.BussDataBean bussData = bean.getData().getBussData();
                    String urlOne = bussData.getIndexOneImgUrl();
                    String urlTwo = bussData.getIndexTwoImgUrl();
                    String urlThree = bussData.getIndexThreeImgUrl();
                    guidePageUrlList.add(urlOne);
                    guidePageUrlList.add(urlTwo);
                    guidePageUrlList.add(urlThree);
                    // Sent after all three adds, so the banner is built from the full list.
                    handler.sendEmptyMessage(REFRESH_VIEW);
                } else {
                    onFailure(call, null);
                }
            }
        });
    }

}
