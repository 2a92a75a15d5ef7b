/*
 * Routes a click on a billboard element to its side effect. Each click is first recorded under its
 * ad id and element tag in the click map. An External click then reports the ad click and opens
 * the element's URL. An Internal click emits a close or mute-toggle event keyed by the ad id, and
 * any other internal action has no further effect.
 */
package ir.tapsell.mediation.billboard.ad.element

import android.content.Context
import android.content.Intent
import android.net.Uri
import ir.tapsell.internal.log.Tlog
import ir.tapsell.mediation.billboard.AdStateMaps
import ir.tapsell.mediation.billboard.AdStateNotifier
import ir.tapsell.mediation.billboard.ClickedAdInfo
import ir.tapsell.mediation.utils.common.fetchOrCreate

// Handles clicks on billboard ad elements.
class ElementClickHandler(
    val elementStateNotifier: AdStateMaps,
    val adStateNotifier: AdStateNotifier
) {
    fun handleClick(context: Context, adId: String, elementTag: String, onClick: OnClick) {
        Tlog.debug(
            "Billboard", "Draw", "Element clicked",
            "Tag" to elementTag,
            "OnClick" to onClick.type
        )
        // The click is recorded before the branch, so dismiss and mute clicks also reach the click
        // map.
        elementStateNotifier.clickMap.fetchOrCreate(adId).accept(elementTag)
        when (onClick) {
            is OnClick.External -> {
                Tlog.trace("Billboard", "Show", "Triggering ad click")
                // The click relay gets the event before startActivity runs, so the click is
                // reported even if no app can handle the URL and startActivity throws.
                adStateNotifier.clickRelay.accept(ClickedAdInfo(adId, elementTag))
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(onClick.url))
                // FLAG_ACTIVITY_NEW_TASK lets the activity start from a context that is not an
                // Activity, such as an application context.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(intent)
            }
            is OnClick.Internal -> {
                // Actions other than DISMISS and MUTE reach an empty branch and only get the
                // recorded click.
                when (onClick.action) {
                    OnClick.Internal.InternalAction.DISMISS -> {
                        Tlog.trace("Billboard", "Show", "Triggering page dismiss")
                        adStateNotifier.closeRelay.accept(adId)
                    }
                    OnClick.Internal.InternalAction.MUTE -> {
                        Tlog.trace("Billboard", "Show", "Triggering mute toggle")
                        adStateNotifier.muteToggleRelay.accept(adId)
                    }
                    else -> {}
                }
            }
        }
    }
}
