package com.callenia.yjb.font.stats;

public class AnalyticsConfig {

    public static boolean enabled = true;
}
