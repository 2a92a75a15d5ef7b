/*
 * Base class for a billboard ad element. It holds the element's layout data, its view and two
 * states: appearance (APPEARED or DISAPPEARED) and lifecycle (ACTIVE, PAUSED, ONSCREEN_PAUSED or
 * DESTROYED). Each state change is logged, and the element's tag is then published to the per-ad
 * relay in the component's state maps that matches the new state. Subclasses build the view and
 * apply constraints, and they also implement showAndNotify, the playback hooks and release. The
 * show method moves the element to APPEARED only from inside the showAndNotify callback. Clicks
 * and show failures are checked against both states before they reach the click handler or the
 * failure relay.
 */
package ir.tapsell.mediation.billboard

import android.content.Context
import android.content.res.Configuration
import android.graphics.Point
import android.view.View
import androidx.constraintlayout.widget.ConstraintSet
import ir.tapsell.internal.TapsellException
import ir.tapsell.internal.TapsellInternals
import ir.tapsell.internal.log.Tlog
import ir.tapsell.mediation.billboard.ad.draw.animation.Animation
import ir.tapsell.mediation.billboard.ad.draw.position.Position
import ir.tapsell.mediation.billboard.ad.draw.size.Size
import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerTime
import ir.tapsell.mediation.billboard.ad.draw.visibility.Visibility
import ir.tapsell.mediation.billboard.ad.element.ElementClickHandler
import ir.tapsell.mediation.billboard.ad.element.OnClick
import ir.tapsell.mediation.billboard.utils.media.Player
import ir.tapsell.mediation.utils.common.fetchOrCreate
import java.util.Objects

abstract class BillboardElement(
    val type: ElementType,
    val tag: String,
    val adId: String,
    private val size: Size,
    val position: Position,
    val visibility: Visibility,
    val appearTime: TriggerTime,
    val time: TriggerTime?,
    val mandatory: Boolean,
    val onClick: OnClick,
    val animations: List<Animation> = emptyList(),
) {
    var view: View? = null
    /**
     * The id comes from the tag alone, so elements with equal tags get the same elementId, even
     * when they belong to different ads.
     */
    val elementId: Int = tag.sumOfChars()
    /**
     * This is resolved at construction, so creating any element throws TapsellException when no
     * BillboardComponent is registered.
     */
    private val component: BillboardComponent =
        TapsellInternals.getComponent(BillboardComponent::class.java)
            ?: throw TapsellException("Unable to get billboard component in element class")
    private val stateStore: AdStateMaps = component.provideStateMaps()
    val stateNotifier = component.provideNotifier()
    val clickHandler: ElementClickHandler = component.provideElementClickHandler()

    var appearanceState: AppearanceState = AppearanceState.DISAPPEARED
    var lifecycleState: LifecycleState = LifecycleState.ACTIVE

    fun getComponent() = component

    open fun getSize() = size

    /**
     * The field is set before the tag is published to appearMap or disappearMap under this adId.
     * Setting the same state twice publishes twice, because there is no duplicate check.
     */
    fun changeAppearanceState(state: AppearanceState) {
        this.appearanceState = state

        state.logChange()

        when (state) {
            AppearanceState.APPEARED -> {
                stateStore.appearMap.fetchOrCreate(adId).accept(tag)
            }
            AppearanceState.DISAPPEARED -> {
                stateStore.disappearMap.fetchOrCreate(adId).accept(tag)
            }
        }
    }

    fun changeLifecycleState(state: LifecycleState) {
        this.lifecycleState = state

        state.logChange()

        when (state) {
            LifecycleState.ACTIVE -> {
                stateStore.resumeMap.fetchOrCreate(adId).accept(tag)
            }
            // Both pause kinds publish to the same pauseMap, and only lifecycleState tells them
            // apart.
            LifecycleState.PAUSED, LifecycleState.ONSCREEN_PAUSED -> {
                stateStore.pauseMap.fetchOrCreate(adId).accept(tag)
            }
            LifecycleState.DESTROYED -> {
                stateStore.removedMap.fetchOrCreate(adId).accept(tag)
            }
        }
    }

    private fun logStateChange(stateName: String, changeName: String) {
        Tlog.trace(
            "Billboard",
            "Draw",
            "Element $changeName received.",
            "ElementTag" to tag,
            "State" to stateName,
        )
    }

    private fun AppearanceState.logChange() = logStateChange(name, "new appearance state")

    private fun LifecycleState.logChange() = logStateChange(name, "new state")

    /**
     * Returns true only when the view is shown and its on-screen rectangle overlaps the display. A
     * null view gives false.
     */
    fun isVisibleOnScreen(context: Context): Boolean {
        if (view?.isShown == true) {
            val location = intArrayOf(-1, -1)
            view?.getLocationOnScreen(location)

            // The right and bottom edges must not be left of or above the screen origin. For
            // example, x = -50 with width 100 gives 50 and passes, while width 40 gives -10 and
            // fails.
            if (location[0] + (view?.width ?: 0) >= 0
                && location[1] + (view?.height ?: 0) >= 0
            ) {
                val point = Point()
                val metrics = context.resources.displayMetrics
                point.set(metrics.widthPixels, metrics.heightPixels)
                // The left and top edges must start inside the display's pixel size, so a view
                // starting at x equal to widthPixels counts as off screen.
                if (location[0] < point.x && location[1] < point.y) {
                    return true
                }
            }
        }
        return false
    }

    abstract fun applyConstraints(context: Context, constraintSet: ConstraintSet)

    abstract fun createView(context: Context): View?

    abstract fun showAndNotify(context: Context, onAppeared: () -> Unit)

    enum class ElementType {
        Webview,
        Image,
        Button,
        Video,
        Rectangle,
        Icon,
        DeviceBackButton,
        Loading,
    }

    enum class LifecycleState {
        ACTIVE,
        PAUSED,
        ONSCREEN_PAUSED,
        DESTROYED,
    }

    enum class AppearanceState {
        APPEARED,
        DISAPPEARED,
    }

    /**
     * Every orientation other than landscape, including undefined, uses the portrait flag.
     */
    fun isVisible(context: Context): Boolean {
        val config = context.resources.configuration
        return if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            visibility.landscape
        } else {
            visibility.portrait
        }
    }

    open fun onPlayerProgress(position: Player.PlaybackPosition) {
        // Only needed for derived classes to implement.
    }

    /**
     * Identity is the pair of adId and tag, which matches hashCode. Sets and maps therefore keep
     * one element per tag per ad, whatever its type or state.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is BillboardElement) return false

        return other.adId == adId && other.tag == tag
    }

    override fun hashCode(): Int {
        return Objects.hash(adId, tag)
    }

    /**
     * With a null view no listener is attached, so createView must have set view before this is
     * called.
     */
    open fun setClickListener(context: Context) {
        view?.setOnClickListener {
            onElementClicked(context, it)
        }
    }

    /**
     * A click is forwarded only when the element is APPEARED, visible for the current orientation
     * and ACTIVE. A paused or destroyed element drops the click without logging, while a
     * disappeared or hidden one logs an error.
     */
    protected fun onElementClicked(context: Context, view: View) {
        if (appearanceState == AppearanceState.APPEARED && isVisible(context)) {
            if (lifecycleState == LifecycleState.ACTIVE) {
                clickHandler.handleClick(context, adId, tag, onClick)
            }
        } else {
            Tlog.error(
                "Billboard",
                "Draw",
                "Element click was invoked while in `Disappeared` state.",
                "Tag" to tag,
                "AppearanceState" to appearanceState,
                "Visibility" to visibility,
            )
        }
    }

    /**
     * This runs only when the element is ACTIVE and DISAPPEARED. An element that has already
     * appeared returns silently, and any other lifecycle state is logged as invalid.
     */
    fun show(context: Context) {
        if (lifecycleState == LifecycleState.ACTIVE) {
            if (appearanceState == AppearanceState.DISAPPEARED) {

                Tlog.trace(
                    "Billboard",
                    "Draw",
                    "Appearing element.",
                    "Tag" to tag,
                    "ViewExists" to (view != null)
                )

                // The subclass decides when onAppeared runs, so the state turns APPEARED only
                // after it calls back. A view hidden for this orientation keeps its current
                // visibility.
                showAndNotify(context) {
                    changeAppearanceState(AppearanceState.APPEARED)
                    if (appearanceState == AppearanceState.APPEARED && isVisible(context)) {
                        this.view?.visibility = View.VISIBLE
                    }
                }
            }
        } else {
            logInvalidState("Appear")
        }
    }

    abstract fun release()

    /**
     * A mandatory failure ends the whole ad by sending a FailedAdInfo through failedRelay and
     * leaves this element's states as they are. An optional failure tears down only this element.
     */
    fun onShowFailure(e: Throwable) {
        if (mandatory) {
            Tlog.error(
                "Billboard",
                "Draw",
                "Mandatory element show failure was called. Ad will be dismissed.",
                e,
                "Tag" to tag,
            )
            val message = "Mandatory element failed to be shown. ${e.message}"
            Tlog.trace("Billboard", "Show", "Triggering ad show failure")
            stateNotifier.failedRelay.accept(FailedAdInfo(adId, message))
        } else {
            Tlog.warn(
                "Billboard",
                "Draw",
                "Element show failure was invoked. The element will be destroyed.",
            )
            changeAppearanceState(AppearanceState.DISAPPEARED)
            // release runs before DESTROYED is published, and the view is then hidden and dropped.
            // A failure on an element that is already destroyed only logs.
            if (lifecycleState != LifecycleState.DESTROYED) {
                this.release()
                changeLifecycleState(LifecycleState.DESTROYED)
                this.view?.visibility = View.GONE
                this.view = null
            } else {
                logInvalidState("Destroy")
            }
        }
    }

    fun logInvalidState(methodName: String) {
        Tlog.warn(
            "Billboard",
            "Draw",
            "Invalid element state was found when $methodName method was invoked.",
            "AppearanceState" to appearanceState.name,
            "LifecycleState" to lifecycleState.name,
            "Type" to type.name,
            "Tag" to tag
        )
    }

    abstract fun pause()

    abstract fun stop()

    abstract fun setUp(context: Context)

    abstract fun resume()

    abstract fun toggleMute()
}
