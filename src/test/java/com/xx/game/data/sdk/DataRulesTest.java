/*
 * Checks the data SDK's building blocks one at a time under Robolectric: the weighted icon draw,
 * the JSON decoders, the daily online-time store, the local UUID and the log switch. SPManager is
 * a singleton shared by every test, so setUp calls its init before each one.
 */
package com.xx.game.data.sdk;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.provider.Settings;

import com.xx.game.data.sdk.bean.MPAd;
import com.xx.game.data.sdk.busi.SPManager;
import com.xx.game.data.sdk.utils.JsonListCoder;
import com.xx.game.data.sdk.utils.JsonObjectCoder;
import com.xx.game.data.sdk.utils.LogUtil;
import com.xx.game.data.sdk.utils.UUIDUtil;
import com.xx.game.data.sdk.utils.XXUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The rules that the data SDK's jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class DataRulesTest {

    @Before
    public void setUp() {
        SPManager.getInstance().init(null);
    }

    /**
     * Sets only adid and weight, the two fields these checks read back or depend on.
     */
    private static MPAd ad(int adid, int table) {
        MPAd ad = new MPAd();
        ad.setAdid(adid);
        ad.setTable(table);
        return ad;
    }

    @Test
    public void tableAlgorithmPutsMustShowFirstDrawsByWeightAndDropsTheRest() {
        // Worked case: weights 5, MAX, 0, -1 and 1. The MAX ad (2) goes first, 0 and -1 are
        // dropped, and ads 1 and 5 follow in drawn order, so three remain.
        List<MPAd> drawn = XXUtil.tableAlgorithm(asList(ad(1, 5), ad(2, Integer.MAX_VALUE), ad(3, 0), ad(4, -1), ad(5, 1)));
        assertEquals(3, drawn.size());
        assertEquals(2, drawn.get(0).getAdid());
        // A must-show ad plus a zero-weight one gives one ad; an empty list gives null, not an
        // empty list.
        assertEquals(1, XXUtil.tableAlgorithm(asList(ad(6, Integer.MAX_VALUE), ad(7, 0))).size());
        assertNull(XXUtil.tableAlgorithm(new ArrayList<>()));

        int heavyFirst = 0;
        // With weights 1 and 3, ad 2 should lead about 3/4 of the time, near 1500 of 2000; the
        // band of 1350 to 1650 leaves room for random spread.
        for (int i = 0; i < 2000; i++) {
            if (XXUtil.tableAlgorithm(asList(ad(1, 1), ad(2, 3))).get(0).getAdid() == 2) {
                heavyFirst++;
            }
        }
        assertTrue("weight 3 of 4 came first " + heavyFirst + " times in 2000", heavyFirst > 1350 && heavyFirst < 1650);
    }

    @Test
    public void jsonCodersDecodeNestedInputAndRejectMalformed() {
        // Objects become maps and arrays become lists at any depth, and numbers stay Integer, so
        // b.get(0) equals 1.
        Map<String, Object> map = JsonObjectCoder.decode("{\"a\":{\"b\":[1,{\"c\":\"d\"},[2]]}}", null);
        List<?> b = (List<?>) ((Map<?, ?>) map.get("a")).get("b");
        assertEquals(1, b.get(0));
        assertEquals("d", ((Map<?, ?>) b.get(1)).get("c"));
        assertEquals(asList(2), b.get(2));
        // Truncated input makes both coders return null, not a partial result.
        assertNull(JsonObjectCoder.decode("{\"a\":", null));
        assertNull(JsonListCoder.decode("[1,", null));
    }

    @Test
    public void dailyOnlineTotalAddsUpAndDropsYesterday() {
        SPManager sp = SPManager.getInstance();
        sp.putPerDayOnlineTotalTime(60);
        // Works only because the store holds one key after the put: today's key, a number from
        // which subtracting 86400, one day in seconds, gives yesterday's.
        String today = sp.getAll().keySet().iterator().next();
        String yesterday = String.valueOf(Long.parseLong(today) - 86400);
        sp.put(yesterday, 300L);
        // 60 + 30 gives 90; adding today's time also removes the older day's entry.
        sp.putPerDayOnlineTotalTime(30);
        assertEquals(90, sp.getPerDayOnlineTotalTime());
        assertFalse(sp.contain(yesterday));
    }

    @Test
    public void localUuidIsMadeFromTheDeviceOnceAndKept() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Settings.System.putString(resolver, "android_id", "device-a");
        String first = UUIDUtil.getInstance().getLocalUUID();
        // A 32-character id; after android_id changes the same value comes back, so the id is
        // stored once, not recomputed.
        assertEquals(32, first.length());
        Settings.System.putString(resolver, "android_id", "device-b");
        assertEquals(first, UUIDUtil.getInstance().getLocalUUID());
    }

    @Test
    public void logCanBeSilenced() {
        // With debug off, LogUtil.i writes nothing under XXDataLog, so only "shown" is logged and
        // the count is 1.
        LogUtil.isDebug(false);
        LogUtil.i("hidden");
        LogUtil.isDebug(true);
        LogUtil.i("shown");
        assertEquals(1, ShadowLog.getLogsForTag("XXDataLog").size());
    }
}
