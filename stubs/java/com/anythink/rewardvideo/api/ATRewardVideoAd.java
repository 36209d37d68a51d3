// Stand-in for the ad SDK (not part of this project, and ad services are not rebuilt here): it
// always fills, and posts every callback to the main looper as the real SDK does.
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.anythink.core.api.ATAdInfo;

public class ATRewardVideoAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private ATRewardVideoListener listener;
    private boolean loading;
    private boolean ready;

    public ATRewardVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    /** A load asked for while one is under way is answered by that one. */
    public void load() {
        if (loading) {
            return;
        }
        loading = true;
        handler.post(() -> {
            loading = false;
            ready = true;
            listener.onRewardedVideoAdLoaded();
        });
    }

    public void show(Activity activity) {
        show(activity, null);
    }

    /** Plays the loaded video whole: play start, reward, play end, closed. Without one, nothing. */
    public void show(Activity activity, String scenarioId) {
        ATAdInfo info = new ATAdInfo(placementId, scenarioId);
        Log.i("ATSDK", "reward video show " + info + (ready ? "" : ": no ad ready"));
        if (!ready) {
            return;
        }
        ready = false;
        handler.post(() -> {
            listener.onRewardedVideoAdPlayStart(info);
            listener.onReward(info);
            listener.onRewardedVideoAdPlayEnd(info);
            listener.onRewardedVideoAdClosed(info);
        });
    }
}
