package ir.tapsell.mediation.billboard

import ir.tapsell.mediation.billboard.ad.element.ElementClickHandler
import ir.tapsell.utils.common.di.Provider

/**
 * The handler lives in the companion, so every instance shares one value, and get returns null
 * before any publish.
 */
class ElementProviderHolder : Provider<ElementClickHandler> {
    fun <T : ElementClickHandler> publish(value: T) {
        elementProvider = value
    }

    fun get(): ElementClickHandler? = elementProvider

    companion object {
        var elementProvider: ElementClickHandler? = null
    }
}
