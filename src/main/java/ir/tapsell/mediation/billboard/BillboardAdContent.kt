/*
 * Describes one billboard ad as an ordered list of pages, plus the tags of pages to reward and the
 * ad's callbacks. Each AdPage looks up the billboard component when it is built and takes its
 * trigger scheduler, notifier and element view holder from it, so building a page before that
 * component is registered throws. A page schedules its own completion, an optional dismiss and,
 * through scheduleLayoutTimings, the pause and resume moments of its pause layout. The scheduled
 * runnables hand off to companion helpers that set the completed flag, relay a close, or pause and
 * resume elements. Pause and resume share the holder's single overlay layout, which the first
 * pause creates and later pauses reuse.
 */
package ir.tapsell.mediation.billboard

import android.graphics.Color
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import ir.tapsell.internal.TapsellException
import ir.tapsell.internal.TapsellInternals
import ir.tapsell.internal.log.Tlog
import ir.tapsell.mediation.ad.AdType
import ir.tapsell.mediation.billboard.ad.callback.Callback
import ir.tapsell.mediation.billboard.ad.draw.timing.AdTriggerScheduler
import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerTime
import java.util.Objects
import kotlin.math.roundToInt

class BillboardAdContent(val contentId: String,
                         val type: AdType,
                         val pages: List<AdPage>,

                         /**
                          * List of ad pages which should be rewarded
                          */
                         val rewardPages: List<String>,
                         val callbacks: List<Callback>) {

    class AdPage(val tag: String,
                 val adId: String,
                 val elements: List<BillboardElement>,
                 val backgroundColor: Int,
                 val dismissTrigger: TriggerTime?,
                 val pauseLayout: PauseLayout?,
                 val completeTime: TriggerTime) {

        /**
         * Resolved once per page at construction; if the component is missing, the constructor
         * throws TapsellException.
         */
        val component = TapsellInternals.getComponent(BillboardComponent::class.java)
                ?: throw TapsellException("Unable to find billboard component in ad page")

        val timing = component.provideTriggerScheduler()
        val notifier = component.provideNotifier()
        val elementLayouter = component.provideElementLayouter()

        val elementViewHolder = component.provideElementViewHolder()

        /**
         * Set only by markCompleted when the completion trigger fires; other code can read it but
         * not write it.
         */
        var completed: Boolean = false
            private set

        fun scheduleComplete() {
            // markCompleted runs at completeTime, measured from the ActiveBase trigger base and
            // filed under this page's adId.
            timing.schedule(completeTime, adId, AdTriggerScheduler.TriggerBase.ActiveBase) {
                markCompleted(this)
            }
        }

        fun scheduleDismiss() {
            // A page without a dismiss trigger is never dismissed by this method.
            if (dismissTrigger == null) return
            timing.schedule(dismissTrigger, adId, AdTriggerScheduler.TriggerBase.ActiveBase) {
                triggerDismiss(this)
            }
        }

        /**
         * Two pages are equal when adId and tag match, whatever their elements, timings or
         * completion state.
         */
        override fun equals(other: Any?): Boolean {
            return other is AdPage
                        && this.adId == other.adId
                        && this.tag == other.tag
        }

        override fun hashCode(): Int {
            // Built from the same two fields as equals, so equal pages also land together as map
            // keys or set members.
            return Objects.hash(adId, tag)
        }

        fun scheduleLayoutTimings(layout: ConstraintLayout) {
            // With no pause layout nothing is scheduled. Each appear time schedules a pause and
            // each dismiss time a resume, both from the AdBase base. A layout with two appear
            // times and one dismiss time yields three tasks.
            val pausePlan = pauseLayout ?: return
            for (time in pausePlan.appearTime) {
                val action = Runnable { pauseAd(this, pausePlan, layout) }
                timing.schedule(time, adId, AdTriggerScheduler.TriggerBase.AdBase, action)
            }

            for (time in pausePlan.dismissTime) {
                val action = Runnable { resumeAd(this, pausePlan) }
                timing.schedule(time, adId, AdTriggerScheduler.TriggerBase.AdBase, action)
            }
        }

        companion object {
            private fun markCompleted(page: AdPage) {
                Tlog.debug(
                    "Billboard",
                    "Draw",
                    "Ad page was completed.",
                    "Tag" to page.tag
                )
                page.completed = true
            }

            private fun triggerDismiss(page: AdPage) {
                val notifier = page.notifier
                val adId = page.adId
                Tlog.trace(
                    "Billboard",
                    "Show",
                    "Triggering page dismiss"
                )
                // Only the adId is published; subscribers of closeRelay do the closing.
                notifier.closeRelay.accept(adId)
            }

            private fun pauseAd(page: AdPage, pauseLayout: PauseLayout, container: ConstraintLayout) {
                val notifier = page.notifier
                val adId = page.adId
                Tlog.trace(
                    "Billboard",
                    "Show",
                    "Triggering page pause"
                )
                // Page pause listeners run before any element is paused.
                notifier.pagePauseCallbacks[adId]?.forEach { it.invoke() }
                for (element in page.elements) {
                    // Only ACTIVE elements are paused and moved to ONSCREEN_PAUSED. Other states
                    // are just logged, so a second pause without a resume in between changes
                    // nothing.
                    if (element.lifecycleState == BillboardElement.LifecycleState.ACTIVE) {
                        element.pause()
                        element.changeLifecycleState(BillboardElement.LifecycleState.ONSCREEN_PAUSED)
                    } else element.logInvalidState("PauseOnscreen")
                }
                val holder = page.elementViewHolder
                // Reusing the holder's layout keeps one overlay per holder across repeated pauses.
                val oldLayout = holder.layout
                if (oldLayout != null) {
                    // container already exists, just appear new elements
                    oldLayout.visibility = View.VISIBLE
                    for (element in pauseLayout.elements) {
                        element.show(holder.context)
                    }
                } else {
                    // container does not exists, create new pause container
                    val layout = ConstraintLayout(holder.context)
                    layout.id = ConstraintLayout.generateViewId()
                    val lvl = pauseLayout.windowDimLevel
                    // the dim level is the alpha of a black background; levels outside 0..1 use half
                    val dimColor = try {
                        // With a level of 0.3, 0.3*255=76.5 rounds to 77, hex "4d", giving
                        // "#4d000000". A level of 2 falls back to 0.5, which gives 128, hex "80".
                        // A level of 0.01 gives 3, hex "3", padded to "#03000000".
                        val alpha = if (lvl in 0f..1f) lvl else 0.5f
                        val hex = Integer.toHexString((alpha * 255).roundToInt())
                        Color.parseColor("#" + (if (hex.length < 2) "0" else "") + hex + "000000")
                    } catch (e: IllegalArgumentException) {
                        Tlog.error("Utils", "Error trying to parse dim background color", e)
                        Color.GRAY
                    }
                    layout.setBackgroundColor(dimColor)
                    // Elevation 25 draws the overlay above sibling views with lower elevation.
                    layout.elevation = 25f
                    // Stored before the elements are attached, so the next pause takes the reuse
                    // branch.
                    holder.layout = layout
                    // The layer covers the whole container.
                    container.addView(
                        layout,
                        ConstraintLayout.LayoutParams(
                            ConstraintLayout.LayoutParams.MATCH_PARENT,
                            ConstraintLayout.LayoutParams.MATCH_PARENT
                        )
                    )
                    holder.layouter.attachElements(layout, pauseLayout.elements)
                }
            }

            private fun resumeAd(page: AdPage, pauseLayout: PauseLayout) {
                val notifier = page.notifier
                val adId = page.adId
                Tlog.trace(
                    "Billboard",
                    "Show",
                    "Triggering page resume"
                )
                // Page resume listeners run before the page elements resume.
                notifier.pageResumeCallbacks[adId]?.forEach { it.invoke() }
                for (element in page.elements) {
                    // Mirrors the pause step: only ONSCREEN_PAUSED elements go back to ACTIVE, and
                    // other states are logged.
                    if (element.lifecycleState == BillboardElement.LifecycleState.ONSCREEN_PAUSED) {
                        element.resume()
                        element.changeLifecycleState(BillboardElement.LifecycleState.ACTIVE)
                    } else element.logInvalidState("ResumeOnscreen")
                }

                val holder = page.elementViewHolder
                for (element in pauseLayout.elements) {
                    // Pause-layout elements that are ACTIVE and APPEARED are stopped, marked
                    // DISAPPEARED and made INVISIBLE, so they keep their space. ACTIVE elements
                    // that have already disappeared are left alone.
                    if (element.lifecycleState == BillboardElement.LifecycleState.ACTIVE) {
                        if (element.appearanceState == BillboardElement.AppearanceState.APPEARED) {
                            element.stop()
                            element.changeAppearanceState(BillboardElement.AppearanceState.DISAPPEARED)
                            element.view?.visibility = View.INVISIBLE
                        }
                    } else element.logInvalidState("Disappear")
                }

                // The overlay is hidden, not removed, so the next pause can make it visible again.
                holder.layout?.visibility = View.INVISIBLE
            }

        }

        /**
         * appearTime and dismissTime are scheduled independently, so their counts need not match.
         */
        data class PauseLayout(val appearTime: List<TriggerTime>,
                               val dismissTime: List<TriggerTime>,
                               val windowDimLevel: Float,
                               val elements: List<BillboardElement>)
    }
}
