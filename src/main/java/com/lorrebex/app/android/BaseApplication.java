/*
 * Sets up process-wide services once at startup and keeps a static handle to the application so
 * code without a Context can reach one. onCreate stores the instance first and then suppresses the
 * hidden-API warning. It then initializes preferences, the DBFlow database, and Fresco with
 * bigCache and smallCache disk caches under external storage. Crash reporting, business helpers,
 * MTA statistics and push follow.
 */
package com.lorrebex.app.android;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.support.multidex.MultiDexApplication;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.lorrebex.app.android.utils.SPUtils;
import com.lorrebex.app.android.utils.Utils;
import com.lorrebex.app.android.voice.qcloud.presenters.InitBusinessHelper;
import com.lorrebex.fudaojunlib.utils.LibUtils;
import com.igexin.sdk.PushManager;
import com.meituan.android.walle.WalleChannelReader;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.stat.MtaSDkException;
import com.tencent.stat.StatConfig;
import com.tencent.stat.StatCrashCallback;
import com.tencent.stat.StatCrashReporter;
import com.tencent.stat.StatService;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class BaseApplication extends MultiDexApplication {
    /**
     * Null until onCreate runs, so getContext throws NullPointerException if it is called earlier.
     */
    private static BaseApplication mBaseApplication;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before every other setup step so helpers called below can already reach the
        // application through getInstance or getContext.
        mBaseApplication = this;
        closeAndroidPDialog();
        //初始化缓存工具类
        SPUtils.init(this);
        FlowManager.init(new FlowConfig.Builder(this).build());
        //设置大缓存地址
        DiskCacheConfig bigDiskCacheConfig = DiskCacheConfig.newBuilder(this)
                .setBaseDirectoryName("bigCache")
                .setBaseDirectoryPath(Environment.getExternalStorageDirectory())
                .build();
        //设置小图缓存地址
        DiskCacheConfig smallDiskCacheConfig = DiskCacheConfig.newBuilder(this)
                .setBaseDirectoryName("smallCache")
                .setBaseDirectoryPath(Environment.getExternalStorageDirectory())
                .build();
        //创建ImagePipelineConfig
        ImagePipelineConfig config = ImagePipelineConfig.newBuilder(this)
                .setMainDiskCacheConfig(bigDiskCacheConfig)
                .setSmallImageDiskCacheConfig(smallDiskCacheConfig)
                .build();
        //初始Fresco
        Fresco.initialize(this, config);
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        InitBusinessHelper.initApp(getApplicationContext());
        initMTA();
        PushManager.getInstance().initialize(this.getApplicationContext());
    }

    public static BaseApplication getInstance() {
        return mBaseApplication;
    }

    public static Context getContext() {
        return getInstance().getApplicationContext();
    }

    /**
     * Sets the app key and reads the install channel from the APK with WalleChannelReader. It
     * turns on instant crash reporting and the Java crash handler, then starts the service and
     * hooks activity lifecycles.
     */
    private void initMTA() {
        StatConfig.setAppKey(this, "YOUR_MTA_APP_KEY");
        StatConfig.setInstallChannel(WalleChannelReader.getChannel(this, "fudaojunapp"));
        StatCrashReporter crashReporter = StatCrashReporter.getStatCrashReporter(this);
        crashReporter.setEnableInstantReporting(true);
        crashReporter.setJavaCrashHandlerStatus(true);
        //设置开发者自定义的 crash 回调
        crashReporter.addCrashCallback(new StatCrashCallback() {

            @Override
            public void onJniNativeCrash(String tombstoneInfo) {

            }

            @Override
            public void onJavaCrash(Thread thread, Throwable ex) {
                // A Java crash is logged with its thread and throwable, and the user gets a toast
                // asking to reopen the app; native crashes arrive but are ignored.
                LibUtils.myLog("crash_thread:" + thread.toString()
                        + "\ncrash_throwable:" + ex.toString());
                Utils.showToast("程序运行异常，请重新打开");
            }

        });

        // A start failure is swallowed, so the lifecycle callbacks below are still registered even
        // when the service did not start.
        try {
            StatService.startStatService(this, "YOUR_MTA_APP_KEY", "3.1.4");
        } catch (MtaSDkException e) {
            //MTA初始化失败
        }
        StatService.registerActivityLifecycleCallbacks(this);
    }

    private void closeAndroidPDialog() {
        // Acts only on API level 28 or higher. Each reflective step has its own try block, so a
        // failure in the first does not stop the second; errors are printed and otherwise ignored.
        if (Build.VERSION.SDK_INT >= 28) {
            try {
                Class aClass = Class.forName("android.content.pm.PackageParser$Package");
                Constructor declaredConstructor = aClass.getDeclaredConstructor(String.class);
                declaredConstructor.setAccessible(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Fetches the current ActivityThread through its static currentActivityThread
                // method and sets its private mHiddenApiWarningShown flag, so the platform treats
                // the hidden-API warning dialog as already shown.
                Class cls = Class.forName("android.app.ActivityThread");
                Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
                declaredMethod.setAccessible(true);
                Object activityThread = declaredMethod.invoke(null);
                Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
                mHiddenApiWarningShown.setAccessible(true);
                mHiddenApiWarningShown.setBoolean(activityThread, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
