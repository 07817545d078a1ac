/*
 * Keeps the set of log categories that are switched off and answers whether a log tag belongs to
 * one of them. A single lazily created instance starts from the default set. initEnableLog reset
 * it to those defaults and then re-enables only the categories passed in, so each call replaces
 * the previous choice rather than adding to it.
 */
package com.telmeno.core.base.log;

import java.util.HashSet;
import java.util.Set;

public class LogManagement {

    /**
     * Default disabled categories, filled once by the static block and not changed afterwards.
     */
    private static final Set<LogConfigE> DIS_ENABLE_LOG_TAG = new HashSet<>();

    private final Set<LogConfigE> currentDisEnableLogTag = new HashSet<>();

    static {
        DIS_ENABLE_LOG_TAG.add(LogConfigE.USER_TAG);
        DIS_ENABLE_LOG_TAG.add(LogConfigE.AD_LOAD);
        DIS_ENABLE_LOG_TAG.add(LogConfigE.HIGH_ECPM);
        DIS_ENABLE_LOG_TAG.add(LogConfigE.AD_SOURCE);
        DIS_ENABLE_LOG_TAG.add(LogConfigE.AD_STATIST_LOG);
        DIS_ENABLE_LOG_TAG.add(LogConfigE.AD_STAT_UPLOAD_TAG);
        DIS_ENABLE_LOG_TAG.add(LogConfigE.RECORD_AD_SHOW_COUNT);
        DIS_ENABLE_LOG_TAG.add(LogConfigE.NET_REQUEST);
        DIS_ENABLE_LOG_TAG.add(LogConfigE.INNER_SENSORS_DATA);
        DIS_ENABLE_LOG_TAG.add(LogConfigE.WIND_CONTROL);
        DIS_ENABLE_LOG_TAG.add(LogConfigE.BEHAVIOR);
        DIS_ENABLE_LOG_TAG.add(LogConfigE.PUSH);
        DIS_ENABLE_LOG_TAG.add(LogConfigE.AD_LOADER_INTERCEPT);
        DIS_ENABLE_LOG_TAG.add(LogConfigE.AD_CACHE_NOTIFY);
    }

    private LogManagement() {
        currentDisEnableLogTag.addAll(DIS_ENABLE_LOG_TAG);
    }

    public static LogManagement getInstance() {
        return InnerLogManagement.LOG_MANAGEMENT;
    }

    public void initEnableLog(LogConfigE[] tags) {
        // Resetting before removing means a category enabled by an earlier call is disabled again
        // unless it is passed again; a null array restores the full default set.
        currentDisEnableLogTag.clear();
        currentDisEnableLogTag.addAll(DIS_ENABLE_LOG_TAG);
        if (tags != null) {
            for (LogConfigE tag : tags) {
                currentDisEnableLogTag.remove(tag);
            }
        }
    }


    public boolean isDisEnable(String tag) {
        // A null tag is never treated as disabled.
        if (tag == null) return false;
        for (LogConfigE configE : currentDisEnableLogTag) {
            // Substring match: a tag counts as disabled if it contains any disabled category's
            // value anywhere, even inside a longer tag.
            if (tag.contains(configE.getValue())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Holder class: the instance is built when this class is initialised, which the JVM does once,
     * on the first access through getInstance.
     */
    public static class InnerLogManagement {
        private static final LogManagement LOG_MANAGEMENT = new LogManagement();

        private InnerLogManagement() {
        }
    }
}
