/*
 * Carries the three values a game passes to init. Every report's query echoes them as gameId,
 * media and channel, e.g. gameId=1001&…&media=topon&channel=official.
 */
package com.xx.game.data.sdk.bean;

/**
 * 游戏接入配置
 */
public class XXDataConfig {
    /**
     * When this is empty, reports send nothing, as XXDataApiTest checks.
     */
    private String gameId;
    private String platform;        // 媒体
    private String channelCode;     // 渠道

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    @Override
    public String toString() {
        return "XXDataConfig{gameId='" + gameId + "', platform='" + platform + "', channelCode='" + channelCode + "'}";
    }
}
