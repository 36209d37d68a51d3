// Stand-in for the ad SDK (not part of this project, and ad services are not rebuilt here): it
// always fills, and posts every callback to the main looper as the real SDK does.
package com.anythink.nativead.api;

import android.view.View;

/** The app's own rendering of a native ad. */
public interface ATNativeAdRenderer {
    View createView(NativeAd ad);
}
