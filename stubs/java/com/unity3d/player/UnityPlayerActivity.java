// Stand-in for the activity that Unity runs: it shows the ad containers and hands itself to
// UnityPlayer, where SDKManager finds it.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.unity_player);
        UnityPlayer.currentActivity = this;
    }
}
