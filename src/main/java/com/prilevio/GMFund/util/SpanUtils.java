/*
 * Builds styled text: it joins parts line by line and wraps text in a size or colour span that
 * covers all of it.
 */
package com.prilevio.GMFund.util;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

public final class SpanUtils {

    /** The parts, each on its own line, their spans kept. */
    public static CharSequence concat(CharSequence... parts) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (CharSequence part : parts) {
            // A newline is added only once the builder holds text, so an empty first part adds
            // none, while an empty middle part leaves a blank line: "a", "", "b" gives "a\n\nb".
            if (builder.length() > 0) {
                builder.append('\n');
            }
            builder.append(part);
        }
        return builder;
    }

    public static CharSequence applyTextSize(CharSequence text, int px) {
        return applySpan(text, new AbsoluteSizeSpan(px));
    }

    public static CharSequence applyColor(CharSequence text, int color) {
        return applySpan(text, new ForegroundColorSpan(color));
    }

    private static CharSequence applySpan(CharSequence text, Object span) {
        SpannableString spannable = new SpannableString(text);
        // The span runs from 0 to the full length, and EXCLUSIVE_EXCLUSIVE keeps text inserted
        // later at either end from taking the style.
        spannable.setSpan(span, 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }
}
