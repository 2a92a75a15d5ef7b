/*
 * When invoked, stores the banner container under its id in the adapter's containers.
 */
package ir.tapsell.mediation.billboard

import ir.tapsell.mediation.ad.views.banner.BannerContainer

internal class RegisterBannerAction(
    private val controller: BillboardBannerAdapter,
    private val id: String,
    private val container: BannerContainer
) : () -> Unit {

    override fun invoke() {
        controller.containers[id] = container
    }

}
