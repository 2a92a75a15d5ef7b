/*
 * Maps the three visibility values one-to-one onto Android View visibility constants.
 */
package ir.tapsell.mediation.billboard

import android.view.View

enum class ViewVisibility {
    GONE, INVISIBLE, VISIBLE;

    internal companion object

    fun toViewVisibility() = when (this) {
        GONE -> View.GONE
        INVISIBLE -> View.INVISIBLE
        VISIBLE -> View.VISIBLE
    }
}
