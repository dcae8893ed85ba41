/*
 * Applies a TextAppearance style resource to part of a string and puts the result in a TextView,
 * using one shared instance.
 */
package cn.taltatra.elearns.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.widget.TextView;

public class TextStyleHelper {

    private static final TextStyleHelper instance = new TextStyleHelper();

    public static TextStyleHelper getInstance() {
        return instance;
    }

    /**
     * Shows text with the first occurrence of spanText drawn in the style (a TextAppearance).
     */
    public void setSpanText(Context context, int styleRes, String text, String spanText, TextView textView) {
        SpannableString spannable = new SpannableString(text);
        // Only the first match is styled, and when spanText is absent (indexOf gives -1) the text
        // is shown plain; e.g. "Total 12 items" with "12" styles indices 6 to 8.
        int start = text.indexOf(spanText);
        if (start >= 0) {
            // EXCLUSIVE_EXCLUSIVE keeps the style from spreading to text inserted at either edge.
            spannable.setSpan(new TextAppearanceSpan(context, styleRes), start, start + spanText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spannable);
    }
}
