/*
 * Renders a billboard ad into a host FrameLayout page by page. A subclass builds the view tree in
 * createView, setting rootLayout. showAd then calls draw, which takes the next page, attaches its
 * elements, schedules its timings and moves state from INITIATED to ACTIVE. When no page is left,
 * draw calls onDrawFailed instead.
 */
package ir.tapsell.mediation.billboard

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import ir.tapsell.internal.TapsellException
import ir.tapsell.internal.TapsellInternals
import ir.tapsell.internal.log.Tlog
import ir.tapsell.mediation.ad.request.BannerSize
import ir.tapsell.mediation.billboard.ad.state.IllegalAdStateException

abstract class AdBinder(
    val ad: BillboardAdContent,
    val container: FrameLayout
) {

    abstract fun createView(context: Context)
    abstract fun showAd(context: Context)
    abstract fun onDrawFailed()

    /**
     * Resolved once for each binder during construction. A missing component throws
     * TapsellException, so no binder can be built before the component is registered.
     */
    protected val billboardComponent: BillboardComponent =
        TapsellInternals.getComponent(BillboardComponent::class.java)
            ?: throw TapsellException("Unable to find billboard component in onboard ad")

    val stateNotifier: AdStateNotifier = billboardComponent.provideNotifier()
    var rootLayout: ConstraintLayout? = null

    var state: AdState = AdState.INITIATED
    var pageIndex = 0

    class BannerAdView(ad: BillboardAdContent, container: FrameLayout) :
        AdBinder(ad, container) {
        /**
         * Initialised after the base constructor has run, so getComponent() already returns the
         * resolved component here.
         */
        private val sizeRepository: BannerSizeHolder =
            getComponent().provideBannerSizeHolder()

        override fun createView(context: Context) {
            val rootLayout = ConstraintLayout(container.context)
            rootLayout.id = ConstraintLayout.generateViewId()
            rootLayout.layoutParams =
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            this.rootLayout = rootLayout

            // Clears whatever the container held before, so the new banner layout is its only
            // child.
            container.removeAllViews()

            val layout = FrameLayout(context)
            // Sizes come from the holder, keyed by content id. An id with no recorded size falls
            // back to BANNER_320_50.
            val bannerSize = sizeRepository.sizesByAdId[ad.contentId] ?: BannerSize.BANNER_320_50
            layout.layoutParams =
                FrameLayout.LayoutParams(
                    bannerSize.width.dpToPixels(context),
                    bannerSize.height.dpToPixels(context),
                    Gravity.CENTER
                )

            layout.addView(rootLayout)
            container.addView(layout)
        }

        override fun showAd(context: Context) {
            draw()
        }

        override fun onDrawFailed() {
            stateNotifier.triggerDestroy(ad.contentId)
        }
    }

    class OverlayAdView(ad: BillboardAdContent, container: FrameLayout) :
        BaseFullScreenAdView(ad, container)

    class ExpandedAdView(ad: BillboardAdContent, container: FrameLayout) :
        BaseFullScreenAdView(ad, container)

    class CompactAdView(ad: BillboardAdContent, container: FrameLayout) :
        BaseFullScreenAdView(ad, container)

    fun currentPage(): BillboardAdContent.AdPage? {
        /**
         * pageIndex counts the pages already drawn. After the first draw it is 1 and this returns
         * pages[0]; before any draw it returns null.
         */
        return if (pageIndex > 0) {
            ad.pages[pageIndex - 1]
        } else null
    }

    fun draw() {
        // A successful draw sets ACTIVE, so a second draw on the same binder throws unless state
        // is first set back to INITIATED.
        if (state != AdState.INITIATED) {
            throw IllegalAdStateException(
                "Received draw call for a $state ad"
            )
        }

        var drawAd = false
        // Post-increment: with two pages and pageIndex 0, this takes pages[0] and leaves pageIndex
        // at 1. Once pageIndex reaches pages.size, no page is taken.
        val adPage = if (pageIndex < ad.pages.size)
            ad.pages[pageIndex++]
        else null

        if (adPage != null) {
            // If createView has not run, rootLayout is null. The background and layout timings are
            // then skipped, but attachElements still receives null.
            val rootLayout = rootLayout
            rootLayout?.setBackgroundColor(adPage.backgroundColor)
            adPage.elementLayouter.attachElements(rootLayout, adPage.elements)
            rootLayout?.let { adPage.scheduleLayoutTimings(it) }
            adPage.scheduleComplete()
            adPage.scheduleDismiss()
            state = AdState.ACTIVE
            drawAd = true
        }

        // Reached for an empty page list, or when every page has already been drawn.
        if (!drawAd) {
            Tlog.error(
                "Billboard",
                "Draw",
                "Received draw call but no page was found"
            )
            onDrawFailed()
        }
    }

    /**
     * False before any page is drawn, or when no element of the current page reports itself
     * visible.
     */
    fun hasVisibleElement(context: Context): Boolean {
        currentPage()?.let { page ->
            if (page.elements.any { element ->
                    element.isVisibleOnScreen(context)
                }) {
                return true
            }
        }
        return false
    }

    fun logInvalidState(s: String) {
        Tlog.warn(
            "Billboard",
            "Draw",
            "Ad `$s` was called with an invalid state",
            "State" to state.name
        )
    }

    fun getComponent() = billboardComponent
}
