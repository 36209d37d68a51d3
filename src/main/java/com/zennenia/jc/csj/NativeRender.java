/*
 * Builds a native ad's view in code: a vertical LinearLayout with the ad's title above its
 * description, and records those two TextViews as its click views. setCloseView has to be called
 * before createView, because createView passes the close view to the ad.
 */
package com.zennenia.jc.csj;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.anythink.nativead.api.ATNativeAdRenderer;
import com.anythink.nativead.api.NativeAd;

import java.util.ArrayList;
import java.util.List;

/**
 * 原生广告自渲染：标题在上、描述在下，两者都响应点击；自定义关闭按钮交给广告，点击后回调dislike
 */
public class NativeRender implements ATNativeAdRenderer {
    private Context context;
    private ImageView closeView;
    /**
     * One list reused across renders: createView clears and refills it, so it reflects only the
     * latest ad, and a caller holding it sees it change.
     */
    private List<View> clickViews = new ArrayList<>();

    public NativeRender(Context context) {
        this.context = context;
    }

    public void setCloseView(ImageView closeView) {
        this.closeView = closeView;
    }

    /**
     * The views of the ad rendered last, for NativeAd.prepare.
     */
    public List<View> getClickView() {
        return clickViews;
    }

    @Override
    public View createView(NativeAd ad) {
        TextView titleView = new TextView(context);
        titleView.setText(ad.getTitle());
        TextView descView = new TextView(context);
        descView.setText(ad.getDescriptionText());

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(titleView);
        layout.addView(descView);

        clickViews.clear();
        clickViews.add(titleView);
        clickViews.add(descView);
        // Passes null if setCloseView was never called.
        ad.setCloseView(closeView);
        return layout;
    }
}
