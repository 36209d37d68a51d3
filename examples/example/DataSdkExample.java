/*
 * Drives the data SDK once from start to finish under Robolectric. It sets a device id and builds
 * a config from system properties with defaults, then initialises the singleton and waits for its
 * completion callback. It polls until an icon ad is cached, prints the icon lookups and fires one
 * of each report. Last, it keeps an activity resumed for 150 seconds of looper time before pausing
 * it, so that online time gets reported.
 */
package example;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.provider.Settings;

import com.xx.game.data.sdk.XXDataApi;
import com.xx.game.data.sdk.bean.XXDataConfig;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/**
 * The game's side of the data SDK, played under Robolectric against the servers named by
 * -Dxxdata.report.server and -Dxxdata.cdn.server (see README).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.xx.game.data.sdk")
public class DataSdkExample {

    @Test
    public void playTheGame() throws Exception {
        // Sends Robolectric's captured Android log output to stdout, so the SDK's own log lines
        // appear between the println lines.
        ShadowLog.stream = System.out;
        Application app = RuntimeEnvironment.getApplication();
        // Writes the device id into the emulated settings before init, so the SDK can read it; the
        // device.id property overrides the default.
        Settings.System.putString(app.getContentResolver(), "android_id", System.getProperty("device.id", "example-device"));

        XXDataConfig config = new XXDataConfig();
        config.setGameId(System.getProperty("game.id", "1001"));
        config.setPlatform(System.getProperty("media", "topon"));
        config.setChannelCode(System.getProperty("channel", "official"));

        XXDataApi api = XXDataApi.getInstance();
        CountDownLatch complete = new CountDownLatch(1);
        api.init(config, complete::countDown);
        // The result of await is ignored: after 10 s the run goes on even if init never called
        // back, and "init complete" is printed either way.
        complete.await(10, TimeUnit.SECONDS);
        System.out.println("init complete");
        // Icon ads arrive in the background after init; this polls up to 100 × 100 ms = 10 s for
        // position 1, then continues whether or not one came.
        for (int i = 0; i < 100 && api.getIconAdData(1) == null; i++) {
            Thread.sleep(100);
        }

        System.out.println("getIconAdData(1) = " + api.getIconAdData(1));
        System.out.println("getIconAdData(0) = " + api.getIconAdData(0));
        System.out.println("getIconAdDataList(true, 2) = " + api.getIconAdDataList(true, 2));
        System.out.println("getIconAdDataList(false, 0) = " + api.getIconAdDataList(false, 0));

        // All eleven arguments are positional strings; XXDataApiTest shows the last one lands in
        // the query as ad= and the earlier ones as userid, showId and the rest.
        api.reportAdClick("b60b8876f101a7", "coins", "main", "g1", "k1", "p1", "reward", "video", "level_end", "0", "0");
        api.reportAdShow("b60b8876f101a7", "coins", "main", "g1", "k1", "p1", "reward", "video", "level_end", "0", "0");
        api.reportAdLoadSuccess("b60b8876f101a7", "main");
        api.reportAdLoadFail("b60b88784a1578", "main");
        api.reportAdVideoEnd("b60b8876f101a7", "coins", "main", "g1", "k1", "p1", "reward", "video", "level_end", "0", "0");
        api.reportEvent(3, "level_end", "stage 1&2", "boss");

        // Online time: an activity stays resumed for 150 s on Robolectric's clock, then pauses.
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        // idleFor moves the main looper clock and runs what falls due. As XXDataApiTest shows,
        // time is reported once per minute, so 150 s gives reports of 60 at 60 s and 120 s,
        // leaving 30 for the pause.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(150));
        activity.pause();
        // The extra looper time lets the pause work run; the sleep gives the background HTTP
        // threads time to reach the server before the method returns.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        Thread.sleep(1000);
        System.out.println("done");
    }
}
