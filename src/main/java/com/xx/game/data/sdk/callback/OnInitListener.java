/*
 * Callback with a single no-argument method, called when initialization completes.
 */
package com.xx.game.data.sdk.callback;

public interface OnInitListener {
    void complete();
}
