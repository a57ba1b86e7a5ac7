/*
 * Turns HTML text into a Spanned for display. Null or empty input gives an empty span, and the
 * Html.fromHtml overload is chosen by the device's API level.
 */
package com.synotor.myfreecash.utils;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;

public class StringUtils {

    @SuppressWarnings("deprecation")
    public static Spanned fromHTML(String content) {

        if (TextUtils.isEmpty(content)) {
            return new SpannedString("");
        }

        // On API 24 and later, FROM_HTML_MODE_LEGACY keeps the same parsing that the one-argument
        // form uses on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(content);
        }
    }
}
