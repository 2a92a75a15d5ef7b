/*
 * Clears a native ad container by removing every child view it holds.
 */
package ir.tapsell.mediation.billboard

import ir.tapsell.mediation.ad.views.ntv.NativeAdViewContainer

internal class NativeDestroyAction(private val container: NativeAdViewContainer) : () -> Unit {
    override fun invoke() {
        container.removeAllViews()
    }
}
