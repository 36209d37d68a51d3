// Stand-in for the ad SDK (not part of this project, and ad services are not rebuilt here): it
// always fills, and posts every callback to the main looper as the real SDK does.
package com.anythink.nativead.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.ATAdInfo;

import java.util.Map;

public class ATNative {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private final ATNativeNetworkListener listener;
    private NativeAd cachedAd;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    /** The stand-in's ad is text only, so the requested size is not used. */
    public void setLocalExtra(Map<String, Object> localExtra) {
    }

    public void makeAdRequest() {
        handler.post(() -> {
            cachedAd = new NativeAd(new ATAdInfo(placementId, null), "Native ad " + placementId, "Stand-in ad for testing");
            listener.onNativeAdLoaded();
        });
    }

    /** Hands the cached ad out once; null when there is none. */
    public NativeAd getNativeAd() {
        NativeAd ad = cachedAd;
        cachedAd = null;
        return ad;
    }
}
