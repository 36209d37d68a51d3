/*
 * Wraps one Android SharedPreferences file behind a shared instance, with typed put and get calls
 * that pick the preference type from the runtime class of the value or of the default. init opens
 * a SharedPreferences handle and a single Editor, and every write reuses them, so each write also
 * flushes any earlier edits still pending on that editor. On top of the generic calls, it stores
 * icon ad data with its version. It also keeps a running online-time total per local day, keyed by
 * that day's midnight in epoch seconds, and drops the previous day's key when a new total is
 * written.
 */
package com.xx.game.data.sdk.busi;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.xx.game.data.sdk.utils.AppUtil;

import java.util.Map;
import java.util.TimeZone;

public class SPManager {
    private static final String TAG = "SPManager";
    public static final String SP_DEFAULT_NAME = "xx_game_data_default_name";
    private static final String KEY_ICON_DATA = "KEY_ICON_DATA";
    private static final String KEY_ICON_DATA_VER = "KEY_ICON_DATA_VER";
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;

    /**
     * The public constructor opens the default file; the Singleton instance is built the same way.
     */
    public SPManager() {
        this.init(null);
    }
    public static SPManager getInstance() {
        return Singleton.INSTANCE.getInstance();
    }
    /**
     * A null or empty name falls back to SP_DEFAULT_NAME, and the Context comes from
     * AppUtil.getCurContext() at call time. Calling init again re-points sp and editor for every
     * holder of this instance.
     */
    public void init(String spName) {
        if (spName == null || TextUtils.isEmpty(spName)) {
            spName = SP_DEFAULT_NAME;
        }
        sp = AppUtil.getCurContext().getSharedPreferences(spName , Context.MODE_PRIVATE);
        editor = sp.edit();
        Log.i(TAG, "spmanager is init over.");
    }

    public enum Singleton {
        INSTANCE;
        private SPManager instance = new SPManager();
        public SPManager getInstance() {
            return instance;
        }
    }
    /**
     * The value's runtime type picks the editor method. Any other type is stored as its toString
     * text, so it reads back only with a String default. A null value throws in toString; the
     * exception is caught and false is returned, but apply still runs and flushes earlier pending
     * edits.
     */
    public boolean put(String key, Object value) {
        if(editor == null){
            return false;
        }
        boolean isSuccess = false;
        try {
            if (value instanceof String) {
                editor.putString(key, (String) value);
            } else if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value instanceof Float) {
                editor.putFloat(key, (Float) value);
            } else if (value instanceof Long) {
                editor.putLong(key, (Long) value);
            } else {
                editor.putString(key, value.toString());
            }
            isSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        editor.apply();
        return isSuccess;
    }

    /**
     * 查
     */
    public Object get(String key, Object defaultObject) {
        if(sp == null){
            return null;
        }
        try {
            if (defaultObject instanceof String) {
                return sp.getString(key, (String) defaultObject);
            } else if (defaultObject instanceof Integer) {
                return sp.getInt(key, (Integer) defaultObject);
            } else if (defaultObject instanceof Boolean) {
                return sp.getBoolean(key, (Boolean) defaultObject);
            } else if (defaultObject instanceof Float) {
                return sp.getFloat(key, (Float) defaultObject);
            } else if (defaultObject instanceof Long) {
                return sp.getLong(key, (Long) defaultObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 移除指定key对应的值
     */
    public void remove(String key) {
        if(editor == null){
            return ;
        }
        editor.remove(key);
        // commit writes synchronously, unlike the apply used in put; its boolean result is
        // ignored.
        editor.commit();
    }

    /**
     * 清空所有
     */
    public void clear() {
        editor.clear();
        editor.commit();
    }

    /**
     * 判断是否存在指定的key
     */
    public Boolean contain(String key) {
        if(sp == null){
            return false;
        }
        return sp.contains(key);
    }


    // 获取所有的键值对
    public Map<String, ?> getAll() {
        if(sp == null){
            return null;
        }
        return sp.getAll();
    }

    //Icon广告数据
    public boolean putIconAdData(String value) {
        return put(KEY_ICON_DATA,value);
    }
    public String getIconAdData() {
        return get(KEY_ICON_DATA,"").toString();
    }
    //Icon广告数据版本
    public boolean putIconAdDataVersion(String value) {
        return put(KEY_ICON_DATA_VER,value);
    }
    public String getIconAdDataVersion() {
        return get(KEY_ICON_DATA_VER,"").toString();
    }
    //常用统计
    //每天的在线时长
    public long getPerDayOnlineTotalTime() {
        // The key is today's local midnight in seconds as text, for example "999964800". The Long
        // default makes get return a Long, which is 0 when nothing was stored today.
        return (long) get(getZeroClockTimes() + "",(long) 0);
    }
    public void putPerDayOnlineTotalTime(long gameOnlineTime) {
        String today = getZeroClockTimes() + "";
        String yesterday = getYDZeroClockTimes() + "";
        // Adds to today's stored total, so repeated calls accumulate: 120 then 60 leaves 180. Only
        // the key exactly 86400 s before today is removed; keys for older days are left in place.
        long currentTime = getPerDayOnlineTotalTime() + gameOnlineTime;
        put(today,currentTime);
        //清理前一天的数据
        if(contain(yesterday)){
            remove(yesterday);
        }
    }
    //每日0点 秒时间戳
    private long getZeroClockTimes() {
        long timestampOfLocal=System.currentTimeMillis()/1000;
        TimeZone timezone = TimeZone.getDefault();
        // This subtracts the seconds elapsed since local midnight. With an offset of +28800 s and
        // t=1000000000, (t+28800)%86400=35200, which gives 999964800. getOffset includes
        // daylight saving in force at t.
        long timestampOfZero= timestampOfLocal-(timestampOfLocal+timezone.getOffset(timestampOfLocal*1000L)/1000L)%86400;
        Log.i(TAG, "online---zeroTimestamp="+timestampOfZero);
        return timestampOfZero;
    }
    //前一日的0点 秒时间戳
    private long getYDZeroClockTimes() {
        // With today's midnight at 999964800, this gives 999878400.
        long timestampOfYDZero = getZeroClockTimes() - (24*3600);
        Log.i(TAG, "online---YDZeroClockTimes="+timestampOfYDZero);
        return timestampOfYDZero;
    }
}
