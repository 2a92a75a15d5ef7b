/*
 * Converts dp to pixels as value × densityDpi / DENSITY_DEFAULT (160), truncated; 10 dp at 480 dpi
 * is 30.
 */
package ir.tapsell.mediation.billboard

import android.content.Context
import android.util.DisplayMetrics

internal fun Int.dpToPixels(context: Context): Int {
    val dpi = context.resources.displayMetrics.densityDpi
    return this * dpi / DisplayMetrics.DENSITY_DEFAULT
}
