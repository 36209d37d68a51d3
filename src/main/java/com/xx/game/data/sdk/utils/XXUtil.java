/*
 * Orders ads by their table weight. Ads at or below zero are dropped. Ads at the integer maximum
 * come first in input order, and the rest follow in a weighted random order drawn without
 * replacement.
 */
package com.xx.game.data.sdk.utils;

import com.xx.game.data.sdk.bean.MPAd;

import java.util.ArrayList;
import java.util.List;

public class XXUtil {
    private final static int THRESHOLD_LOW_VALUE = 0;
    private final static int THRESHOLD_UP_VALUE = Integer.MAX_VALUE;

    /**
     * table加权算法
     * 1、table>=Integer.Max_VALUE的广告，必出
     * 2、0 <table< Integer.Max_VALUE的广告，通过权重算法来出
     * 3、table<=0的广告，不出
     */
    public static List<MPAd> tableAlgorithm(List<MPAd> list) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        //结果集合
        List<MPAd> resultList = new ArrayList<>();
        //table>=Integer.Max的集合（必出的广告参与的集合）
        List<MPAd> certainlyList = new ArrayList<>();
        //权重在0-Integer.Max之间的集合（整数权重的广告参与的集合）
        List<MPAd> randomList = new ArrayList<>();
        double randomWeightTotal = 0;
        for (MPAd xxAd : list) {
            if (xxAd.getTable() <= THRESHOLD_LOW_VALUE) {
                //过滤权重<=0的
                LogUtil.i("过滤权重<=0的.adid = " + xxAd.getAdid());
                continue;
            }
            if (xxAd.getTable() >= THRESHOLD_UP_VALUE) {
                //必出的广告
                certainlyList.add(xxAd);
            } else {
                randomList.add(xxAd);
                //整数权重的总和
                randomWeightTotal += xxAd.getTable();
            }
        }
        // With no weighted ads, only the must-show ads are returned. Null or empty input gives
        // null, but input that is entirely filtered out gives an empty list.
        if (randomWeightTotal == 0 || randomList.isEmpty()) {
            resultList.addAll(certainlyList);
            return resultList;
        }
        //按照权重的大小随机排列结果集
        List<MPAd> newList = new ArrayList<>();
        // Each pass picks an ad with probability weight over the remaining total. With weights 1
        // and 3, the slots are [0,0.25) and [0.25,1), so d=0.3 picks the weight-3 ad. The total
        // then drops to 1, and the last ad fills [0,1).
        while (randomList.size() > 0) {
            //获取一个随机数字
            double d = Math.random();
            int size = randomList.size();
            double currentP = 0;//当前选择几率范围的左边概率值
            double nextP = 0;//当前选择几率范围的右边概率值
            for (int j = 0; j < size; j++) {
                nextP += randomList.get(j).getTable() / randomWeightTotal;//计算右边概率值
                if (d >= currentP && d < nextP) {
                    newList.add(randomList.get(j));
                    // Shrinking the total keeps the remaining slots summing to 1. If rounding
                    // leaves d past the last slot, nothing is removed and the while loop draws
                    // again.
                    randomWeightTotal -= randomList.get(j).getTable();//总的权重减去已经选择的权重的值重新计算几率
                    randomList.remove(j);
                    break;
                }
                currentP = nextP;//重新定位左边概率值
            }
        }

        resultList.addAll(certainlyList);
        resultList.addAll(newList);
        return resultList;
    }
}
