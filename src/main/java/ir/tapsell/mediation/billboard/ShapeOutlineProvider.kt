/*
 * Gives the view a rounded-rectangle or circular outline based on its Shape, sized from the view
 * passed at construction; any other shape leaves the outline unchanged.
 */
package ir.tapsell.mediation.billboard

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import ir.tapsell.mediation.billboard.ad.draw.shape.Shape
import kotlin.math.min

class ShapeOutlineProvider(private val view: View, private val shape: Shape) : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        when (shape) {
            is Shape.Rounded -> {
                outline.setRoundRect(0, 0, this.view.width, this.view.height, shape.radius.toFloat())
            }
            is Shape.Circle -> {
                // The circle uses the shorter side and is anchored at the top-left: a 200x100 view
                // gets a 100x100 oval at (0,0).
                val diameter = min(this.view.width, this.view.height)
                outline.setOval(0, 0, diameter, diameter)
            }
            else -> {}
        }
    }
}
