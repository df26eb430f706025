/*
 * Stand-in for the ad platform's online switches: there is no config server here, so every switch
 * answers its default.
 */
package com.callenia.yjb.font.online.config;

public class AdConfig {

    public static boolean getBoolean(String key, boolean defValue) {
        return defValue;
    }
}
