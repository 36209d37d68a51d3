/*
 * Mutable bean for one icon ad entry: ids, a weight and display texts, with a toString that lists
 * every field for log output.
 */
package com.xx.game.data.sdk.bean;

/**
 * 互推ICON广告
 */
public class MPAd {
    /**
     * The id the tests use to tell ads apart, e.g. the ads at positions 1 to 4 are 11 to 14 in
     * XXDataApiTest.
     */
    private int adid;
    private int id;
    private int gameId;
    /**
     * DataRulesTest pins the rule: Integer.MAX_VALUE means must-show and is put first, 0 or below
     * is dropped, and positive values are drawn with chance in proportion to their weight.
     */
    private int table;          // 权重
    private String title;
    private String desc;
    /**
     * Holds a full URL, e.g. the server address followed by "/ad/1001/icon/11.png" in
     * XXDataApiTest.
     */
    private String icon;
    private String page;
    private String packageName;

    public int getAdid() {
        return adid;
    }

    public void setAdid(int adid) {
        this.adid = adid;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getGameId() {
        return gameId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public int getTable() {
        return table;
    }

    public void setTable(int table) {
        this.table = table;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public String toString() {
        return "MPAd{adid=" + adid + ", id=" + id + ", gameId=" + gameId + ", table=" + table + ", title='" + title
                + "', desc='" + desc + "', icon='" + icon + "', page='" + page + "', packageName='" + packageName + "'}";
    }
}
