/*
 * Converts density-independent pixels to physical pixels using a given context's display density.
 */
package cn.taltatra.elearns.utils;

import android.content.Context;

/**
 * 密度工具类
 *
 */
public class DensityUtils {
    /**
     * dp转px
     */
    public static int dpToPx(Context context, float dpVal) {
        // Returns 0 when the context or any step to its display metrics is missing.
        if (context == null || context.getResources() == null || context.getResources().getDisplayMetrics() == null) {
            return 0;
        }
        // Adding 0.5 before the int cast rounds to nearest: density 2.75 and 10 dp give 27.5 + 0.5
        // = 28.0, so 28.
        return (int) (dpVal * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
