/*
 * Models the device back button as a billboard element that has no view of its own. It appears at
 * once, adds no view or constraints and ignores the playback and lifecycle calls. Its only
 * behaviour is the click forwarding that setClickListener registers in the ad state store's
 * back-press callbacks, keyed by ad id.
 */
package ir.tapsell.mediation.billboard

import android.content.Context
import android.view.View
import androidx.constraintlayout.widget.ConstraintSet
import ir.tapsell.mediation.billboard.ad.draw.position.Position
import ir.tapsell.mediation.billboard.ad.draw.size.Size
import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerTime
import ir.tapsell.mediation.billboard.ad.draw.visibility.Visibility
import ir.tapsell.mediation.billboard.ad.element.OnClick

internal class DeviceBackButtonElement(
    adId: String,
    size: Size,
    position: Position,
    visibility: Visibility,
    tag: String,
    appearTime: TriggerTime,
    time: TriggerTime?,
    mandatory: Boolean,
    onClick: OnClick
) : BillboardElement(ElementType.DeviceBackButton, tag, adId, size, position, visibility, appearTime, time, mandatory, onClick) {
    /**
     * Holds the back-press callback lists that setClickListener adds to under this ad's id.
     */
    private val backButtonClickNotifier = getComponent().provideAdStateStore()

    override fun showAndNotify(context: Context, onAppeared: () -> Unit) {
        // Calls onAppeared immediately with nothing drawn, since the element has no view to show.
        onAppeared.invoke()
    }

    override fun createView(context: Context): View? {
        return null
    }

    override fun applyConstraints(context: Context, constraintSet: ConstraintSet) {

    }

    override fun setClickListener(context: Context) {
        // Registers a per-ad state listener. A click is forwarded only while the element has
        // appeared, is visible in the current orientation and the lifecycle is active.
        backButtonClickNotifier.backPressCallbacks.addToListMap(adId) {
            if (appearanceState == AppearanceState.APPEARED && isVisible(context)) {
                if (lifecycleState == LifecycleState.ACTIVE) {
                    clickHandler.handleClick(context, adId, tag, onClick)
                }
            }
        }
    }

    override fun stop() {

    }

    override fun pause() {

    }

    override fun toggleMute() {

    }

    override fun resume() {

    }

    override fun release() {

    }

    override fun setUp(context: Context) {

    }
}
