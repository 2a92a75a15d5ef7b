package ir.tapsell.mediation.billboard

import android.content.Context
import android.graphics.drawable.Drawable

/**
 * Resolves an icon name from an ad (Placeholder.Icon.name, IconElement's names) to the library's
 * drawable. An unknown name gives null.
 */
internal object IconDrawableFactory {

    fun create(context: Context, name: String): Drawable? {
        val id = when (name) {
            "close" -> R.drawable.billboard_icon_close
            "volume_on" -> R.drawable.billboard_icon_volume_on
            "volume_off" -> R.drawable.billboard_icon_volume_off
            "image" -> R.drawable.billboard_icon_image
            else -> return null
        }
        return context.getDrawable(id)
    }
}
