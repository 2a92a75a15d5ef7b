/*
 * Three horizontal alignments, each mapped by toGravity to the matching android.view.Gravity
 * constant.
 */
package ir.tapsell.mediation.billboard

import android.view.Gravity

enum class HorizontalAlignment {
    CENTER,
    LEFT,
    RIGHT;

    val toGravity: Int
        get() = when (this) {
            CENTER -> Gravity.CENTER
            LEFT -> Gravity.LEFT
            RIGHT -> Gravity.RIGHT
        }
}
