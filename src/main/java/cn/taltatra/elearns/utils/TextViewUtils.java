/*
 * Shows a price in a TextView: a price of 0, or a true free flag, shows the localized free text in
 * color TC3, otherwise the given price text in color CF.
 */
package cn.taltatra.elearns.utils;

import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import cn.taltatra.elearns.R;

public class TextViewUtils {
    public static void setPriceText(@NonNull TextView textView, int price, String priceText) {
        setPriceTextByFlag(textView, price == 0, priceText);
    }

    public static void setPriceTextByFlag(@NonNull TextView textView, boolean isFree, String priceText) {
        int color = ContextCompat.getColor(textView.getContext(), isFree ? R.color.TC3 : R.color.CF);
        textView.setTextColor(color);
        textView.setText(isFree ? textView.getContext().getString(R.string.course_free) : priceText);
    }
}
