package com.zh.common.base;

import android.app.Application;
import android.content.Context;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Group$$arouter;
import com.alibaba.android.arouter.routes.ARouter$$Root$$app;
import com.zh.common.BuildConfig;
import com.zh.common.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's Application: the global context, the toast helper, ARouter, and the listener of
 * system-message changes.
 */
public class BaseApplication extends Application {

    public static Application mApplication;
    private static BaseApplication ins;
    private sysMsgStateListener msgStateListener;

    public interface sysMsgStateListener {
        void msgStateChange();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mApplication = this;
        ins = this;
        ToastUtils.init(this);
        initRouter(this);
    }

    public static Context getContext() {
        return mApplication;
    }

    public static BaseApplication getIns() {
        return ins;
    }

    public void setMsgListener(sysMsgStateListener listener) {
        this.msgStateListener = listener;
    }

    private static boolean routerStarted;

    /**
     * ARouter finds the generated route classes by scanning the dex files, which a JVM host does not
     * have; so arouter-api's own group and every group of the app's root are registered first.
     */
    private static void initRouter(Application app) {
        if (BuildConfig.DEBUG) {
            ARouter.openLog();
            ARouter.openDebug();
        }
        // One process runs one Application, but a test host makes a new one for each test.
        if (routerStarted) ARouter.getInstance().destroy();
        try {
            LogisticsCenter.addRouteGroupDynamic("arouter", new ARouter$$Group$$arouter());
            Map<String, Class<? extends IRouteGroup>> groups = new HashMap<>();
            new ARouter$$Root$$app().loadInto(groups);
            for (Map.Entry<String, Class<? extends IRouteGroup>> group : groups.entrySet()) {
                LogisticsCenter.addRouteGroupDynamic(group.getKey(), group.getValue().getConstructor().newInstance());
            }
        } catch (Exception e) {
            throw new IllegalStateException("ARouter groups", e);
        }
        ARouter.init(app);
        routerStarted = true;
    }
}
