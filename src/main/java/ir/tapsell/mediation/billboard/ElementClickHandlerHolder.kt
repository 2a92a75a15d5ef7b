/*
 * Holds one ElementClickHandler in a companion field, so every holder instance shares whatever was
 * last published.
 */
package ir.tapsell.mediation.billboard

import ir.tapsell.mediation.billboard.ad.element.ElementClickHandler
import ir.tapsell.utils.common.di.Provider

class ElementClickHandlerHolder : Provider<ElementClickHandler> {
    fun <T : ElementClickHandler> publish(value: T) {
        clickHandler = value
    }

    /**
     * Null until publish has been called.
     */
    fun get(): ElementClickHandler? = clickHandler

    companion object {
        var clickHandler: ElementClickHandler? = null
    }
}
