/*
 * Tests SDKManager as Unity scripts call it, inside a UnityPlayerActivity built by Robolectric.
 * What reaches Unity is read back from log messages under UnityPlayer.TAG, and ad SDK calls from
 * the ATSDK tag. Work posted to the main looper runs only when idle() advances it, so tests
 * interleave requests with idle calls to control timing. setUp builds a fresh activity and manager
 * and calls SDKInit for each test.
 */
package com.zennenia.jc.csj;

import static android.os.Looper.getMainLooper;
import static java.util.Collections.singletonList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.anythink.core.api.AdError;
import com.unity3d.player.R;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** SDKManager as Unity's scripts call it, in the stand-in activity and ad SDK. */
@RunWith(RobolectricTestRunner.class)
public class SDKManagerTest {
    /**
     * A reward request; videoItem, itemDesc and um_Str come back in the Unity callback with a
     * result field added.
     */
    private static final String REWARD = "{\"videoType\":\"RewardAd\",\"videoItem\":1,\"itemDesc\":\"coins\",\"um_Str\":\"double_reward\"}";
    /**
     * Prefix of every video result message sent to Unity.
     */
    private static final String UNITY_VIDEO = "SdkManager.AndroidCallBackUnityVideo(";
    private UnityPlayerActivity activity;
    private SDKManager manager;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        manager = new SDKManager();
        manager.SDKInit();
    }

    /**
     * idle(0) runs only the tasks already due; larger values move the looper clock forward by that
     * many milliseconds.
     */
    private static void idle(long millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
    }

    private ViewGroup view(int id) {
        return activity.findViewById(id);
    }

    /**
     * Child 1 of ad_container is the native ad view.
     */
    private ViewGroup nativeAdView() {
        return (ViewGroup) view(R.id.ad_container).getChildAt(1);
    }

    @Test
    public void rewardReachesUnityWithResultOne() {
        // Runs the tasks SDKInit posted before the show request.
        idle(0);
        manager.SDK_ShowAd(REWARD);
        idle(0);
        // The callback JSON has its keys in alphabetical order, with result 1 for a reward that
        // played.
        assertEquals(singletonList(UNITY_VIDEO
                + "{\"itemDesc\":\"coins\",\"result\":1,\"um_Str\":\"double_reward\",\"videoItem\":1,\"videoType\":\"RewardAd\"})"), logs(UnityPlayer.TAG));
        // The scene name double_reward maps to this scenario id, which shows up in the ad SDK's
        // log.
        assertTrue(logs("ATSDK").get(0).contains("scenarioId=f60b8876f101a7"));
    }

    @Test
    public void pendingRewardGetsTheToastAndAPlayFailureSendsResultZero() {
        // No idle in between, so the first request is still pending when the second arrives and
        // gets the toast.
        manager.SDK_ShowAd(REWARD);
        manager.SDK_ShowAd(REWARD);
        assertEquals("广告请求过于频繁，请稍后再试", ShadowToast.getTextOfLatestToast());
        // Calling the listener directly makes the play fail: Unity gets a single message with
        // result 0, and the refused second request adds nothing.
        manager.onRewardedVideoAdPlayFailed(new AdError("4001", "play failed"), null);
        idle(0);
        assertEquals(1, logs(UnityPlayer.TAG).size());
        assertTrue(logs(UnityPlayer.TAG).get(0).contains("\"result\":0"));

        // After the failure, a fresh request plays and Unity gets result 1 as its second message.
        manager.SDK_ShowAd(REWARD);
        idle(0);
        assertTrue(logs(UnityPlayer.TAG).get(1).contains("\"result\":1"));
    }

    @Test
    public void aRewardAskedForWhileTheNextOneLoadsWaitsForIt() {
        manager.SDK_ShowAd(REWARD);
        // Runs looper tasks one by one only until the first reward reaches Unity, so the next ad
        // has not finished loading; the second request must wait for it and still be delivered.
        while (logs(UnityPlayer.TAG).isEmpty() && !shadowOf(getMainLooper()).isIdle()) {
            shadowOf(getMainLooper()).runOneTask();
        }
        manager.SDK_ShowAd(REWARD);
        idle(0);
        assertEquals(2, logs(UnityPlayer.TAG).size());
    }

    @Test
    public void interstitialWithOrWithoutSceneIdSendsResultZeroOnClose() {
        idle(0);
        // Interstitials send result 0 when closed; without um_Str the scenario id is null, as the
        // second ATSDK log shows.
        manager.SDK_ShowAd("{\"videoType\":\"IntersAd\",\"videoItem\":2,\"um_Str\":\"level_end\"}");
        idle(0);
        manager.SDK_ShowAd("{\"videoType\":\"IntersAd\",\"videoItem\":3}");
        idle(0);
        List<String> unity = logs(UnityPlayer.TAG);
        assertEquals(2, unity.size());
        assertTrue(unity.get(0).contains("\"result\":0,\"um_Str\":\"level_end\",\"videoItem\":2"));
        assertTrue(unity.get(1).contains("\"result\":0,\"videoItem\":3"));
        assertTrue(logs("ATSDK").get(0).contains("scenarioId=f60b88784a1578"));
        assertTrue(logs("ATSDK").get(1).contains("scenarioId=null"));
    }

    @Test
    public void bannerHidesResumesAndReloadsFifteenSecondsAfterClose() {
        idle(0);
        ViewGroup container = view(R.id.banner_ad_container);
        // After idle, the container holds one loaded banner whose first child reads "AD".
        assertEquals("AD", ((TextView) ((ViewGroup) container.getChildAt(0)).getChildAt(0)).getText().toString());
        manager.SDK_ShowAd("{\"videoType\":\"BannerHide\"}");
        idle(0);
        assertEquals(View.GONE, container.getVisibility());
        manager.SDK_ShowAd("{\"videoType\":\"BannerResume\"}");
        idle(0);
        assertEquals(View.VISIBLE, container.getVisibility());

        // After a close the container is empty, and a new banner loads 15000 ms later: at 14999 ms
        // there is none, and one more millisecond brings it.
        manager.onBannerClose(null);
        idle(14999);
        assertEquals(0, container.getChildCount());
        idle(1);
        assertEquals(1, container.getChildCount());
    }

    @Test
    public void aLayoutWithoutTheBannerContainerStillLoadsTheBanner() {
        // Removes the banner container from the layout; loading must not throw, and
        // containerBanner stays null.
        ViewGroup container = view(R.id.banner_ad_container);
        ((ViewGroup) container.getParent()).removeView(container);
        manager.SDK_LoadBannerAd();
        idle(0);
        assertNull(manager.containerBanner);
    }

    @Test
    public void nativeAdRendersAfter800msAndItsCloseButtonRequestsANewOne() {
        idle(0);
        manager.SDK_ShowAd("{\"videoType\":\"NativeAd\"}");
        // At 799 ms nothing has rendered; the next millisecond brings the content view.
        idle(799);
        assertEquals(0, nativeAdView().getChildCount());
        idle(1);
        ViewGroup content = (ViewGroup) nativeAdView().getChildAt(0);
        assertEquals("Native ad b60b88768b8719", ((TextView) content.getChildAt(0)).getText().toString());
        assertEquals(View.VISIBLE, nativeAdView().getVisibility());

        // Child 1 of the native ad view is the close button; clicking it empties the view, and a
        // new request renders content and close button again 800 ms later.
        nativeAdView().getChildAt(1).performClick();
        idle(0);
        assertEquals(0, nativeAdView().getChildCount());
        manager.SDK_ShowAd("{\"videoType\":\"NativeAd\"}");
        idle(800);
        assertEquals(2, nativeAdView().getChildCount());
    }

    @Test
    public void payIsRefusedUntilLoginAndAnUnknownTypeChangesNothing() {
        idle(0);
        // Without a login, pay only toasts. An unknown type followed by 20 s of idle adds no toast
        // and sends nothing to Unity.
        manager.SDK_ShowPay("{\"goodsId\":\"gem_60\",\"goodsName\":\"60 gems\",\"price\":6,\"cpOrderID\":\"cp-1\"}");
        assertEquals("请先完成登录", ShadowToast.getTextOfLatestToast());
        manager.SDK_ShowAd("{\"videoType\":\"Unknown\"}");
        idle(20000);
        assertEquals(1, ShadowToast.shownToastCount());
        assertTrue(logs(UnityPlayer.TAG).isEmpty());
    }

    @Test
    public void toastAndSceneIdLookups() {
        manager.ShowToast("hello");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        assertEquals("f60b8876f101a7", manager.SDK_GetTopOnSceneId("double_reward"));
        // An unknown scene name gives an empty string, not null.
        assertEquals("", manager.SDK_GetTopOnSceneId("missing"));
    }

    @Test
    public void serverIndexFromTheNativeLibraryReachesUnity() throws Exception {
        // The index reaches Unity from another thread, so this polls up to 100 × 20 ms for exactly
        // one message carrying 17.
        ServerIndexLoader.GetServerIndex();
        for (int i = 0; i < 100 && logs(UnityPlayer.TAG).isEmpty(); i++) {
            Thread.sleep(20);
        }
        assertEquals(singletonList("SdkManager.AndroidCallBackUnityServerIndex(17)"), logs(UnityPlayer.TAG));
    }

    @Test
    public void aLibraryThatCannotBeLinkedGivesFalse() throws Exception {
        // The first load in this class loader succeeds; the same class loaded by a second loader
        // with no parent must report false rather than throw.
        assertTrue(ServerIndexLoader.loadNativeLibrary());
        // A second class loader cannot link the library that this one holds.
        try (URLClassLoader other = new URLClassLoader(new URL[]{new File("target/classes").toURI().toURL()}, null)) {
            assertFalse((Boolean) other.loadClass(ServerIndexLoader.class.getName()).getMethod("loadNativeLibrary").invoke(null));
        }
    }
}
