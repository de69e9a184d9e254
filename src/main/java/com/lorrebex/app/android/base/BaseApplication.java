/*
 * Sets up process-wide services once, when the application process starts. onCreate first stores
 * the instance in a static field, which getInstance and getContext then return. It goes on to set
 * up preferences, the DBFlow database, the Fresco image pipeline with two disk caches, Sentry,
 * GrowingIO, Bugly and the business helper, and starts MTA last. Before onCreate runs, getInstance
 * returns null and getContext throws a NullPointerException.
 */
package com.lorrebex.app.android.base;

import android.content.Context;
import android.os.Environment;
import android.support.multidex.MultiDexApplication;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.lorrebex.app.android.qcloud.presenters.InitBusinessHelper;
import com.lorrebex.app.android.utils.SPUtils;
import com.lorrebex.app.android.utils.SentryUtil;
import com.lorrebex.app.android.utils.Utils;
import com.lorrebex.fudaojunlib.utils.LibUtils;
import com.growingio.android.sdk.collection.Configuration;
import com.growingio.android.sdk.collection.GrowingIO;
import com.meituan.android.walle.WalleChannelReader;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.stat.MtaSDkException;
import com.tencent.stat.StatConfig;
import com.tencent.stat.StatCrashCallback;
import com.tencent.stat.StatCrashReporter;
import com.tencent.stat.StatService;

import io.sentry.Sentry;
import io.sentry.android.AndroidSentryClientFactory;

public class BaseApplication extends MultiDexApplication {

    /**
     * Set in onCreate to the single Application object of the process.
     */
    private static BaseApplication mBaseApplication;

    public static BaseApplication getInstance() {
        return mBaseApplication;
    }

    public static Context getContext() {
        return getInstance().getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the SDK setup below, so any of that code that calls getInstance gets
        // this object and not null.
        mBaseApplication = this;
        SPUtils.init(this);
        FlowManager.init(new FlowConfig.Builder(this).build());

        // Both caches live under the external storage root and differ only in their directory
        // names. bigCache is the main cache and smallCache is the small-image cache.
        DiskCacheConfig bigCache = DiskCacheConfig.newBuilder(this)
                .setBaseDirectoryName("bigCache")
                .setBaseDirectoryPath(Environment.getExternalStorageDirectory()).build();

        DiskCacheConfig smallCache = DiskCacheConfig.newBuilder(this)
                .setBaseDirectoryName("smallCache")
                .setBaseDirectoryPath(Environment.getExternalStorageDirectory()).build();

        ImagePipelineConfig config = ImagePipelineConfig.newBuilder(this)
                .setMainDiskCacheConfig(bigCache)
                .setSmallImageDiskCacheConfig(smallCache)
                .build();
        // Fresco has to be initialised with this config before any image is loaded through it.
        Fresco.initialize(this, config);
        Sentry.init("https://<SENTRY_PUBLIC_KEY>:<SENTRY_SECRET_KEY>@sentry.example/11",
                new AndroidSentryClientFactory(getApplicationContext()));
        // The channel is read from the Walle channel data in the APK. When the APK has none, the
        // fallback string given here is used.
        GrowingIO.startWithConfiguration(this,new Configuration().useID().trackAllFragments())
                .setChannel(WalleChannelReader.getChannel(this,"unknowexampleapp"));
        // Bugly SDK初始化
        // 参数1：上下文对象，参数2：appId，参数3：是否开启调试模式，调试模式下会输出'CrashReport'tag的日志
        CrashReport.initCrashReport(getApplicationContext(), "<BUGLY_APP_ID>", false);

        InitBusinessHelper.initApp(getApplicationContext());
        initMTA();
    }

    private void initMTA() {
        StatConfig.setAppKey(this, "<MTA_APP_KEY>");
        // 获取渠道号
        StatConfig.setInstallChannel(WalleChannelReader.getChannel(this, "exampleapp"));

        // Instant reporting and the Java crash handler are switched on before the callback is
        // added, so Java crashes reach onJavaCrash as well as being reported.
        StatCrashReporter reporter = StatCrashReporter.getStatCrashReporter(this);
        reporter.setEnableInstantReporting(true);
        reporter.setJavaCrashHandlerStatus(true);
        StatCrashCallback callback = new StatCrashCallback() {
            @Override
            public void onJavaCrash(Thread thread, Throwable ex) {
                LibUtils.myLog("crash_thread:" + thread.toString() + "\n" + "crash_throwable:" + ex.toString());
                // After logging the thread and the exception, asks the user through a toast to
                // reopen the app.
                Utils.showToast("程序运行异常，请重新打开");
            }

            @Override
            public void onJniNativeCrash(String errorMsg) {
            }
        };
        reporter.addCrashCallback(callback);
        // A failed MTA start is sent to Sentry as a message instead of stopping startup, and the
        // lifecycle registration below still runs.
        try {
            StatService.startStatService(this, "<MTA_APP_KEY>", "3.1.4");
        } catch (MtaSDkException e) {
            SentryUtil.captureMessage("MTA start failed");
        }
        StatService.registerActivityLifecycleCallbacks(this);
    }
}
