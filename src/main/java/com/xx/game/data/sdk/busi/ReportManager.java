/*
 * Sends analytics reports to a collection server as HTTP GET requests that carry their values in
 * the query string. Each public report method checks its required ids, reads the local uuid from
 * UUIDUtil, appends name=value pairs joined by "&" to a fixed path under REPORT_EVENT_SERVER, logs
 * the values, and passes the URL to HttpUtil.get with a callback that only logs the outcome. No
 * state is kept between calls apart from the server base. Callers get nothing back, so a failed
 * report shows up only in the log. One shared instance is reached through getInstance.
 */
package com.xx.game.data.sdk.busi;

import android.os.Build;

import com.xx.game.data.sdk.utils.HttpUtil;
import com.xx.game.data.sdk.utils.LogUtil;
import com.xx.game.data.sdk.utils.UUIDUtil;

import java.net.URLEncoder;

/**
 * Holds no per-call state: each report method builds its URL in its own local buffer, so
 * concurrent calls never share a buffer.
 */
public class ReportManager {
    /**
     * Read once when the class is initialized: the JVM system property xxdata.report.server if it
     * is set, otherwise the default. Every path such as /v1/log/event is appended directly after
     * it, so a value ending in a slash would produce a double slash in every URL.
     */
    private static final String REPORT_EVENT_SERVER = System.getProperty("xxdata.report.server", "https://report.example");

    /**
     * Private, so instances come only from the Singleton enum.
     */
    private ReportManager() {
    }

    /**
     * Returns the one instance held by the enum. The enum constant, and the ReportManager inside
     * it, is created on first use, and JVM class initialization makes that creation happen once,
     * even across threads.
     */
    public static ReportManager getInstance() {
        return ReportManager.Singleton.INSTANCE.getInstance();
    }

    private enum Singleton {
        INSTANCE;

        /**
         * Created when INSTANCE is initialized and never replaced.
         */
        private ReportManager instance = new ReportManager();

        public ReportManager getInstance() {
            return instance;
        }
    }

    // 上报事件
    public void reportEvent(final String gameId, String eventId, String param1, String param2,String media,String channel,String uid) {
        // gameId is the only required value here: null or empty logs a line and returns without
        // sending anything. The other arguments are not checked.
        if (gameId == null || gameId.length() == 0) {
            LogUtil.i("reportEvent-->请传入gameId");
            return;
        }
        // Any Exception thrown while building or sending, for example by URLEncoder.encode or
        // UUIDUtil, lands in the empty handler below, so the report is dropped with no log line
        // and the caller is not told.
        try {
            // Read on each call rather than cached here; whatever UUIDUtil returns is appended as
            // is.
            String uuid = UUIDUtil.getInstance().getLocalUUID();
            // StringBuffer.append of a null String writes the text null, so a null uid, media,
            // channel or eventId reaches the server as "null" rather than as an empty value.
            StringBuffer buffer = new StringBuffer(REPORT_EVENT_SERVER);
            // Only param1 and param2 are percent-encoded below; every other value is appended
            // exactly as given.
            buffer.append("/v1/log/event?");
            buffer.append("gameId=");
            buffer.append(gameId);
            buffer.append("&");
            buffer.append("userid=");
            buffer.append(uid);
            buffer.append("&");
            buffer.append("uuid=");
            buffer.append(uuid);
            buffer.append("&");
            buffer.append("media=");
            buffer.append(media);
            buffer.append("&");
            buffer.append("channel=");
            buffer.append(channel);
            buffer.append("&");
            buffer.append("eventid=");
            buffer.append(eventId);
            buffer.append("&");
            buffer.append("param1=");
            // A non-empty param is URL-encoded as UTF-8, so "a b&c" is sent as "a+b%26c". Null or
            // empty leaves the value blank, which gives "param1=&param2=".
            if (param1 != null && param1.length() != 0) {
                buffer.append(URLEncoder.encode(param1, "utf-8"));
            } else {
                // Appending an empty string adds nothing, so the key stays in the URL with a blank
                // value.
                buffer.append("");
            }
            buffer.append("&");
            buffer.append("param2=");
            if (param2 != null && param2.length() != 0) {
                buffer.append(URLEncoder.encode(param2, "utf-8"));
            } else {
                buffer.append("");
            }
            // The log shows param1 and param2 in their raw, unencoded form.
            LogUtil.i("reportEvent-->gameId=" + gameId + ",uuid:" + uuid + ",eventid:" + eventId + ",param1:" + param1 + ",param2:" + param2);

            // The callbacks only log the response or error text; nothing is retried or passed back
            // to the caller.
            HttpUtil.get(buffer.toString(), new HttpUtil.OnRequestCallBack() {
                @Override
                public void onSuccess(String response) {
                    LogUtil.i("reportEvent-->response--" + response);
                }

                @Override
                public void onError(String errorMsg) {
                    LogUtil.i("reportEvent-->errorMsg=" + errorMsg);
                }
            });
        } catch (Exception e) {

        }
    }

    // 上报登录
    public void reportLogin(final String gameId, String media,String channel,String uid) {
        if (gameId == null || gameId.length() == 0) {
            LogUtil.i("reportLogin-->请传入gameId");
            return;
        }
        try {
            String uuid = UUIDUtil.getInstance().getLocalUUID();
            StringBuffer buffer = new StringBuffer(REPORT_EVENT_SERVER);
            // Login reports go to /v1/log/login and carry device fields after the same user fields
            // used by the other reports.
            buffer.append("/v1/log/login?");
            buffer.append("gameId=");
            buffer.append(gameId);
            buffer.append("&");
            buffer.append("userid=");
            buffer.append(uid);
            buffer.append("&");
            buffer.append("uuid=");
            buffer.append(uuid);
            buffer.append("&");
            buffer.append("media=");
            buffer.append(media);
            buffer.append("&");
            buffer.append("channel=");
            buffer.append(channel);
            buffer.append("&");
            // imei, mac, androidid and oaid are always sent as keys with empty values, so the
            // query keeps these keys even though they hold nothing.
            buffer.append("imei=");
            buffer.append("");
            buffer.append("&");
            buffer.append("mac=");
            buffer.append("");
            buffer.append("&");
            buffer.append("androidid=");
            buffer.append("");
            buffer.append("&");
            buffer.append("model=");
            // Build.MODEL is URL-encoded because a model name can contain spaces: a model such as
            // "ABC 12" is sent as "ABC+12".
            buffer.append(URLEncoder.encode(android.os.Build.MODEL, "utf-8"));
            buffer.append("&");
            buffer.append("osVer=");
            // The OS release string is appended without encoding; a release of 13 gives osVer=13.
            buffer.append(android.os.Build.VERSION.RELEASE);
            buffer.append("&");
            buffer.append("oaid=");
            buffer.append("");
            // The log uses the raw Build.MODEL, not the encoded form sent in the URL.
            LogUtil.i("reportLogin-->gameId=" + gameId + ",userid:" + uid+ ",uuid:" + uuid + ",media:" + media + ",channel:" + channel + ",model:" + android.os.Build.MODEL + ",osVer:" + android.os.Build.VERSION.RELEASE);

            HttpUtil.get(buffer.toString(), new HttpUtil.OnRequestCallBack() {
                @Override
                public void onSuccess(String response) {
                    LogUtil.i("reportLogin-->response=" + response);
                }

                @Override
                public void onError(String errorMsg) {
                    LogUtil.i("reportLogin-->上报失败; errorMsg=" + errorMsg);
                }
            });
        } catch (Exception e) {

        }
    }

    // 上报广告展示
    public void reportAdShow(final String gameId, final String ad, String media,String channel,String uid,
                             String showId,
                             String platformId,
                             String platformAd,
                             String adType,
                             String platformType,
                             String adSourceId,
                             String ecpm,
                             String adSourceSort,
                             String adSourceEcpm) {
        // Both gameId and the ad unit id ad are required. If either is null or empty, the method
        // logs a line and stops before any URL is built.
        if (gameId == null || gameId.length() == 0) {
            LogUtil.i("reportAdShow-->请传入gameId");
            return;
        }
        if (ad == null || ad.length() == 0) {
            LogUtil.i("reportAdShow-->请传入adUnitId");
            return;
        }
        try {
            String uuid = UUIDUtil.getInstance().getLocalUUID();
            // The query order is gameId, userid, uuid, media, channel, then the nine ad-source
            // fields in parameter order, with ad last. reportAdClick and reportAdVideoEnd build
            // the same query under /v1/log/click and /v1/log/video.
            StringBuffer buffer = new StringBuffer(REPORT_EVENT_SERVER);
            buffer.append("/v1/log/show?");
            buffer.append("gameId=");
            buffer.append(gameId);
            buffer.append("&");
            buffer.append("userid=");
            buffer.append(uid);
            buffer.append("&");
            buffer.append("uuid=");
            buffer.append(uuid);
            buffer.append("&");
            buffer.append("media=");
            buffer.append(media);
            buffer.append("&");
            buffer.append("channel=");
            buffer.append(channel);
            buffer.append("&");
            // These ad values are appended as given, without encoding; an ecpm of 1.5 is sent as
            // ecpm=1.5.
            buffer.append("showId=");
            buffer.append(showId);
            buffer.append("&");
            buffer.append("platformId=");
            buffer.append(platformId);
            buffer.append("&");
            buffer.append("platformAd=");
            buffer.append(platformAd);
            buffer.append("&");
            buffer.append("adType=");
            buffer.append(adType);
            buffer.append("&");
            buffer.append("platformType=");
            buffer.append(platformType);
            buffer.append("&");
            buffer.append("adSourceId=");
            buffer.append(adSourceId);
            buffer.append("&");
            buffer.append("ecpm=");
            buffer.append(ecpm);
            buffer.append("&");
            buffer.append("adSourceSort=");
            buffer.append(adSourceSort);
            buffer.append("&");
            buffer.append("adSourceEcpm=");
            buffer.append(adSourceEcpm);
            buffer.append("&");
            buffer.append("ad=");
            buffer.append(ad);
            LogUtil.i("reportAdShow-->gameId=" + gameId + ",userid:" + uid+ ",uuid:" + uuid + ",media:" + media + ",channel:" + channel);
            // This line labels values under other names: networkFirmId for platformId,
            // networkPlacementId for platformAd, adFormat for adType, adNetworkType for
            // platformType, adSourceIndex for adSourceSort and ecpmLevel for adSourceEcpm. A log
            // search must use these names, not the query keys.
            LogUtil.i("reportAdShow-->networkFirmId=" + platformId + ",networkPlacementId:" + platformAd + ",adFormat:" + adType
                    + ",adNetworkType:" + platformType + ",adSourceId:" + adSourceId + " , ad:" + ad + ", showId:" + showId + ", ecpm:" + ecpm
                    + " , adSourceIndex:" + adSourceSort + ", ecpmLevel:" + adSourceEcpm);

            HttpUtil.get(buffer.toString(), new HttpUtil.OnRequestCallBack() {
                @Override
                public void onSuccess(String response) {
                    LogUtil.i("reportAdShow-->response=" + response);
                }

                @Override
                public void onError(String errorMsg) {
                    LogUtil.i("reportAdShow-->上报失败; errorMsg=" + errorMsg);
                }
            });
        } catch (Exception e) {

        }
    }

    // 上报广告拉取
    public void reportAdLoad(final String gameId, final String ad, String media,String channel,String uid,int status) {
        // Same required pair as reportAdShow: gameId and ad must both be non-empty.
        if (gameId == null || gameId.length() == 0) {
            LogUtil.i("reportAdLoad-->请传入gameId");
            return;
        }
        if (ad == null || ad.length() == 0) {
            LogUtil.i("reportAdLoad-->请传入adUnitId");
            return;
        }
        try {
            String uuid = UUIDUtil.getInstance().getLocalUUID();
            StringBuffer buffer = new StringBuffer(REPORT_EVENT_SERVER);
            // Load reports go to /v1/log/pull and carry only status and ad after the user fields.
            buffer.append("/v1/log/pull?");
            buffer.append("gameId=");
            buffer.append(gameId);
            buffer.append("&");
            buffer.append("userid=");
            buffer.append(uid);
            buffer.append("&");
            buffer.append("uuid=");
            buffer.append(uuid);
            buffer.append("&");
            buffer.append("media=");
            buffer.append(media);
            buffer.append("&");
            buffer.append("channel=");
            buffer.append(channel);
            buffer.append("&");
            // status is not interpreted here. Any int, including a negative one, is sent as its
            // decimal text, so -1 gives status=-1.
            buffer.append("status=");
            buffer.append(status);
            buffer.append("&");
            buffer.append("ad=");
            buffer.append(ad);
            LogUtil.i("reportAdLoad-->gameId=" + gameId + ",userid:" + uid+ ",uuid:" + uuid + ",media:" + media + ",channel:" + channel
                    + " , ad:" + ad + " , status:" + status);

            HttpUtil.get(buffer.toString(), new HttpUtil.OnRequestCallBack() {
                @Override
                public void onSuccess(String response) {
                    LogUtil.i("reportAdLoad-->response=" + response);
                }

                @Override
                public void onError(String errorMsg) {
                    LogUtil.i("reportAdLoad-->上报失败; errorMsg=" + errorMsg);
                }
            });
        } catch (Exception e) {

        }
    }

    // 上报广告点击
    public void reportAdClick(final String gameId, final String ad, String media,String channel,String uid,
                              String showId,
                              String platformId,
                              String platformAd,
                              String adType,
                              String platformType,
                              String adSourceId,
                              String ecpm,
                              String adSourceSort,
                              String adSourceEcpm) {
        // Same checks and query layout as reportAdShow; only the path differs.
        if (gameId == null || gameId.length() == 0) {
            LogUtil.i("reportAdClick-->请传入gameId");
            return;
        }
        if (ad == null || ad.length() == 0) {
            LogUtil.i("reportAdClick-->请传入adUnitId");
            return;
        }
        try {
            String uuid = UUIDUtil.getInstance().getLocalUUID();
            StringBuffer buffer = new StringBuffer(REPORT_EVENT_SERVER);
            buffer.append("/v1/log/click?");
            buffer.append("gameId=");
            buffer.append(gameId);
            buffer.append("&");
            buffer.append("userid=");
            buffer.append(uid);
            buffer.append("&");
            buffer.append("uuid=");
            buffer.append(uuid);
            buffer.append("&");
            buffer.append("media=");
            buffer.append(media);
            buffer.append("&");
            buffer.append("channel=");
            buffer.append(channel);
            buffer.append("&");
            buffer.append("showId=");
            buffer.append(showId);
            buffer.append("&");
            buffer.append("platformId=");
            buffer.append(platformId);
            buffer.append("&");
            buffer.append("platformAd=");
            buffer.append(platformAd);
            buffer.append("&");
            buffer.append("adType=");
            buffer.append(adType);
            buffer.append("&");
            buffer.append("platformType=");
            buffer.append(platformType);
            buffer.append("&");
            buffer.append("adSourceId=");
            buffer.append(adSourceId);
            buffer.append("&");
            buffer.append("ecpm=");
            buffer.append(ecpm);
            buffer.append("&");
            buffer.append("adSourceSort=");
            buffer.append(adSourceSort);
            buffer.append("&");
            buffer.append("adSourceEcpm=");
            buffer.append(adSourceEcpm);
            buffer.append("&");
            buffer.append("ad=");
            buffer.append(ad);
            LogUtil.i("reportAdClick-->gameId=" + gameId + ",userid:" + uid+ ",uuid:" + uuid + ",media:" + media + ",channel:" + channel);
            LogUtil.i("reportAdClick-->networkFirmId=" + platformId + ",networkPlacementId:" + platformAd + ",adFormat:" + adType
                    + ",adNetworkType:" + platformType + ",adSourceId:" + adSourceId + " , ad:" + ad + ", showId:" + showId + ", ecpm:" + ecpm
                    + " , adSourceIndex:" + adSourceSort + ", ecpmLevel:" + adSourceEcpm);
            HttpUtil.get(buffer.toString(), new HttpUtil.OnRequestCallBack() {
                @Override
                public void onSuccess(String response) {
                    LogUtil.i("reportAdClick-->response=" + response);
                }

                @Override
                public void onError(String errorMsg) {
                    LogUtil.i("reportAdClick-->上报失败; errorMsg=" + errorMsg);
                }
            });
        } catch (Exception e) {

        }
    }

    // 上报激励视频观看结束
    public void reportAdVideoEnd(final String gameId, final String ad, String media,String channel,String uid,
                                 String showId,
                                 String platformId,
                                 String platformAd,
                                 String adType,
                                 String platformType,
                                 String adSourceId,
                                 String ecpm,
                                 String adSourceSort,
                                 String adSourceEcpm) {
        // Same checks and query layout as reportAdShow, sent to /v1/log/video.
        if (gameId == null || gameId.length() == 0) {
            LogUtil.i("reportAdVideoEnd-->请传入gameId");
            return;
        }
        if (ad == null || ad.length() == 0) {
            LogUtil.i("reportAdVideoEnd-->请传入adUnitId");
            return;
        }
        try {
            String uuid = UUIDUtil.getInstance().getLocalUUID();
            StringBuffer buffer = new StringBuffer(REPORT_EVENT_SERVER);
            buffer.append("/v1/log/video?");
            buffer.append("gameId=");
            buffer.append(gameId);
            buffer.append("&");
            buffer.append("userid=");
            buffer.append(uid);
            buffer.append("&");
            buffer.append("uuid=");
            buffer.append(uuid);
            buffer.append("&");
            buffer.append("media=");
            buffer.append(media);
            buffer.append("&");
            buffer.append("channel=");
            buffer.append(channel);
            buffer.append("&");
            buffer.append("showId=");
            buffer.append(showId);
            buffer.append("&");
            buffer.append("platformId=");
            buffer.append(platformId);
            buffer.append("&");
            buffer.append("platformAd=");
            buffer.append(platformAd);
            buffer.append("&");
            buffer.append("adType=");
            buffer.append(adType);
            buffer.append("&");
            buffer.append("platformType=");
            buffer.append(platformType);
            buffer.append("&");
            buffer.append("adSourceId=");
            buffer.append(adSourceId);
            buffer.append("&");
            buffer.append("ecpm=");
            buffer.append(ecpm);
            buffer.append("&");
            buffer.append("adSourceSort=");
            buffer.append(adSourceSort);
            buffer.append("&");
            buffer.append("adSourceEcpm=");
            buffer.append(adSourceEcpm);
            buffer.append("&");
            buffer.append("ad=");
            buffer.append(ad);
            LogUtil.i("reportAdVideoEnd-->gameId=" + gameId + ",userid:" + uid + ",uuid:" + uuid + ",media:" + media + ",channel:" + channel);
            LogUtil.i("reportAdVideoEnd-->networkFirmId=" + platformId + ",networkPlacementId:" + platformAd + ",adFormat:" + adType
                    + ",adNetworkType:" + platformType + ",adSourceId:" + adSourceId + " , ad:" + ad + ", showId:" + showId + ", ecpm:" + ecpm
                    + " , adSourceIndex:" + adSourceSort + ", ecpmLevel:" + adSourceEcpm);
            HttpUtil.get(buffer.toString(), new HttpUtil.OnRequestCallBack() {
                @Override
                public void onSuccess(String response) {
                    LogUtil.i("reportAdVideoEnd-->response=" + response);
                }

                @Override
                public void onError(String errorMsg) {
                    LogUtil.i("reportAdVideoEnd-->上报失败; errorMsg=" + errorMsg);
                }
            });
        } catch (Exception e) {

        }
    }

    // 上报在线时长
    public void reportOnlineTime(final String gameId, long intervalsTime) {
        // A null or empty gameId returns without a log line, unlike the other report methods.
        if (gameId == null || gameId.isEmpty()) {
            return;
        }

        // There is no try block in this method, so an exception from UUIDUtil or HttpUtil.get
        // reaches the caller instead of being dropped as in the other methods.
        String uuid = UUIDUtil.getInstance().getLocalUUID();
        StringBuffer buffer = new StringBuffer(REPORT_EVENT_SERVER);
        buffer.append("/v1/log/time?");
        buffer.append("gameId=");
        buffer.append(gameId);
        buffer.append("&");
        buffer.append("uuid=");
        buffer.append(uuid);
        buffer.append("&");
        // intervalsTime is sent unchanged in decimal as past_time. This report carries only
        // gameId, uuid and past_time; no uid, media or channel is included.
        buffer.append("past_time=");
        buffer.append(intervalsTime);
        LogUtil.i("reportOnlineTime---gameId: " + gameId + ", uuid = " + uuid + ", intervalsTime = " + intervalsTime);

        // Success and error are only logged here, as in the other reports.
        HttpUtil.get(buffer.toString(), new HttpUtil.OnRequestCallBack() {
            @Override
            public void onSuccess(String response) {
                LogUtil.i("reportOnlineTime--上报在线时长成功; response=" + response);
            }

            @Override
            public void onError(String errorMsg) {
                LogUtil.i("reportOnlineTime--上报在线时长失败，error=" + errorMsg);
            }
        });
    }
}
