/*
 * Maps an integer-coded truncation mode (1 to 3) to the Android TextUtils.TruncateAt it stands
 * for.
 */
package ir.tapsell.mediation.billboard

import android.text.TextUtils

enum class TruncateMode(val value: Int) {
    START(1), END(2), MARQUEE(3);

    fun getTruncateAt(): TextUtils.TruncateAt {
        return when (this) {
            START -> TextUtils.TruncateAt.START
            END -> TextUtils.TruncateAt.END
            MARQUEE -> TextUtils.TruncateAt.MARQUEE
        }
    }
}
