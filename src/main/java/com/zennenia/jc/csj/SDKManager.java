/*
 * Connects a Unity game to the AnyThink ad SDK for rewarded video, interstitial, banner and native
 * ads, and sends ad results back to Unity as JSON. The constructor gets Unity's current Activity
 * through reflection, then reads two asset JSON files: app parameters, and a list that maps game
 * strings to TopOn scene ids. SDKInit has to run before the reward, interstitial, native and
 * auto-banner calls, because it creates the main-thread Handler and the ad objects they use. Game
 * requests arrive as JSON through SDK_ShowAd, which uses reflection to pick a public
 * SDK_Show<videoType> method. The show methods and the SDK listener callbacks share the last
 * VideoMessage and the pending/loaded flags, so a show request that finds no ready ad starts a
 * load, and the load callback then shows it.
 */
package com.zennenia.jc.csj;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeDislikeListener;
import com.anythink.nativead.api.ATNativeEventExListener;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.NativeAd;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.unity3d.player.R;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

//调用广告的接口
public class SDKManager implements ATRewardVideoListener,
        ATInterstitialListener, ATBannerListener {
    /**
     * Filled by SDK_GetActivity from UnityPlayer.currentActivity and left null if that lookup
     * fails; almost every method below dereferences it.
     */
    private Activity currentActivity = null;                //当前Activity
    /**
     * Static, and null until SDKInit binds it to the Activity's main looper; SDK_AutoShowBanner
     * and SDK_ShowNativeAd post delayed work through it.
     */
    private static Handler sHandler = null;                      //handler

    private Logger log;

    CheckBox mDownloadConfimCheckBox;                   //下载确认


    /**
     * Parsed from android_Parameter.json. Its isDebug flag switches on the reward and price
     * shortcuts, and unityObject/unityMethodName name the Unity receiver of every reflective
     * result message.
     */
    private AndroidMessage androidMessage;              //参数信息
    private PayMessage payMessage;                      //支付信息

    /**
     * Used both as the slf4j logger name and as the android Log tag; the static
     * SDK_SendServerDataToUnity repeats the literal because it cannot reach this instance field.
     */
    private String TAG = "Metad";                       //log对应的tag

    /**
     * SDK_CallPayMethodAd refuses a payment request with a toast while this is false.
     */
    private boolean logined = false;                    //是否登录了

    /**
     * Scene id for the current rewarded show; an empty or null value makes the show calls use the
     * overload without a scene id.
     */
    private String topOnSceneId = "";                    //本次调用TopOn上报的SceneId

    /**
     * Placement ids passed to the AnyThink constructors or setters in SDKInit, SDK_LoadBannerAd
     * and Init_NativeAd.
     */
    private String rewardId = "b60b8876f101a7";
    private String intersId = "b60b88784a1578";
    private String bannerId = "b60b8877420e90";
    private String nativeId = "b60b88768b8719";
    private ATRewardVideoAd mRewardVideoAd;                        //激励视频广告对象
    private ATInterstitial mInterstitialAd;                        //插屏广告对象
    private ATBannerView mBannerView;                              //轮播广告对象
    ATNative atNatives;                                            //原生广告
    /**
     * Height in pixels of the native ad container, set to 340dp in Init_NativeAd and used as the
     * layout height when the native view is attached.
     */
    private int containerHeight;
    private int padding;                                                //原生广告控件边距
    /**
     * Native ad size without the padding on both sides; for example, at 1080px screen width and
     * density 3, padding is 30px, so the width is 1080 - 60 = 1020.
     */
    private int adViewWidth;
    private int adViewHeight;

    /**
     * Renders the native ad into anyThinkNativeAdView and supplies the click view that is passed
     * to prepare.
     */
    private NativeRender anyThinkRender;
    NativeAd mNativeAd;                                                 //原生广告
    ATNativeAdView anyThinkNativeAdView;
    ImageView mCloseView;
    /**
     * Set when an interstitial request finds no usable ad; onInterstitialAdLoaded shows the ad
     * once and clears the flag.
     */
    private boolean isShowInters = false;                           //是否显示插屏
    private String intersTopOnSceneId = "";                          //插屏topon的sceneId

    /**
     * True when a rewarded ad has loaded with no show waiting, so the next SDK_ShowRewardAd can
     * show it at once instead of loading.
     */
    private boolean isLoadVideo = false;                            //是否装在激励视频
    /**
     * True from a show request that had to load until the video fails, closes or is clicked; while
     * it is set, new reward requests only get the failStr toast.
     */
    private boolean isShowRewardAd = false;                         //是否显示激励视频
    private String failStr = "广告请求过于频繁，请稍后再试";              //请求过于频繁时的提示

    /**
     * The latest request from the game, shared by all callbacks; a new request replaces it even if
     * callbacks for the previous ad are still due.
     */
    private VideoMessage videoMessage;                     //激励视频信息

    /**
     * Parsed from topOn_Message.json and searched linearly by SDK_GetTopOnSceneId.
     */
    public List<TopOnMessage> toponList;

    /**
     * 初始化方法
     */
    public SDKManager() {
        // The logger is created first because SDK_GetActivity logs. The Activity must be resolved
        // before the two asset reads, since FileReader receives currentActivity.
        log = LoggerFactory.getLogger(TAG);
        SDK_GetActivity();
        SDK_Read_Android_JsonFile();
        SDK_Read_Topon_JsonFile();

    }

    /**
     * Assigned inside the UI-thread runnable of SDK_LoadBannerAd, so it stays null until that
     * runs; the resume and hide methods check for null.
     */
    public RelativeLayout containerBanner;

    /**
     * 取Unity的Activity
     */
    private Activity SDK_GetActivity() {
        log.info("调用Activity");

        // Reads the static UnityPlayer.currentActivity field by reflection; any exception is
        // ignored and leaves currentActivity unchanged.
        try {
            Class<?> cls = Class.forName("com.unity3d.player.UnityPlayer");
            currentActivity = (Activity) cls.getDeclaredField("currentActivity").get(cls);

        } catch (Exception e) {
        }

        return currentActivity;
    }

    /**
     * 读取android的json数据
     */
    private void SDK_Read_Android_JsonFile() {
        String str = FileReader.getFromAssets(currentActivity, "android_Parameter.json");

        // fastjson maps the asset JSON onto AndroidMessage fields; the result is used without a
        // null check, so the asset must exist and parse.
        androidMessage = JSON.parseObject(str, AndroidMessage.class);
        androidMessage.Print();
    }

    /**
     * 读取Topon的json数据
     */
    private void SDK_Read_Topon_JsonFile() {
        String str_topOn = FileReader.getFromAssets(currentActivity, "topOn_Message.json");
        log.info("str_topOn....:" + str_topOn);
        // Expects a JSON array whose elements carry topOnStr and topOnSceneId.
        toponList = JSON.parseArray(str_topOn, TopOnMessage.class);
    }

    /**
     * sdk的初始化
     */
    public void SDKInit() {
        // Binding to the main looper makes runnables posted through sHandler run on the UI thread.
        sHandler = new Handler(currentActivity.getMainLooper());

        mRewardVideoAd = new ATRewardVideoAd(currentActivity, rewardId);
        mRewardVideoAd.setAdListener(this);

        mInterstitialAd = new ATInterstitial(currentActivity, intersId);
        mInterstitialAd.setAdListener(this);

        // Loads are started here so that ads can be cached before the game's first show request.
        SDK_LoadRewardAd();
        SDK_LoadBannerAd();
        SDK_LoadInters();
        SDK_NativeAdsInit();
    }

    /**
     * 通过游戏中的字符串筛选Topon后台所对应的SceneId
     *
     * @param topOnStr 所传的参数的umStr
     */
    public String SDK_GetTopOnSceneId(String topOnStr) {
        // Returns the scene id of the first entry whose topOnStr equals the argument, or "" if
        // none does. For example, with entries (a, s1) and (b, s2), "b" gives s2 and "c" gives "".
        // topOnStr must not be null, because equals is called on it.
        String topOnSceneId = "";
        for (int i = 0; i < toponList.size(); i++) {
            if (topOnStr.equals(toponList.get(i).topOnStr)) {
                topOnSceneId = toponList.get(i).topOnSceneId;
                break;
            }
        }
        log.info("SDK_GetTopOnSceneId...:" + topOnSceneId);
        return topOnSceneId;
    }

    //插屏广告******************************************************************************

    /**
     * sdk中首次加载插屏广告
     */
    public void SDK_LoadInters() {
        // The result arrives in onInterstitialAdLoaded or onInterstitialAdLoadFail; with
        // isShowInters false, a successful load is only cached.
        mInterstitialAd.load();
    }

    /**
     * 展示插屏广告
     */
    public void SDK_ShowIntersAd(VideoMessage videoMessage) {
        // The caller must pass a non-null message, because Print is called on it before the null
        // checks below.
        videoMessage.Print();
        this.videoMessage = videoMessage;
        if (this.videoMessage == null || this.videoMessage.um_Str == null || this.videoMessage.um_Str == "") {
            log.info("inters...topOnSceneId为null....");
            intersTopOnSceneId = "";
        } else {
            log.info("inters调用SDK_GetTopOnSceneId:" + this.videoMessage.um_Str);
            intersTopOnSceneId = SDK_GetTopOnSceneId(this.videoMessage.um_Str);
        }
        // An ad is shown here only when a scene id is found and an ad is ready. Otherwise a load
        // is started and onInterstitialAdLoaded shows the ad without a scene id, so an unmapped
        // um_Str leads to a reload even when an ad is already cached.
        if (intersTopOnSceneId == null || intersTopOnSceneId.length() <= 0 || !mInterstitialAd.isAdReady()) {
            log.info("inters调用普通上报事件");
            isShowInters = true;
            mInterstitialAd.load();
        } else {
            log.info("inters调用巨量上报事件");
            mInterstitialAd.show(currentActivity, intersTopOnSceneId);
        }
    }

    /**
     * 显示轻提示信息
     *
     * @param toastStr
     */
    public void ShowToast(final String toastStr) {

        Toast.makeText(currentActivity, toastStr, Toast.LENGTH_SHORT).show();
        return;
    }

    //视频广告******************************************************************************

    /**
     * 装载广告
     */
    private void SDK_LoadRewardAd() {
        log.info("调用加载广告的方法");
        mRewardVideoAd.load();
    }

    /**
     * 显示广告
     */
    public void SDK_ShowRewardAd(VideoMessage videoMessage) {
        // The caller must pass a non-null message, because Print is called on it first.
        videoMessage.Print();
        this.videoMessage = videoMessage;
        log.info("isShowRewardAd...." + isShowRewardAd + "  isLoadVideo:" + isLoadVideo);
        // In debug mode no ad is shown: the game gets result 1 at once through UnitySendMessage,
        // and the reward event is reported as if a video had finished.
        if (androidMessage.isDebug) {
            if (this.videoMessage != null) {
                log.info("激励广告奖励达成，发放奖励");
                this.videoMessage.result = 1;
                String str_callback = JSON.toJSONString(this.videoMessage);
                try {
                    Class<?> cls = Class.forName("com.unity3d.player.UnityPlayer");
                    // UnitySendMessage is static, so the target passed to invoke is ignored; a
                    // reflection failure is caught, and the game then receives no callback.
                    Method unitySendMessage = cls.getDeclaredMethod("UnitySendMessage", String.class, String.class, String.class);
                    unitySendMessage.invoke(cls, androidMessage.unityObject, androidMessage.unityMethodName, str_callback);
                } catch (Exception e) {
                }
            } else {
                log.info("完整播放，videoMessage为null不给予奖励");
            }
            if (this.videoMessage != null) {
                InputMessage(this.videoMessage.um_Str, "reward");
            }
        } else {
            log.info("isShowRewardAd...." + isShowRewardAd);
            // There are three cases. A show already pending gives the failStr toast, a cached ad
            // is shown at once, and otherwise the request is marked pending and a load starts.
            if (isShowRewardAd) {
                if (failStr.length() >= 0 && failStr != null)
                    Toast.makeText(currentActivity, failStr, Toast.LENGTH_SHORT).show();
            } else if (isLoadVideo) {
                // Clearing the flag before showing lets one loaded ad be used only once;
                // isShowRewardAd is not set on this path.
                isLoadVideo = false;
                if (this.videoMessage == null || this.videoMessage.um_Str == null || this.videoMessage.um_Str == "") {
                    log.info("topOnSceneId为null....");
                    topOnSceneId = "";
                } else {
                    log.info("调用SDK_GetTopOnSceneId:" + this.videoMessage.um_Str);
                    topOnSceneId = SDK_GetTopOnSceneId(this.videoMessage.um_Str);
                }
                log.info("topOnSceneId_001:" + topOnSceneId);
                if (topOnSceneId == null || topOnSceneId.length() <= 0) {
                    log.info("调用普通上报事件");
                    mRewardVideoAd.show(currentActivity);
                } else {
                    log.info("调用巨量上报事件");
                    mRewardVideoAd.show(currentActivity, topOnSceneId);
                }
            } else {
                // The pending flag must be set before the load, so that onRewardedVideoAdLoaded
                // shows the ad instead of only caching it.
                isShowRewardAd = true;
                SDK_LoadRewardAd();
            }
        }

    }

    //激励视频加载完成
    @Override
    public void onRewardedVideoAdLoaded() {
        log.info("onRewardedVideoAdLoaded");

        // A cached ad is marked available only when it is not shown immediately below.
        isLoadVideo = !isShowRewardAd;
        // Unlike the show method, this path passes um_Str to the lookup even when it is empty; the
        // empty lookup result then picks the show without a scene id.
        if (isShowRewardAd) {
            if (videoMessage != null) {
                log.info("调用SDK_GetTopOnSceneId:" + videoMessage.um_Str);
                topOnSceneId = SDK_GetTopOnSceneId(videoMessage.um_Str);
            } else {
                log.info("topOnSceneId为null....");
                topOnSceneId = "";
            }
            log.info("topOnSceneId_002:" + topOnSceneId);
            if (topOnSceneId == null || topOnSceneId.length() <= 0) {
                log.info("调用普通上报事件");
                mRewardVideoAd.show(currentActivity);
            } else {
                log.info("调用巨量上报事件");
                mRewardVideoAd.show(currentActivity, topOnSceneId);
            }
        }

        //上报视频广告调用
        if (videoMessage != null)
            InputMessage(videoMessage.um_Str, "loaded");
    }

    //视频广告加载失败
    @Override
    public void onRewardedVideoAdFailed(AdError adError) {
        log.info("onRewardedVideoAdFailed:" + adError.toString());
        // Clearing the pending flag lets the next request start a new load instead of getting the
        // toast; isLoadVideo stays as it was.
        isShowRewardAd = false;

        //上报视频广告调用
        if (videoMessage != null)
            InputMessage(videoMessage.um_Str, "fail");
    }

    //激励视频开始播放
    @Override
    public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {
        log.info("onRewardedVideoAdPlayStart");

        //上报视频广告调用
        if (videoMessage != null)
            InputMessage(videoMessage.um_Str, "playStart");
    }


    //激励视频结束播放
    @Override
    public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {
        log.info("onRewardedVideoAdPlayEnd");

        //上报视频广告调用
        if (videoMessage != null)
            InputMessage(videoMessage.um_Str, "playEnd");
    }

    //视频广告播放失败
    @Override
    public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {
        log.info("onRewardedVideoAdPlayFailed:" + adError.toString());
        // A failed playback clears the pending flag and tells the game result 0, so no reward is
        // granted.
        isShowRewardAd = false;
        //上报视频广告调用
        if (videoMessage != null)
            InputMessage(videoMessage.um_Str, "playFailed");
        if (videoMessage != null) {
            log.info("激励广告奖励达成，发放奖励");
            // Result 0 is the no-reward value in the JSON sent to Unity, even though the log text
            // above speaks of a reward.
            this.videoMessage.result = 0;
            String str_callback = JSON.toJSONString(this.videoMessage);
            try {
                Class<?> cls = Class.forName("com.unity3d.player.UnityPlayer");
                Method unitySendMessage = cls.getDeclaredMethod("UnitySendMessage", String.class, String.class, String.class);
                unitySendMessage.invoke(cls, androidMessage.unityObject, androidMessage.unityMethodName, str_callback);
            } catch (Exception e) {
            }
        } else {
            log.info("完整播放，videoMessage为null不给予奖励");
        }
    }

    /**
     * Sends the index as a string to a fixed Unity receiver, for example 3 becomes "3". It calls
     * UnityPlayer directly instead of through reflection, and uses neither androidMessage nor
     * instance state.
     */
    public static void SDK_SendServerDataToUnity(int i) {
        Log.e("Metad", "serverIndex:" + i);
        UnityPlayer.UnitySendMessage("SdkManager", "AndroidCallBackUnityServerIndex", String.valueOf(i));
    }

    //激励视频广告关闭
    @Override
    public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
        log.info("onRewardedVideoAdClosed");
        // Preloading right after close lets the next load callback set isLoadVideo, so the next
        // request can be served from the cache.
        isShowRewardAd = false;
        SDK_LoadRewardAd();

        //上报视频广告调用
        if (videoMessage != null)
            InputMessage(videoMessage.um_Str, "close");
    }

    //视频广告点击
    @Override
    public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {
        log.info("onRewardedVideoAdPlayClicked");
        // A click also clears the pending flag, so requests made after a click are no longer
        // refused with failStr.
        isShowRewardAd = false;
        //上报视频广告调用
        if (videoMessage != null)
            InputMessage(videoMessage.um_Str, "clicked");
    }

    //发放奖励
    @Override
    public void onReward(ATAdInfo atAdInfo) {
        log.info("onReward");

        // Result 1 in the JSON tells the game to grant the reward for this request.
        if (videoMessage != null) {
            log.info("激励广告奖励达成，发放奖励");
            this.videoMessage.result = 1;
            String str_callback = JSON.toJSONString(this.videoMessage);
            try {
                Class<?> cls = Class.forName("com.unity3d.player.UnityPlayer");
                Method unitySendMessage = cls.getDeclaredMethod("UnitySendMessage", String.class, String.class, String.class);
                unitySendMessage.invoke(cls, androidMessage.unityObject, androidMessage.unityMethodName, str_callback);
            } catch (Exception e) {
            }
        } else {
            log.info("完整播放，videoMessage为null不给予奖励");
        }
        if (videoMessage != null)
            InputMessage(videoMessage.um_Str, "reward");
    }

    //Banner******************************************************************************
    public void SDK_LoadBannerAd() {
        // A new banner view is created on each call; onBannerClose destroys the old one before
        // SDK_AutoShowBanner calls this again.
        mBannerView = new ATBannerView(currentActivity);
        mBannerView.setPlacementId(bannerId);

        int w = currentActivity.getResources().getDisplayMetrics().widthPixels;
        // Keeps the banner at a 6.4:1 ratio of screen width to height; for example, 1080px wide
        // gives 1080 / 6.4 = 168.75, truncated to 168px.
        int h = (int) (w / 6.4f);
        mBannerView.setLayoutParams(new FrameLayout.LayoutParams(w, h));
        // Finding the container and adding the view must happen on the UI thread; the load started
        // below can begin before this runnable attaches the view.
        currentActivity.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        containerBanner = currentActivity.findViewById(R.id.banner_ad_container);
                        // If the layout has no banner_ad_container, the banner still loads but is
                        // never attached, and the resume and hide calls do nothing.
                        if (containerBanner == null) {
                            log.info("containerBanner is null");
                            return;
                        } else {
                            log.info("containerBanner isn't null");

                        }
                        containerBanner.addView(mBannerView);
                        containerBanner.setVisibility(View.VISIBLE);

                    }

                });
        mBannerView.setBannerAdListener(this);
        mBannerView.loadAd();
    }

    /**
     * The VideoMessage parameter is there so SDK_CallMethodAd can find this method as SDK_Show
     * plus "BannerResume"; the parameter is not read.
     */
    public void SDK_ShowBannerResume(VideoMessage videoMessage) {
        currentActivity.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        if (containerBanner != null) {
                            containerBanner.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    public void exit() {
    }

    /**
     * Matched by reflection as "BannerHide". GONE also removes the banner's space from the layout,
     * not just its drawing.
     */
    public void SDK_ShowBannerHide(VideoMessage videoMessage) {
        currentActivity.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        if (containerBanner != null && containerBanner.getVisibility() == View.VISIBLE)
                            containerBanner.setVisibility(View.GONE);
                    }
                });
    }

    @Override
    public void onBannerLoaded() {
        log.info("banner Loaded");
    }

    @Override
    public void onBannerFailed(AdError adError) {
        log.info("onBannerFailed:" + adError.getFullErrorInfo());
    }

    @Override
    public void onBannerClicked(ATAdInfo atAdInfo) {
        log.info("banner clicked");
    }

    @Override
    public void onBannerShow(ATAdInfo atAdInfo) {
        log.info("banner show");
    }

    @Override
    public void onBannerClose(ATAdInfo atAdInfo) {
        log.info("banner close");
        currentActivity.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        if (mBannerView != null) {
                            // The closed banner is detached from its container and destroyed.
                            // SDK_AutoShowBanner later builds a new banner view and adds it again.
                            if (mBannerView.getParent() != null)// 检查mBannerView是否有父布局，不为null则移除它
                                ((ViewGroup) mBannerView.getParent()).removeView(mBannerView);
                            mBannerView.destroy();
                        }
                    }
                });
        // This posts the reload 15 seconds later, so it runs after the removal runnable queued
        // above.
        SDK_AutoShowBanner();
    }

    @Override
    public void onBannerAutoRefreshed(ATAdInfo atAdInfo) {
        log.info("banner refresh");
    }

    @Override
    public void onBannerAutoRefreshFail(AdError adError) {
        log.info("onBannerAutoRefreshFail:" + adError.getFullErrorInfo());
    }

    public void SDK_AutoShowBanner() {
        // Needs sHandler from SDKInit; after 15000 ms, SDK_LoadBannerAd builds and attaches a
        // fresh banner view.
        sHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SDK_LoadBannerAd();
            }
        }, 15000);
    }


    //NativeAd******************************************************************************************************

    public void SDK_NativeAdsInit() {
        // Also called from the native close button, which rebuilds the ATNative and requests a new
        // ad; showing it still needs another SDK_ShowNativeAd call.
        Init_NativeAd();
        Load_NativeAd();
    }

    public void Init_NativeAd() {
        initCloseView();

        //设置边距
        padding = dip2px(10);

        //设置广告容器的高度
        containerHeight = dip2px(340);
        int width = currentActivity.getResources().getDisplayMetrics().widthPixels;
        //设置广告宽高
        adViewWidth = width - padding * 2;
        // For example, at density 3 the container is 1020px high, so the ad height is 1020 - 2 *
        // 30 = 960px.
        adViewHeight = containerHeight - padding * 2;
        //自渲染
        anyThinkRender = new NativeRender(currentActivity);
        //关联自定义关闭按钮，用于创意自渲染
        anyThinkRender.setCloseView(mCloseView);

        // A new ATNative is created on each init. Its listener only logs, so a completed load does
        // not show anything; showing is driven by SDK_ShowNativeAd.
        atNatives = new ATNative(currentActivity, nativeId, new ATNativeNetworkListener() {
            @Override
            public void onNativeAdLoaded() {
                Log.i(TAG, "onNativeAdLoaded");
            }

            @Override
            public void onNativeAdLoadFail(AdError adError) {
                Log.i(TAG, "onNativeAdLoadFail, " + adError.getFullErrorInfo());
            }
        });

        //native view 用于承载广告的ui
        if (anyThinkNativeAdView == null) {
            // The native view is created once and reused across re-inits, so it keeps its place in
            // the container between ads.
            anyThinkNativeAdView = new ATNativeAdView(currentActivity);
        }
        //设置边距
        anyThinkNativeAdView.setPadding(padding, padding, padding, padding);
    }

    public void Load_NativeAd() {
        //重新展示前需要清理anyThinkNativeAdView
        if (anyThinkNativeAdView != null) {
            //清理广告相关ui
            anyThinkNativeAdView.removeAllViews();

            // Attaches the view only when it has no parent, so repeated loads do not add it twice;
            // R.id.ad_container must exist in the Activity's layout.
            if (anyThinkNativeAdView.getParent() == null) {
                FrameLayout adContainer = currentActivity.findViewById(R.id.ad_container);//用于承载anyThinkNativeAdView的view
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(currentActivity.getResources().getDisplayMetrics().widthPixels, containerHeight);
                //为承载广告ui的view添加广告ui
                adContainer.addView(anyThinkNativeAdView, layoutParams);
            }
        }
        // The size is passed as local extras in pixels under key_width and key_height.
        Map<String, Object> local = new HashMap<>();
        local.put("key_width", adViewWidth);
        local.put("key_height", adViewHeight);
        atNatives.setLocalExtra(local);
        atNatives.makeAdRequest();//第一步 请求广告
    }

    public void SDK_ShowNativeAd(VideoMessage videoMessage) {
        // Needs sHandler from SDKInit; the show runs 800 ms later, on the UI thread.
        sHandler.postDelayed(new Runnable() {//延时处理

            @Override
            public void run() {
                SDK_ShowNativeAdDelay();
            }
        }, 800);

    }

    public void SDK_ShowNativeAdDelay() {
        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // getNativeAd returns a cached ad or null; without a cached ad nothing is shown
                // and only a log line is written.
                NativeAd ad = atNatives.getNativeAd();//第二步 获取广告对象
                if (ad != null) {//判断是否有缓存的广告
                    Log.e(TAG, "anyThinkRender0000000");

                    //自渲染入口
                    if (anyThinkNativeAdView != null) {//判断广告ui容器是否有效
                        Log.e(TAG, "anyThinkRender-----");

                        //清理可能的缓存
                        anyThinkNativeAdView.removeAllViews();
                        Log.e(TAG, "anyThinkRender999999");

                        //为承载广告ui的view添加广告ui
                        if (anyThinkNativeAdView.getParent() == null) {
                            FrameLayout adContainer = currentActivity.findViewById(R.id.ad_container);//用于承载anyThinkNativeAdView的view
                            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(currentActivity.getResources().getDisplayMetrics().widthPixels, containerHeight);
                            adContainer.addView(anyThinkNativeAdView, layoutParams);
                        }
                    }
                    //清理可能存在的广告对象
                    Log.e(TAG, "anyThinkRender11111111");

                    // The ad being replaced is destroyed first, so only the newest native ad stays
                    // alive.
                    if (mNativeAd != null) {
                        mNativeAd.destory();
                    }
                    Log.e(TAG, "anyThinkRender6666666");

                    //记录当前展示的广告对象，在不使用是调用destory
                    mNativeAd = ad;
                    mNativeAd.setNativeEventListener(new ATNativeEventExListener() {
                        @Override
                        public void onAdImpressed(ATNativeAdView view, ATAdInfo entity) {
                            Log.i(TAG, "native ad onAdImpressed:\n" + entity.toString());
                        }

                        @Override
                        public void onAdClicked(ATNativeAdView view, ATAdInfo atAdInfo) {
                            Log.i(TAG, "native ad onAdClicked:\n" + atAdInfo.toString());
                        }

                        @Override
                        public void onAdVideoStart(ATNativeAdView view) {
                            Log.i(TAG, "native ad onAdVideoStart");
                        }

                        @Override
                        public void onAdVideoEnd(ATNativeAdView view) {
                            Log.i(TAG, "native ad onAdVideoEnd");
                        }

                        @Override
                        public void onAdVideoProgress(ATNativeAdView view, int progress) {
                            Log.i(TAG, "native ad onAdVideoProgress:" + progress);
                        }

                        @Override
                        public void onDeeplinkCallback(ATNativeAdView view, ATAdInfo atAdInfo, boolean isSuccess) {
                            Log.i(TAG, "onDeeplinkCallback:" + atAdInfo.toString()
                                    + "--status:" + isSuccess);
                        }
                    });
                    //自定义dislike
                    mNativeAd.setDislikeCallbackListener(new ATNativeDislikeListener() {
                        @Override
                        public void onAdCloseButtonClick(ATNativeAdView atNativeAdView, ATAdInfo adInfo) {
                            //移除承载广告ui的view，并重新初始化原生广告
                            Log.i(TAG, "native ad onAdCloseButtonClick");

                            // The close button detaches and empties the native view, then
                            // SDK_NativeAdsInit re-attaches it to the container and requests the
                            // next ad.
                            if (atNativeAdView.getParent() != null) {
                                ((ViewGroup) atNativeAdView.getParent()).removeView(atNativeAdView);
                                atNativeAdView.removeAllViews();
                            }
                            SDK_NativeAdsInit();
                        }
                    });
                    Log.e(TAG, "anyThinkRender7777777");

                    try {
                        Log.e(TAG, "anyThinkRender222222222");

                        // A rendering exception is only logged; the close button, visibility
                        // change and prepare below still run on the same view.
                        mNativeAd.renderAdView(anyThinkNativeAdView, anyThinkRender);
                    } catch (Exception exception) {
                        Log.e(TAG, "anyThinkRender9999999");

                    }
                    // Adding mCloseView after rendering places it last, so it draws above the ad
                    // content at top-right. The view is then made visible, and prepare registers
                    // the render's click view for clicks.
                    Log.e(TAG, "anyThinkRender333333333");

                    //添加自定义关闭按钮
                    anyThinkNativeAdView.addView(mCloseView);
                    anyThinkNativeAdView.setVisibility(View.VISIBLE);
                    //调用准备接口 准备其中的点击交互区域
                    mNativeAd.prepare(anyThinkNativeAdView, anyThinkRender.getClickView(), null);
                } else {
                    //没有缓存的广告
                    log.info("this placement no cache!");
                }
            }
        });

    }


    //初始化自定义关闭按钮
    private void initCloseView() {
        // The close view is created once and reused: 30dp square, 5dp inner padding and 2dp
        // margins at top-right. It needs a FrameLayout-type parent for its gravity to apply.
        if (mCloseView == null) {
            mCloseView = new ImageView(currentActivity);

            // This local padding hides the field of the same name and is used only for the close
            // icon.
            int padding = dip2px(5);

            mCloseView.setImageResource(R.drawable.ad_close);
            mCloseView.setPadding(padding, padding, padding, padding);
            int width = dip2px(30);
            int margin = dip2px(2);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, width);
            layoutParams.topMargin = margin;
            layoutParams.rightMargin = margin;
            layoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
            mCloseView.setLayoutParams(layoutParams);

        }
    }

    public int dip2px(float dpValue) {
        final float scale = currentActivity.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel; for example, 10dp at density
        // 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * sdk接入相关的埋点上报
     *
     * @param emUmStr
     * @param emEvent
     */
    public void InputMessage(String emUmStr, String emEvent) {
    }

    //游戏调用******************************************************************************************************

    /**
     * 日志测试
     *
     * @param logStr
     */
    public void SDK_ShowLog(String logStr) {
        log.info(logStr);
    }

    /**
     * 游戏显示广告的方法  该方法传进来的json字符串对应的是VideoMessage类文件
     *
     * @param data  json字符串
     */
    public void SDK_ShowAd(String data) {
        // Entry point the game calls with a VideoMessage JSON string.
        log.info("SDK_ShowAd:" + data);

        //处理游戏log
        SDK_CallMethodAd(data);
    }

    /**
     * 反射调用方法   根据传进来的参数VideoMessage.videoType调用对应的功能
     *
     * @param json  VideoMessage实体类
     */
    private void SDK_CallMethodAd(String json) {
        // The message is parsed outside the try block, so malformed JSON that yields null fails
        // here instead of being caught below.
        VideoMessage videoMessage_in = JSON.parseObject(json, VideoMessage.class);
        videoMessage_in.Print();
        log.info("SDK_CallMethodAd" + json);
        try {
            // For example, videoType "RewardAd" resolves to SDK_ShowRewardAd, and "BannerHide" to
            // SDK_ShowBannerHide. getMethod finds only public methods taking exactly one
            // VideoMessage, and an unknown type just prints a stack trace.
            String method_name = "SDK_Show" + videoMessage_in.videoType;
            log.info("methodName:" + method_name);
            Method method = this.getClass().getMethod(method_name, VideoMessage.class);
            method.invoke(this, videoMessage_in);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //支付分割******************************************************************************

    /**
     * 游戏显示支付的方法
     *
     * @param data json字符串
     */
    public void SDK_ShowPay(String data) {
        // Entry point the game calls with a PayMessage JSON string.
        log.info("SDK_ShowPay:" + data);
        //处理游戏log
        SDK_CallPayMethodAd(data);
    }

    /**
     * 处理支付请求，调试模式下价格设为1
     *
     * @param json  PayMessage实体类
     */
    private void SDK_CallPayMethodAd(String json) {
        if (!logined) {
            Toast.makeText(currentActivity, "请先完成登录", Toast.LENGTH_SHORT).show();
            return;
        }
        log.info("SDK_CallPayMethodAd:" + json);

        payMessage = JSON.parseObject(json, PayMessage.class);
        payMessage.Print();
        // In debug mode the parsed price is replaced with 1.0; the message is printed before and
        // after the change.
        if (androidMessage.isDebug) {
            payMessage.price = 1.0;
        } else {
            log.info("isDebug is false");

        }

        log.info("--------");
        payMessage.Print();


        log.info("--------");
    }


    @Override
    public void onInterstitialAdLoaded() {
        // Only a load that a show request is waiting for is shown, without a scene id, and
        // clearing the flag keeps later preloads from popping up.
        if (isShowInters) {
            mInterstitialAd.show(currentActivity);
            isShowInters=false;
        }
    }

    @Override
    public void onInterstitialAdLoadFail(AdError adError) {
        log.info("onInterstitialAdLoadFail:" + adError.getFullErrorInfo());

        // A load failure reports result 0 to the game for the request stored in videoMessage.
        if (videoMessage != null) {
            log.info("插屏广告播放出错");
            videoMessage.result = 0;
            String str_callback = JSON.toJSONString(videoMessage);
            try {
                Class<?> cls = Class.forName("com.unity3d.player.UnityPlayer");
                Method unitySendMessage = cls.getDeclaredMethod("UnitySendMessage", String.class, String.class, String.class);
                unitySendMessage.invoke(cls, androidMessage.unityObject, androidMessage.unityMethodName, str_callback);
            } catch (Exception e) {
            }
        } else {
            log.info("完整播放，videoMessage为null不给予奖励");
        }
    }

    @Override
    public void onInterstitialAdShow(ATAdInfo atAdInfo) {

    }

    @Override
    public void onInterstitialAdClose(ATAdInfo atAdInfo) {
        //广告关闭
        mInterstitialAd.load();
        // Closing sends result 0 just like a load failure, so the game gets the same result value
        // in both cases; the load just above preloads the next interstitial.
        if (videoMessage != null) {
            log.info("插屏广告播放完成");
            videoMessage.result = 0;
            String str_callback = JSON.toJSONString(videoMessage);
            try {
                Class<?> cls = Class.forName("com.unity3d.player.UnityPlayer");
                Method unitySendMessage = cls.getDeclaredMethod("UnitySendMessage", String.class, String.class, String.class);
                unitySendMessage.invoke(cls, androidMessage.unityObject, androidMessage.unityMethodName, str_callback);
            } catch (Exception e) {
            }
        } else {
            log.info("完整播放，videoMessage为null不给予奖励");
        }
    }

    @Override
    public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {

    }

    @Override
    public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {

    }

    @Override
    public void onInterstitialAdVideoError(AdError adError) {
        // Video errors are only logged; no result is sent to the game from here.
        log.info("onInterstitialAdVideoError:" + adError.getFullErrorInfo());

    }

    @Override
    public void onInterstitialAdClicked(ATAdInfo atAdInfo) {

    }
}
