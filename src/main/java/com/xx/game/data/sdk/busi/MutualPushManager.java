/*
 * Keeps a local copy of the cross-promotion icon ad list and hands out single ads or sublists from
 * it. loadIconAdData fetches a version document from the CDN. Only when its ver differs from the
 * version saved in SPManager does it download the list for that version and save both, list first.
 * Readers never touch the network: each call parses the saved JSON again into MPAd objects, may
 * pass them through XXUtil.tableAlgorithm, then picks by position or count.
 */
package com.xx.game.data.sdk.busi;

import com.xx.game.data.sdk.bean.MPAd;
import com.xx.game.data.sdk.utils.HttpUtil;
import com.xx.game.data.sdk.utils.JsonListCoder;
import com.xx.game.data.sdk.utils.JsonObjectCoder;
import com.xx.game.data.sdk.utils.LogUtil;
import com.xx.game.data.sdk.utils.XXUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MutualPushManager {
    /**
     * Base address, read from the xxdata.cdn.server system property; used for both requests and
     * prefixed to every icon path.
     */
    private static final String CDN_SERVER = System.getProperty("xxdata.cdn.server", "https://cdn.example");

    private enum Singleton {
        INSTANCE;

        private MutualPushManager instance;

        Singleton() {
            instance = new MutualPushManager();
        }

        public MutualPushManager getInstance() {
            return instance;
        }
    }

    public static MutualPushManager getInstance() {
        return Singleton.INSTANCE.getInstance();
    }

    private MutualPushManager() {

    }



    /**
     * 加载互推ICON广告数据
     */
    public void loadIconAdData(String gameCode) {
        String url = CDN_SERVER + "/ad/" + gameCode + "/version.json";
        // The t parameter carries the current milliseconds, so each request URL is distinct and a
        // cached copy of the version file is not reused.
        url = url + "?t=" + System.currentTimeMillis();

        HttpUtil.get(url, new HttpUtil.OnRequestCallBack() {

            @Override
            public void onSuccess(String response) {
                LogUtil.i("互推ICON广告版本获取--response:" + response);
                if (null != response && !response.isEmpty()) {
                    String version = doHandleIconAdDataVersionResponse(response);
                    if (null != version && !version.isEmpty()) {
                        String localVersion = SPManager.getInstance().getIconAdDataVersion();
                        // Matching versions skip the download entirely, so the stored list stays
                        // as it is.
                        if (version.equals(localVersion)) {
                            LogUtil.i("互推ICON广告线上版本和本地一致，不用更新.");
                        } else {
                            fetchIconAdDataByVersion(gameCode, version);
                        }
                    } else {
                        LogUtil.i("互推ICON广告版本获取失败。version is null");
                    }
                } else {
                    LogUtil.i("互推ICON广告版本获取失败。response is null");
                }
            }

            @Override
            public void onError(String message) {
                LogUtil.i("互推ICON广告版本获取失败。errorMsg--" + message);
            }
        });
    }

    /**
     * 获取互推广告数据
     */
    public MPAd getIconAdData(int position) {
        MPAd mpAd = null;
        List<MPAd> mpAds = getIconAdDataListByJson();
        if (null == mpAds || mpAds.isEmpty()) {
            LogUtil.i("获取互推ICON广告数据失败，暂时没有数据");
            return null;
        }

        // Position is 1-based, so 1 returns the first stored ad, and the caller must stay within
        // the list size. Zero or a negative value picks from the tableAlgorithm result instead.
        if (position > 0) {
            LogUtil.i("获取指定互推ICON广告数据成功。icon位置为" + position);
            return mpAds.get(position - 1);
        } else {
            mpAds = XXUtil.tableAlgorithm(mpAds);
            LogUtil.i("获取随机互推ICON广告数据成功");
            if (mpAds != null && !mpAds.isEmpty()) {
                // First element of the processed list, or null if that list came back empty.
                mpAd = mpAds.get(0);
            }
            return mpAd;
        }
    }

    /**
     * 获取互推ICON广告列表数据
     *
     * @param isPrototype true:原样返回;  false：乱序  不区分位置 全部  list
     */
    public List<MPAd> getIconAdDataList(boolean isPrototype, int count) {
        LogUtil.i("获取互推ICON广告列表数据." +
                "是否原样返回：" + isPrototype + " ，获取数据：" + count);
        LogUtil.i("获取互推ICON广告列表数据." +
                "如果count=0,则表示全部返回;否则,是几就表是返回几个.");
        List<MPAd> mpAds = getIconAdDataListByJson();
        if (null == mpAds || mpAds.isEmpty()) {
            LogUtil.i("获取互推ICON广告列表数据失败，暂时没有数据");
            return null;
        }

        List<MPAd> resultList = new ArrayList<>();
        if (!isPrototype) {
            mpAds = XXUtil.tableAlgorithm(mpAds);
        }

        // Count 0 returns the whole list, processed or not. Otherwise the result is capped at the
        // list size: with 5 ads, count 3 gives the first 3 and count 8 gives all 5. A negative
        // count gives an empty list.
        if (count == 0) {
            return mpAds;
        }

        if (mpAds != null && !mpAds.isEmpty()) {
            int size = mpAds.size();
            if (size >= count) {
                size = count;
            }

            List<MPAd> newMPAds = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                newMPAds.add(mpAds.get(i));
            }
            resultList = newMPAds;
        } else {
            resultList = null;
        }
        return resultList;
    }


    /**
     * Rebuilt from the stored JSON on every call, so results follow the latest saved download.
     * Missing keys fall back to 0 or empty text. A parse error stops the loop but still returns
     * the ads built so far.
     */
    private List<MPAd> getIconAdDataListByJson() {
        String json = SPManager.getInstance().getIconAdData();
        if (null == json || json.isEmpty()) {
            return null;
        }

        List<MPAd> mpAds = new ArrayList<>();
        try {
            List<Map<String, Object>> json_lists =
                    (List<Map<String, Object>>) JsonListCoder.decode(json, null);
            if (null == json_lists || json_lists.isEmpty()) {
                return null;
            }

            for (Map<String, Object> map : json_lists) {
                MPAd mpAd = new MPAd();
                mpAd.setAdid(null == map.get("adid") ? 0 : Integer.parseInt(map.get("adid").toString()));
                mpAd.setId(null == map.get("id") ? 0 : Integer.parseInt(map.get("id").toString()));
                mpAd.setGameId(null == map.get("gameid") ? 0 : Integer.parseInt(map.get("gameid").toString()));
                mpAd.setTable(null == map.get("table") ? 0 : Integer.parseInt(map.get("table").toString()));
                mpAd.setTitle(null == map.get("title") ? "" : map.get("title").toString());
                mpAd.setDesc(null == map.get("desc") ? "" : map.get("desc").toString());
                // Icon paths are stored relative and get the CDN base prefixed, so "/a.png"
                // becomes base plus "/a.png".
                mpAd.setIcon(null == map.get("icon") ? "" : CDN_SERVER + map.get("icon").toString());
                mpAd.setPage(null == map.get("page") ? "" : map.get("page").toString());
                mpAd.setPackageName(null == map.get("package_name") ? "" : map.get("package_name").toString());
                mpAds.add(mpAd);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mpAds;
    }


    /**
     * 解析ICON广告数据的版本号.
     */
    private String doHandleIconAdDataVersionResponse(String response) {
        // Yields empty text when decoding fails or ver is not a string, and null when ver is
        // absent; the caller rejects both.
        String version = "";
        try {
            Map<String, Object> resMap =
                    JsonObjectCoder.decode(response, null);
            version = (String) resMap.get("ver");
        } catch (Exception e) {

        }
        return version;
    }

    /**
     * 根据版本号获取ICON广告数据
     */
    private void fetchIconAdDataByVersion(String gameId, final String version) {
        LogUtil.i("互推ICON广告数据获取开始...");
        // The version string is used directly as the final path segment of the list file.
        String url = CDN_SERVER + "/ad/" + gameId + "/" + version;
        url = url + "?t=" + System.currentTimeMillis();

        HttpUtil.get(url, new HttpUtil.OnRequestCallBack() {
            @Override
            public void onSuccess(String response) {
                if (null != response && !response.isEmpty()) {
                    LogUtil.i("互推ICON广告数据获取成功--response:" + response);
                    // The list is saved before the version, so if the process stops between the
                    // two writes, the next load sees the old version and downloads again.
                    SPManager.getInstance().putIconAdData(response);
                    SPManager.getInstance().putIconAdDataVersion(version);
                } else {
                    LogUtil.i("互推ICON广告数据获取失败。response is null");
                }
            }

            @Override
            public void onError(String message) {
                LogUtil.i("互推ICON广告数据获取失败。errorMsg--" + message);
            }

        });
    }
}
