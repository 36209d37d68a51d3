/*
 * Serves as the single entry point a game calls to report login, ad, custom-event and online-time
 * data and to read cross-promotion icon ads. init stores the config, sends a login report, starts
 * the icon ad download and hooks activity lifecycle callbacks. After that, every report method
 * reads the stored config and forwards its game id, platform and channel code, together with the
 * caller's fields, to ReportManager. Resumes and pauses feed a one-second main-thread check that
 * turns foreground time into online-time reports: a 60-second slice for each full minute in front,
 * and the remainder when the app leaves. Report calls made before init only log a line and return.
 */
package com.xx.game.data.sdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.xx.game.data.sdk.bean.MPAd;
import com.xx.game.data.sdk.bean.XXDataConfig;
import com.xx.game.data.sdk.busi.MutualPushManager;
import com.xx.game.data.sdk.busi.ReportManager;
import com.xx.game.data.sdk.busi.SPManager;
import com.xx.game.data.sdk.callback.OnInitListener;
import com.xx.game.data.sdk.utils.AppUtil;
import com.xx.game.data.sdk.utils.LogUtil;

import java.util.List;

public class XXDataApi {
    /**
     * Set only by init and null until then, which the report methods treat as not initialised.
     */
    private XXDataConfig config;

    private boolean mIsAppRunning = false;
    /**
     * Whole seconds since the epoch, reset on each move to foreground and after each periodic
     * report, so it marks the start of time not yet reported.
     */
    private long mStartTime;          // 记录应用在前台的开始时间
    /**
     * Bound to the main looper, so the check runs on the same thread as the lifecycle callbacks
     * that change the flags it reads.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Latest state from resume or pause; it may flip several times inside the one-second delay,
     * and only the value seen when the check runs counts.
     */
    private boolean mIsAppOnForeground; // 记录应用是否处于前台
    /**
     * State the check last acted on; a difference from mIsAppOnForeground is what marks a real
     * transition.
     */
    private boolean mLastAppOnForeground = false;
    /**
     * In seconds, this is both the threshold for a periodic report and the duration that report
     * sends.
     */
    private int INTERVALS_TIME = 60;   // 每隔1分钟上报一次

    /**
     * Runs once, when the enum holder is first touched, so SPManager's init has run before any
     * XXDataApi method uses it.
     */
    private XXDataApi() {
        SPManager.getInstance().init(null);
    }

    public XXDataConfig getConfig() {
        return config;
    }

    /**
     * Enum holder: the JVM creates INSTANCE once, on first access to Singleton, so getInstance
     * needs no explicit locking.
     */
    private enum Singleton {
        INSTANCE;

        private XXDataApi instance;
        Singleton() {
            instance = new XXDataApi();
        }

        public XXDataApi getInstance() {
            return instance;
        }
    }

    public static XXDataApi getInstance() {
        return Singleton.INSTANCE.getInstance();
    }

    /**
     * 完成应用的配置初始化
     */
    public void init(XXDataConfig xxDataConfig, OnInitListener listener) {
        LogUtil.i("init config==>" + xxDataConfig);
        // Stored before anything else so the lifecycle check and later report calls find the
        // config set.
        setConfig(xxDataConfig);
        ReportManager.getInstance().reportLogin(xxDataConfig.getGameId(), xxDataConfig.getPlatform(), xxDataConfig.getChannelCode(), null);
        // Icon互推广告数据获取
        MutualPushManager.getInstance().loadIconAdData(xxDataConfig.getGameId());
        // 初始化生命周期
        initLifecycle();
        // Reached as soon as the calls above return; no result from the login report or the ad
        // download is passed to the listener.
        listener.complete();

    }

    /**
     * 记录广告点击的情况
     *
     * @param content        广告内容
     * @param pageId         当前广告所在页面
     * @param adgroupsId     广告分组
     * @param adPositionId   广告位ID
     * @param adPositionName 广告位名称
     * @param localType      本地广告类型
     * @param scene          本地广告来源
     */
    public void reportAdClick(String adId, String content, String pageId, String adgroupsId, String adKey,
                              String adPositionId, String adPositionName, String localType, String scene,
                              String isSharePicLogin, String isSharePicQuit) {
        XXDataConfig xxDataConfig = getConfig();
        // Same guard in every report method: without init there is no game id or channel, so the
        // event is dropped after a log line.
        if (xxDataConfig == null) {
            LogUtil.i("reportAdClick==>请先完成初始化，XXDataApi.getInstance().init");
            return;
        }
        ReportManager.getInstance().reportAdClick(xxDataConfig.getGameId(), adId,
                xxDataConfig.getPlatform(), xxDataConfig.getChannelCode(), content, pageId, adgroupsId, adKey,
                adPositionId, adPositionName, localType, scene, isSharePicLogin, isSharePicQuit);
    }

    /**
     * 记录广告展示的情况
     *
     * @param content        广告内容
     * @param pageId         当前广告所在页面
     * @param adgroupsId     广告分组
     * @param adPositionId   广告位ID
     * @param adPositionName 广告位名称
     * @param localType      本地广告类型
     * @param scene          本地广告来源
     */
    public void reportAdShow(String adId, String content, String pageId, String adgroupsId, String adKey,
                             String adPositionId, String adPositionName, String localType, String scene,
                             String isSharePicLogin, String isSharePicQuit) {
        XXDataConfig xxDataConfig = getConfig();
        if (xxDataConfig == null) {
            LogUtil.i("reportAdShow==>请先完成初始化，XXDataApi.getInstance().init");
            return;
        }
        ReportManager.getInstance().reportAdShow(xxDataConfig.getGameId(), adId,
                xxDataConfig.getPlatform(), xxDataConfig.getChannelCode(), content, pageId, adgroupsId, adKey,
                adPositionId, adPositionName, localType, scene, isSharePicLogin, isSharePicQuit);
    }

    /**
     * 上报广告加载成功的情况
     *
     * @param platformType 平台广告类型
     * @param pageId       当前广告所在页面
     */
    public void reportAdLoadSuccess(String platformType, String pageId) {
        XXDataConfig xxDataConfig = getConfig();
        if (xxDataConfig == null) {
            LogUtil.i("reportAdLoad==>请先完成初始化，XXDataApi.getInstance().init");
            return;
        }
        // reportAdLoadSuccess and reportAdLoadFail share this ReportManager call; the final 1
        // marks success and 0 marks failure.
        ReportManager.getInstance().reportAdLoad(xxDataConfig.getGameId(), platformType,
                xxDataConfig.getPlatform(), xxDataConfig.getChannelCode(), pageId, 1);
    }

    /**
     * 上报广告加载失败的情况
     *
     * @param platformType 平台广告类型
     * @param pageId       当前广告所在页面
     */
    public void reportAdLoadFail(String platformType, String pageId) {
        XXDataConfig xxDataConfig = getConfig();
        if (xxDataConfig == null) {
            LogUtil.i("reportAdLoad==>请先完成初始化，XXDataApi.getInstance().init");
            return;
        }
        ReportManager.getInstance().reportAdLoad(xxDataConfig.getGameId(), platformType,
                xxDataConfig.getPlatform(), xxDataConfig.getChannelCode(), pageId, 0);
    }

    /**
     * 上报视频广告播放结束的情况
     *
     * @param content        广告内容
     * @param pageId         当前广告所在页面
     * @param adgroupsId     广告分组
     * @param adPositionId   广告位ID
     * @param adPositionName 广告位名称
     * @param localType      本地广告类型
     * @param scene          本地广告来源
     * @param isPlayer       是否播放成功
     */
    public void reportAdVideoEnd(String adId, String content, String pageId, String adgroupsId, String adKey,
                                 String adPositionId, String adPositionName, String localType, String scene,
                                 String errorCode, String isPlayer) {
        XXDataConfig xxDataConfig = getConfig();
        if (xxDataConfig == null) {
            LogUtil.i("reportAdVideoEnd==>请先完成初始化，XXDataApi.getInstance().init");
            return;
        }
        ReportManager.getInstance().reportAdVideoEnd(xxDataConfig.getGameId(), adId,
                xxDataConfig.getPlatform(), xxDataConfig.getChannelCode(), content, pageId, adgroupsId, adKey,
                adPositionId, adPositionName, localType, scene, errorCode, isPlayer);
    }

    /**
     * 上报事件api
     *
     * @param eventType 事件类型参考值
     * @param pid       页面ID
     * @param eid       元素ID
     * @param content   内容
     */
    public void reportEvent(int eventType, String content, String pid, String eid) {
        XXDataConfig xxDataConfig = getConfig();
        if (xxDataConfig == null) {
            LogUtil.i("reportEvent==>请先完成初始化，XXDataApi.getInstance().init");
            return;
        }
        // eventType goes out as its decimal string, so 3 becomes "3", and content moves to the
        // last argument.
        ReportManager.getInstance().reportEvent(xxDataConfig.getGameId(), eventType + "", pid, eid,
                xxDataConfig.getPlatform(), xxDataConfig.getChannelCode(), content);
    }

    /**
     * 获取互推广告数据
     */
    public MPAd getIconAdData(int position) {
        // Needs no init, since it reads only the ad data MutualPushManager has already stored.
        return MutualPushManager.getInstance().getIconAdData(position);
    }

    /**
     * 获取互推广告列表数据
     *
     * @param isPrototype true:原样返回;  false：乱序  不区分位置 全部  list
     */
    public List<MPAd> getIconAdDataList(boolean isPrototype, int count) {
        return MutualPushManager.getInstance().getIconAdDataList(isPrototype, count);
    }

    private void setConfig(XXDataConfig config) {
        this.config = config;
    }

    private void initLifecycle() {
        // Without an Application no callbacks are registered, and online time is then never
        // reported.
        Application application = AppUtil.getCurApplication();
        if (application == null) {
            return;
        }
        application.registerActivityLifecycleCallbacks(
                new Application.ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityCreated(Activity activity, Bundle bundle) {
                    }

                    @Override
                    public void onActivityStarted(Activity activity) {

                    }

                    @Override
                    public void onActivityResumed(Activity activity) {
                        // Resume of any activity marks foreground and pause of any marks
                        // background. When one activity pauses and the next resumes within the
                        // one-second delay, the check sees foreground both times and reports
                        // nothing.
                        setAppOnForeground(true);
                    }

                    @Override
                    public void onActivityPaused(Activity activity) {
                        setAppOnForeground(false);
                    }

                    @Override
                    public void onActivityStopped(Activity activity) {

                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                    }

                    @Override
                    public void onActivityDestroyed(Activity activity) {

                    }
                }
        );
    }

    /**
     * Removing pending callbacks before posting keeps at most one check queued, including a
     * self-reposted one, so the check runs one second after the latest lifecycle change.
     */
    private void setAppOnForeground(boolean isOnForeground) {
        mIsAppOnForeground = isOnForeground;
        if (mHandler != null) {
            try {
                mHandler.removeCallbacks(appOnForegroundCheckRunnable);
                mHandler.postDelayed(appOnForegroundCheckRunnable, 1000);
            } catch (Exception| Error exception) {

            }

        }
    }

    private Runnable appOnForegroundCheckRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                XXDataConfig xxDataConfig = getConfig();
                // Acts only on a real transition since the last check, not on every run.
                if (mIsAppOnForeground != mLastAppOnForeground) {
                    long currTime = 0;
                    if (mIsAppOnForeground) {
                        // Entering foreground starts timing in whole seconds.
                        mStartTime = System.currentTimeMillis() / 1000;
                    } else {
                        currTime = System.currentTimeMillis() / 1000;
                        // Leaving foreground reports the part not yet sent; for example, with a
                        // start of 1060 and a pause seen at 1090, 30 seconds are reported.
                        long stayTime = currTime - mStartTime;
                        LogUtil.i("reportOnlineTime: start time is " + mStartTime + " , stay time is " + stayTime + "s");
                        ReportManager.getInstance().reportOnlineTime(xxDataConfig.getGameId(), stayTime);
                    }
                    mLastAppOnForeground = mIsAppOnForeground;
                }

                if (mIsAppOnForeground) {
                    long currTime = System.currentTimeMillis() / 1000;
                    // Clamp for a wall clock set backwards, which would otherwise hold back the
                    // next report until the clock passes the old start again.
                    if (mStartTime > currTime) {
                        mStartTime = currTime;
                    }
                    // Example: with start 1000, a check at 1060 gives 1000 <= 1000, so 60 is
                    // reported and start becomes 1060; a check at 1059 sends nothing.
                    if (mStartTime <= currTime - INTERVALS_TIME) {
                        LogUtil.i("reportOnlineTime: start time is " + mStartTime + " , currTime time is " + currTime + " , stay = " + INTERVALS_TIME + "s");
                        mStartTime = System.currentTimeMillis() / 1000;
                        ReportManager.getInstance().reportOnlineTime(xxDataConfig.getGameId(), INTERVALS_TIME);
                    }
                    // Keeps polling each second only while in foreground; once a check sees
                    // background, nothing runs until the next lifecycle change posts it again.
                    mHandler.postDelayed(this, 1000);
                }
            } catch (Exception| Error exception) {

            }
        }
    };
}
