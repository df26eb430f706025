/*
 * Builds formatted text whose inserted arguments are drawn in a given colour by wrapping each one
 * in an HTML font tag and parsing the result into styled text.
 */
package com.callenia.yjb.font.util;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

public class ResourceUtils {

    /**
     * The string formatRes formatted with args, each argument shown in the colour colorRes.
     */
    public static CharSequence formatString(Context context, int formatRes, int colorRes, String[] args) {
        // Masking drops the alpha byte, so a colour of 0xFF3366CC becomes "#3366CC".
        String color = String.format("#%06X", 0xFFFFFF & ContextCompat.getColor(context, colorRes));
        Object[] colored = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            // htmlEncode escapes characters such as < and &, so each argument shows literally and
            // cannot add tags of its own.
            colored[i] = "<font color=\"" + color + "\">" + TextUtils.htmlEncode(args[i]) + "</font>";
        }
        // The format's placeholders receive the tagged strings, so they must be %s-style;
        // Html.fromHtml turns the tags into colour spans.
        return Html.fromHtml(context.getString(formatRes, colored));
    }
}
