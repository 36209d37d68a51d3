/*
 * Produces and caches a 32-character hex device identifier. getUUID mixes a digest of Build field
 * lengths with the serial and ANDROID_ID into a UUID. getLocalUUID stores the result through
 * SPManager under SP_KEY_UUID and later returns the stored copy instead of regenerating it.
 * getDeviceInfo builds a readable colon-joined string from the same sources.
 */
package com.xx.game.data.sdk.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.xx.game.data.sdk.busi.SPManager;

import java.util.UUID;

public class UUIDUtil {

    private static final String TAG = "UUIDUtil";

    private static final String SP_KEY_UUID = "MPSDK_SP_KEY_UUID";//用户的swid保存到sp中

    /**
     * Single eagerly created instance. The identifier itself lives in SPManager, not in this
     * object.
     */
    private static UUIDUtil instance = new UUIDUtil();

    private UUIDUtil() {
    }

    public static UUIDUtil getInstance() {
        return instance;
    }

    /**
     * 设备的唯一标识（SWID）
     */
    @SuppressWarnings("deprecation")
    private String getUUID(Context context) {
        String serial = null;
        // After the prefix 35, each of the 13 fields adds one digit, its length mod 10, giving 15
        // characters. For example, a BOARD of length 7 adds the digit 7.
        String buildDigest = "35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10)
                + (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10) + (Build.DISPLAY.length() % 10)
                + (Build.HOST.length() % 10) + (Build.ID.length() % 10) + (Build.MANUFACTURER.length() % 10)
                + (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10) + (Build.TAGS.length() % 10)
                + (Build.TYPE.length() % 10) + (Build.USER.length() % 10);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                serial = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            } else {
                serial = Build.SERIAL + Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
            // The two int hash codes are widened to the UUID's high and low 64-bit halves, so
            // equal inputs always give the same UUID string.
            UUID uuid = new UUID(buildDigest.hashCode(), serial.hashCode());
            return uuid.toString();
        } catch (Exception e) {
            //有些特殊的设备，不允许访问设备的序列号，所以只能获取ANDROID_ID
            serial = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            UUID uuid = new UUID(buildDigest.hashCode(), serial.hashCode());
            return uuid.toString();
        }
    }

    /**
     * 获取设备的硬件信息
     */
    private String getDeviceInfo(Context context) {
        String android_id = "";
        String buildInfo = Build.BOARD + ":" + Build.BRAND + ":" + Build.CPU_ABI + ":" + Build.DEVICE + ":"
                + Build.DISPLAY + ":" + Build.HOST + ":" + Build.ID + ":" + Build.MANUFACTURER + ":" + Build.MODEL + ":"
                + Build.PRODUCT + ":" + Build.TAGS + ":" + Build.TYPE + ":" + Build.USER;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                android_id = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            } else {
                android_id = Build.SERIAL + Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
            return buildInfo + ":" + android_id;
        } catch (Exception e) {
            //有些特殊的设备，不允许访问设备的序列号，所以只能获取ANDROID_ID
            android_id = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // Unlike the success path, this branch puts the Build string's hash code, not the
            // string itself, in front of the id.
            return buildInfo.hashCode() + ":" + android_id;
        }
    }

    /**
     * 获取用户手机本地的的swid
     */
    public String getLocalUUID(Context context) {
        //从SP中取出用户的swid
        String uuid = (String) SPManager.getInstance().get(SP_KEY_UUID, "");
        //本地没有swid
        if (TextUtils.isEmpty(uuid)) {
            //生成一个swid
            uuid = getUUID(context).replaceAll("-", "");
            //将生成的swid存入sp
            SPManager.getInstance().put(SP_KEY_UUID, uuid);
        }
        return uuid;
    }

    /**
     * Variant that gets its Context from AppUtil and swallows every exception. It returns an empty
     * string when nothing is stored and generation fails, for example when no Application is
     * available.
     */
    public String getLocalUUID() {
        String uuid = "";
        try {
            //从SP中取出用户的swid
            uuid = (String) SPManager.getInstance().get(SP_KEY_UUID, "");
            //本地已有swid
            if (!TextUtils.isEmpty(uuid)) {
                return uuid;
            }
            //生成一个swid
            uuid = getUUID(AppUtil.getCurContext()).replaceAll("-", "");
            //将生成的swid存入sp
            SPManager.getInstance().put(SP_KEY_UUID, uuid);
        } catch (Exception e) {
        }
        return uuid;
    }

}
