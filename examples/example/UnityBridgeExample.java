/*
 * Walks through SDKManager the way Unity scripts call it, inside a UnityPlayerActivity built by
 * Robolectric, and prints what the ad containers hold after each step. Ad requests are JSON
 * strings passed to SDK_ShowAd. Work they post to the main looper runs only when frames() advances
 * it, so each request is followed by frames before printState reads the views. It ends with pay,
 * log, toast and scene id calls and the server index lookup, then prints every message logged
 * under UnityPlayer.TAG, where calls back into Unity end up.
 */
package example;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.unity3d.player.R;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.zennenia.jc.csj.SDKManager;
import com.zennenia.jc.csj.ServerIndexLoader;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Unity's side of the bridge, played under Robolectric in the Unity and ad SDK stand-ins: the calls
 * Unity's scripts make, with the main looper run as Unity's frame loop would.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityBridgeExample {
    /**
     * Kept in a field so printState can find the containers after setup.
     */
    private UnityPlayerActivity activity;

    @Test
    public void playTheGame() throws Exception {
        ShadowLog.stream = System.out;
        activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        SDKManager manager = new SDKManager();
        manager.SDKInit();
        manager.SDK_ShowAd("{\"videoType\":\"RewardAd\",\"videoItem\":1,\"itemDesc\":\"coins\",\"um_Str\":\"double_reward\"}");
        // This second identical reward request arrives while the first is still pending, so, as
        // SDKManagerTest shows, it is refused with the "too frequent" toast printed next.
        manager.SDK_ShowAd("{\"videoType\":\"RewardAd\",\"videoItem\":1,\"itemDesc\":\"coins\",\"um_Str\":\"double_reward\"}");
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        // Duration.ZERO runs only tasks already due, so the reward callback reaches Unity without
        // moving the clock.
        frames(Duration.ZERO);
        printState();

        manager.SDK_ShowAd("{\"videoType\":\"IntersAd\",\"videoItem\":2,\"itemDesc\":\"pause\",\"um_Str\":\"level_end\"}");
        frames(Duration.ZERO);
        manager.SDK_ShowAd("{\"videoType\":\"BannerHide\"}");
        frames(Duration.ZERO);
        printState();
        manager.SDK_ShowAd("{\"videoType\":\"BannerResume\"}");
        manager.SDK_ShowAd("{\"videoType\":\"NativeAd\"}");
        // A native ad renders only after 800 ms, as SDKManagerTest pins down, so a zero-length
        // frame would show nothing yet.
        frames(Duration.ofMillis(800));
        printState();
        // Child 1 of ad_container is the native ad view; its last child is the close button, whose
        // click clears the shown native ad.
        ViewGroup nativeAdView = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.ad_container)).getChildAt(1);
        nativeAdView.getChildAt(nativeAdView.getChildCount() - 1).performClick();
        frames(Duration.ZERO);
        printState();

        // No login happened, so pay is refused with a toast, printed next.
        manager.SDK_ShowPay("{\"goodsId\":\"gem_60\",\"goodsName\":\"60 gems\",\"price\":6,\"cpOrderID\":\"cp-1\"}");
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        manager.SDK_ShowLog("log from Unity");
        manager.ShowToast("toast from Unity");
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        // An unknown scene name gives an empty string; the quotes make it visible in the output.
        System.out.println("scene id of double_reward: " + manager.SDK_GetTopOnSceneId("double_reward")
                + ", of unknown: '" + manager.SDK_GetTopOnSceneId("unknown") + "'");
        // An unknown videoType shows nothing and sends nothing to Unity.
        manager.SDK_ShowAd("{\"videoType\":\"Unknown\"}");

        System.out.println("GetServerIndex returned " + ServerIndexLoader.GetServerIndex());
        // The server index reaches Unity from another thread, so the half-second sleep gives it
        // time before the log is read.
        Thread.sleep(500);
        System.out.println("Unity received:");
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.TAG)) {
            System.out.println("  " + item.msg);
        }
    }

    /**
     * Advances the main looper by the given time and runs every task due by then; ZERO runs only
     * what is already due.
     */
    private void frames(Duration duration) {
        shadowOf(getMainLooper()).idleFor(duration);
    }

    /**
     * Expects ad_container to hold at least two children. The native ad view's child 0 is a
     * ViewGroup whose first child is the title TextView while an ad is shown.
     */
    private void printState() {
        ViewGroup banner = activity.findViewById(R.id.banner_ad_container);
        ViewGroup ads = activity.findViewById(R.id.ad_container);
        ViewGroup nativeAdView = (ViewGroup) ads.getChildAt(1);
        View content = nativeAdView.getChildAt(0);
        // Any visibility other than VISIBLE is printed as GONE, including INVISIBLE.
        System.out.println("banner container " + (banner.getVisibility() == View.VISIBLE ? "VISIBLE" : "GONE")
                + " with " + banner.getChildCount() + " banner(s); native ad view "
                + (content instanceof ViewGroup ? "shows '" + ((TextView) ((ViewGroup) content).getChildAt(0)).getText() + "'" : "is empty")
                + " with " + nativeAdView.getChildCount() + " child view(s)");
    }
}
