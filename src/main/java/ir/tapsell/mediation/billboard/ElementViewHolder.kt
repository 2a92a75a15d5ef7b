/*
 * Holds a context and a layouter, plus a mutable ConstraintLayout that starts out null.
 */
package ir.tapsell.mediation.billboard

import android.content.Context
import androidx.constraintlayout.widget.ConstraintLayout

class ElementViewHolder(
    val context: Context,
    val layouter: ElementLayouter,
) {
    var layout: ConstraintLayout? = null
}
