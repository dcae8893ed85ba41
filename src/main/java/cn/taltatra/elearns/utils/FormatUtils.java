/*
 * Formatting helpers for display: rounding to two decimals, fixed-decimal strings and masking
 * phone numbers.
 */
package cn.taltatra.elearns.utils;

import android.text.TextUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class FormatUtils {

    public static double parseRoundedDouble(String value){
        // Any parse failure, including null or non-numeric input, leaves the result at 0.
        // "3.14159" becomes 3.14, and Locale.US keeps the separator a dot so the text parses back.
        double result = 0;
        try {
            double ori = Double.parseDouble(value);
            DecimalFormat format = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
            result = Double.parseDouble(format.format(ori));
        } catch (Exception ignored) {
        }

        return result;
    }

    public static String formatDecimal(double value, int reserve) {
        if (reserve == 1){
            DecimalFormat format = new DecimalFormat("#0.0");
            return format.format(value);
        } else if (reserve == 2){
            DecimalFormat format = new DecimalFormat("#0.00");
            return format.format(value);
        } else {
            // Any other reserve drops the fraction by casting, so 3.9 becomes "3" and -3.9 becomes
            // "-3".
            return String.valueOf((int)value);
        }

    }

    public static String maskPhoneNumber(String originalNum){
        if (TextUtils.isEmpty(originalNum) || originalNum.length() < 8){
            return originalNum;
        }
        // Keeps the first three characters and everything from index 7, so "13812345678" becomes
        // "138****5678". Null, empty or shorter-than-8 input is returned unchanged.
        return originalNum.substring(0, 3) + "****" + originalNum.substring(7);
    }
}
