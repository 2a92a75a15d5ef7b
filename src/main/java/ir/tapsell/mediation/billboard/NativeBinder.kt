/*
 * Binds an ad shown through a Unity communicator: createView builds nothing, showAd consumes the
 * stored show info and sends a show event, then queues a matching destroy event.
 */
package ir.tapsell.mediation.billboard

import android.content.Context
import android.widget.FrameLayout
import ir.tapsell.internal.TapsellException
import ir.tapsell.mediation.billboard.ad.BillboardNativeAdShowInfo

internal class NativeBinder(ad: BillboardAdContent, container: FrameLayout) :
    AdBinder(ad, container) {

    val unityCommunicator = billboardComponent.provideUnityCommunicator()
    val showInfoStore = billboardComponent.provideShowInfoStore()

    override fun createView(context: Context) {}

    /**
     * Removing the entry lets each stored show info be used once; a missing one throws
     * TapsellException.
     */
    override fun showAd(context: Context) = run {
        val showInfo: BillboardNativeAdShowInfo =
            showInfoStore.map.remove(ad.contentId)
                ?: throw TapsellException(
                    "Show initiation was called for unity native ad but no ad was found with the provided id."
                )
        unityCommunicator.sendShowEvent(showInfo)
        stateNotifier.destroyCallbacks.addToListMap(ad.contentId) {
            unityCommunicator.sendDestroyEvent(
                showInfo.mediationAdId,
                ad.contentId
            )
        }
    }

    /**
     * Fires this id's destroy callbacks, which include the Unity destroy event if showAd ran.
     */
    override fun onDrawFailed() = run {
        stateNotifier.triggerDestroy(ad.contentId)
    }

}
