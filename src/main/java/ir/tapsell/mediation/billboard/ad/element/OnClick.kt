package ir.tapsell.mediation.billboard.ad.element

import com.squareup.moshi.JsonClass

/**
 * What a click on an element does: open url, or act inside the ad. type is not written by the
 * subtype adapters; the "type" label comes from the polymorphic factory.
 */
sealed class OnClick(val type: Type) {
    enum class Type {
        EXTERNAL, INTERNAL
    }

    @JsonClass(generateAdapter = true)
    data class External(val url: String) : OnClick(Type.EXTERNAL)

    @JsonClass(generateAdapter = true)
    data class Internal(val action: InternalAction) : OnClick(Type.INTERNAL) {
        /**
         * DISMISS closes the page, MUTE toggles the sound.
         */
        enum class InternalAction {
            DISMISS, MUTE
        }
    }
}
