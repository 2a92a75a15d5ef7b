/*
 * A single shared click action that accepts any OnClick and does nothing.
 */
package ir.tapsell.mediation.billboard

import ir.tapsell.mediation.billboard.ad.element.OnClick

internal object NoOpOnClickLambda : (OnClick) -> Unit {
    override fun invoke(onClick: OnClick) {
        // do nothing
    }
}
