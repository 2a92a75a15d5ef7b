/*
 * Schedules a Runnable to run when an ad element appears, disappears or is clicked, when a tagged
 * video reaches a playback position, or after an exact delay. Element triggers subscribe an
 * IdMatchInvoker to the ad's per-event stream, video triggers wait for the video's player to be
 * created, and exact triggers go through scheduleDelayed. scheduleDelayed keeps one pending task
 * per name in the shared PausableTaskScheduler. It then links removal, pausing and resumption of
 * that timer to the lifecycle of an element, the whole ad, or the active page.
 */
package ir.tapsell.mediation.billboard.ad.draw.timing

import ir.tapsell.mediation.billboard.AdStateMaps
import ir.tapsell.mediation.billboard.AdStateNotifier
import ir.tapsell.mediation.billboard.ElementTracker
import ir.tapsell.mediation.billboard.IdMatchInvoker
import ir.tapsell.mediation.billboard.PauseTimerLambda
import ir.tapsell.mediation.billboard.PlaybackTriggerAction
import ir.tapsell.mediation.billboard.PostRemoveAction
import ir.tapsell.mediation.billboard.RemoveTimingAction
import ir.tapsell.mediation.billboard.RescheduleTask
import ir.tapsell.mediation.billboard.PausableTaskScheduler
import ir.tapsell.mediation.billboard.addToListMap
import ir.tapsell.mediation.utils.common.fetchOrCreate
import ir.tapsell.utils.common.Time
import ir.tapsell.utils.common.now
import ir.tapsell.utils.common.rx.justDo

/**
 * stateFullScheduler is public and shared: PostRemoveAction gets it directly. The remove, pause
 * and reschedule actions get this scheduler and look tasks up by the same name key.
 */
class AdTriggerScheduler(
    private val adStateNotifier: AdStateNotifier,
    private val elementStateNotifier: AdStateMaps,
    private val elementTracker: ElementTracker,
    val stateFullScheduler: PausableTaskScheduler
) {

    fun schedule(
        triggerTime: TriggerTime,
        adId: String,
        base: TriggerBase,
        todo: Runnable
    ) {
        when (triggerTime) {
            is TriggerTime.ElementRelative -> when (triggerTime.state) {
                TriggerTime.ElementRelative.State.APPEAR -> {
                    // The element tag and the task are paired here, so events for other elements
                    // of the same ad pass through this subscriber.
                    val onAppear = IdMatchInvoker(
                        triggerTime.elementTag, ElementRelativeTask(base, this, triggerTime, todo, adId)
                    )
                    // fetchOrCreate lets the subscription be made before any event for this adId
                    // exists.
                    elementStateNotifier.appearMap.fetchOrCreate(adId).justDo { onAppear(it) }
                }

                TriggerTime.ElementRelative.State.DISAPPEAR -> {
                    val onDisappear = IdMatchInvoker(
                        triggerTime.elementTag,
                        ElementRelativeTask(base, this, triggerTime, todo, adId)
                    )
                    elementStateNotifier.disappearMap.fetchOrCreate(adId).justDo { onDisappear(it) }
                }

                TriggerTime.ElementRelative.State.CLICK -> {
                    val onClick = IdMatchInvoker(
                        triggerTime.elementTag, ElementRelativeTask(base, this, triggerTime, todo, adId)
                    )
                    elementStateNotifier.clickMap.fetchOrCreate(adId).justDo { onClick(it) }
                }
            }

            is TriggerTime.VideoRelative -> {
                val videoTag = triggerTime.videoTag
                val position = triggerTime.position
                val onPosition = VideoPositionTask(base, this, triggerTime, todo, adId)
                val video = elementTracker.elements[adId]?.firstOrNull { it.tag == videoTag }
                if (video != null) {
                    // The playback trigger is only attached once the element's player has been
                    // created, since position tracking needs a player.
                    video.playerCreated.wait(PlaybackTriggerAction(position, video, onPosition))
                }
            }

            is TriggerTime.Exact -> scheduleDelayed(triggerTime.id, base, adId, triggerTime.delay, todo)
        }
    }

    // Replaces any pending task with the same name, then ties the new one to the ad or element state
    fun scheduleDelayed(name: String, base: TriggerBase, id: String, delay: Time, todo: Runnable) {
        // Cancelling the earlier runner with the same name means a second call replaces the first.
        // For example, scheduling "t" with 5s and then with 2s leaves only the 2s timer.
        val previous = stateFullScheduler.scheduledTasks.remove(name)
        if (previous != null) {
            stateFullScheduler.executor.remove(previous.runner)
        }
        val runner = stateFullScheduler.executor.schedule(delay, PostRemoveAction(stateFullScheduler, name))
        stateFullScheduler.scheduledTasks[name] = PausableTaskScheduler.ScheduledTask(todo, now(), delay, runner)
        // The base decides which lifecycle events remove, pause or resume this named timer.
        when (base) {
            is TriggerBase.ElementBase -> {
                // Element events are filtered by the element's tag, so only that element's
                // removal, pause or resume affects the timer.
                val tag = base.tag
                val onRemoved = IdMatchInvoker(tag, RemoveTimingAction(this, name))
                elementStateNotifier.removedMap.fetchOrCreate(id).justDo { onRemoved(it) }
                val onPause = IdMatchInvoker(tag, PauseTimerLambda(this, name))
                elementStateNotifier.pauseMap.fetchOrCreate(id).justDo { onPause(it) }
                val onResume = IdMatchInvoker(tag, RescheduleTask(this, name))
                elementStateNotifier.resumeMap.fetchOrCreate(id).justDo { onResume(it) }
            }

            TriggerBase.AdBase -> {
                adStateNotifier.destroyCallbacks.addToListMap(id, RemoveTimingAction(this, name))
                adStateNotifier.pauseCallbacks.addToListMap(id, PauseTimerLambda(this, name))
                adStateNotifier.resumeCallbacks.addToListMap(id, RescheduleTask(this, name))
            }

            // For the active page, closing the ad pauses the timer as a page pause does. Only a
            // page resume reschedules it, and destroy removes it.
            TriggerBase.ActiveBase -> {
                adStateNotifier.destroyCallbacks.addToListMap(id, RemoveTimingAction(this, name))
                adStateNotifier.closeCallbacks.addToListMap(id, PauseTimerLambda(this, name))
                adStateNotifier.pagePauseCallbacks.addToListMap(id, PauseTimerLambda(this, name))
                adStateNotifier.pageResumeCallbacks.addToListMap(id, RescheduleTask(this, name))
            }
        }
    }

    sealed class TriggerBase {
        object AdBase : TriggerBase()

        data class ElementBase(val tag: String) : TriggerBase() {
            override fun toString(): String = "Element(tag=$tag)"
        }

        object ActiveBase : TriggerBase()
    }
}
