/*
 * Exercises XXDataApi end to end against a local HTTP server that queues each request it receives;
 * startServer points both the report and CDN properties at it. Before each test, setUp sets
 * android_id, re-inits SPManager, reads the UUID and empties the queue. Tests then call init
 * through the helper and read reports in arrival order with nextReport. The tests cover the exact
 * path and query of every report, icon ad caching and selection, online time driven by the looper
 * clock, and the calls that must send nothing.
 */
package com.xx.game.data.sdk;

import static android.os.Looper.getMainLooper;
import static java.util.Arrays.asList;
import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Build;
import android.provider.Settings;

import com.xx.game.data.sdk.bean.MPAd;
import com.xx.game.data.sdk.bean.XXDataConfig;
import com.xx.game.data.sdk.busi.SPManager;
import com.xx.game.data.sdk.utils.UUIDUtil;

import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import standin.ReportCdnServer;

/** The data SDK as a game calls it, against the stand-in report server and CDN on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.xx.game.data.sdk")
public class XXDataApiTest {
    /**
     * Static, so one server serves every test in the class and is stopped once at the end.
     */
    private static ReportCdnServer server;
    /**
     * XXDataApi is a singleton, so state such as its config persists from test to test.
     */
    private final XXDataApi api = XXDataApi.getInstance();
    private String uuid;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the system pick a free port; url() then gives the real address.
        server = new ReportCdnServer(0, Paths.get("stubs/cdn"));
        // Set before any test calls init, since the SDK takes its server addresses from these
        // properties.
        System.setProperty("xxdata.report.server", server.url());
        System.setProperty("xxdata.cdn.server", server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), "android_id", "device-1");
        SPManager.getInstance().init(null);
        // Read after android_id is set, so the expected queries can embed the same UUID the SDK
        // sends.
        uuid = UUIDUtil.getInstance().getLocalUUID();
        // Drops requests left over from earlier tests, so nextReport sees only this test's.
        server.reports.clear();
    }

    private void init(String gameId) throws Exception {
        XXDataConfig config = new XXDataConfig();
        config.setGameId(gameId);
        config.setPlatform("topon");
        config.setChannelCode("official");
        CountDownLatch complete = new CountDownLatch(1);
        api.init(config, complete::countDown);
        // The count must already be 0 when init returns, so the callback has to run inside init,
        // not later on another thread.
        assertEquals(0, complete.getCount());
    }

    private String nextReport() throws Exception {
        // Waits up to 5 s and gives null on timeout, so a missing report fails the following
        // assertEquals.
        return server.reports.poll(5, SECONDS);
    }

    /**
     * Polls every 50 ms up to 100 times, about 5 s, then asserts once more so a timeout fails.
     */
    private static void await(BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static List<Integer> adids(List<MPAd> ads) {
        List<Integer> ids = new ArrayList<>();
        for (MPAd ad : ads) {
            ids.add(ad.getAdid());
        }
        return ids;
    }

    @Test
    public void eachReportReachesTheServerWithItsPathAndQuery() throws Exception {
        init("1001");
        // Shared query tails: user for the user part and ad for the ad fields of the click, show
        // and video reports.
        String user = "gameId=1001&userid=u&uuid=" + uuid + "&media=topon&channel=official";
        String ad = "&showId=s&platformId=pid&platformAd=pad&adType=reward&platformType=8&adSourceId=src&ecpm=0.5"
                + "&adSourceSort=1&adSourceEcpm=2&ad=ad1";
        // init itself sends login. userid is the text "null" because none has been given yet, and
        // imei, mac, androidid and oaid are empty under Robolectric.
        assertEquals("login?gameId=1001&userid=null&uuid=" + uuid + "&media=topon&channel=official&imei=&mac=&androidid="
                + "&model=" + Build.MODEL + "&osVer=" + Build.VERSION.RELEASE + "&oaid=", nextReport());

        // Argument order maps to the query: ad1 becomes ad= at the end, then u is userid, s is
        // showId, pid is platformId, and so on up to 2 as adSourceEcpm.
        api.reportAdClick("ad1", "u", "s", "pid", "pad", "reward", "8", "src", "0.5", "1", "2");
        assertEquals("click?" + user + ad, nextReport());
        api.reportAdShow("ad1", "u", "s", "pid", "pad", "reward", "8", "src", "0.5", "1", "2");
        assertEquals("show?" + user + ad, nextReport());
        api.reportAdVideoEnd("ad1", "u", "s", "pid", "pad", "reward", "8", "src", "0.5", "1", "2");
        assertEquals("video?" + user + ad, nextReport());
        api.reportAdLoadSuccess("ad1", "u");
        // Load success and failure share the pull path and differ only in status, 1 or 0.
        assertEquals("pull?" + user + "&status=1&ad=ad1", nextReport());
        api.reportAdLoadFail("ad1", "u");
        assertEquals("pull?" + user + "&status=0&ad=ad1", nextReport());
        api.reportEvent(3, "u", "a b&c", null);
        // Params are form-encoded: "a b&c" becomes a+b%26c, and a null param2 is sent empty.
        assertEquals("event?" + user + "&eventid=3&param1=a+b%26c&param2=", nextReport());
    }

    @Test
    public void initCachesIconAdsOnceAndServesThemByPositionAndCount() throws Exception {
        assertNull(api.getIconAdData(1));
        init("1001");
        // The icon fetch ends in the background; this waits until the stored version equals
        // icon_v1.json.
        await(() -> "icon_v1.json".equals(SPManager.getInstance().getIconAdDataVersion()));

        // Positions 1 and above index the cached list, so 1 gives 11 and 4 gives 14; position 0
        // gives 12, the same ad the weighted draw puts first.
        assertEquals(11, api.getIconAdData(1).getAdid());
        assertEquals(14, api.getIconAdData(4).getAdid());
        assertEquals(server.url() + "/ad/1001/icon/11.png", api.getIconAdData(1).getIcon());
        assertEquals(12, api.getIconAdData(0).getAdid());
        // A count of 0 returns all four in order; a count above the size, e.g. 9, also returns all
        // four.
        assertEquals(asList(11, 12, 13, 14), adids(api.getIconAdDataList(true, 0)));
        assertEquals(asList(11, 12), adids(api.getIconAdDataList(true, 2)));
        assertEquals(4, api.getIconAdDataList(true, 9).size());
        // The weighted draw keeps 3 of 4 ads: 12 first, with 11 and 13, and 14 left out.
        List<Integer> drawn = adids(api.getIconAdDataList(false, 0));
        assertEquals(3, drawn.size());
        assertEquals(12, (int) drawn.get(0));
        assertTrue(drawn.containsAll(asList(11, 13)));

        // A second init finds the online version equal to the local one and only logs that no
        // update is needed.
        init("1001");
        await(() -> ShadowLog.getLogsForTag("XXDataLog").stream().anyMatch(log -> log.msg.equals("互推ICON广告线上版本和本地一致，不用更新.")));
    }

    @Test
    public void onlineTimeIsReportedEachMinuteAndTheRestOnPause() throws Exception {
        init("1001");
        assertTrue(nextReport().startsWith("login?"));
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        // 61 s passes the first minute mark, giving past_time=60; 29 s more and then a pause send
        // the remaining 30.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("time?gameId=1001&uuid=" + uuid + "&past_time=60", nextReport());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(29));
        activity.pause();
        // One more second lets the report queued by the pause go out.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("time?gameId=1001&uuid=" + uuid + "&past_time=30", nextReport());
    }

    @Test
    public void reportsBeforeInitOrWithoutIdsSendNothing() throws Exception {
        // Clears the private config by reflection to recreate the state before any init, since the
        // singleton keeps the config from earlier tests.
        Field config = XXDataApi.class.getDeclaredField("config");
        config.setAccessible(true);
        config.set(api, null);
        api.reportAdClick("ad1", "u", "s", "pid", "pad", "reward", "8", "src", "0.5", "1", "2");
        api.reportEvent(3, "u", "p", null);

        // With an empty game id, init still calls back but the following show must send nothing.
        init("");
        api.reportAdShow("ad1", "u", "s", "pid", "pad", "reward", "8", "src", "0.5", "1", "2");
        init("1001");
        assertTrue(nextReport().startsWith("login?"));
        // An empty ad id must also send nothing, even after a valid init.
        api.reportAdLoadSuccess("", "u");
        api.reportAdVideoEnd("", "u", "s", "pid", "pad", "reward", "8", "src", "0.5", "1", "2");
        // Nothing within 500 ms after the login shows that none of the other five calls reached
        // the server.
        assertNull(server.reports.poll(500, MILLISECONDS));
    }
}
