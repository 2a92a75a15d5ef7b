package ir.tapsell.mediation.billboard.ad.draw.timing

import ir.tapsell.mediation.billboard.AdStateMaps
import ir.tapsell.mediation.billboard.AdStateNotifier
import ir.tapsell.mediation.billboard.ElementPauseFilter
import ir.tapsell.mediation.billboard.ElementRemovedFilter
import ir.tapsell.mediation.billboard.ElementResumeFilter
import ir.tapsell.mediation.billboard.ElementTracker
import ir.tapsell.mediation.billboard.IdMatchCompletion
import ir.tapsell.mediation.billboard.IdMatchInvoker
import ir.tapsell.mediation.billboard.PauseCaptureAction
import ir.tapsell.mediation.billboard.PauseElementTimingAction
import ir.tapsell.mediation.billboard.PauseTimingAction
import ir.tapsell.mediation.billboard.PauseTriggerAction
import ir.tapsell.mediation.billboard.PlaybackTriggerAction
import ir.tapsell.mediation.billboard.RemoveTimingAction
import ir.tapsell.mediation.billboard.RemoveTimingAction2
import ir.tapsell.mediation.billboard.RemoveTriggerAction
import ir.tapsell.mediation.billboard.RescheduleTimerAction
import ir.tapsell.mediation.billboard.RescheduleTimerAction2
import ir.tapsell.mediation.billboard.ResumeElementTimingAction
import ir.tapsell.mediation.billboard.ScheduledTaskRunner
import ir.tapsell.mediation.billboard.TaskScheduler2
import ir.tapsell.mediation.billboard.TimingMatchAction
import ir.tapsell.mediation.billboard.addCallback
import ir.tapsell.mediation.utils.common.fetchOrCreate
import ir.tapsell.utils.common.Time
import ir.tapsell.utils.common.now
import ir.tapsell.utils.common.rx.justDo

class AdTriggerScheduler(
    private val adStateNotifier: AdStateNotifier,
    private val elementStateNotifier: AdStateMaps,
    private val videoPlaybackNotifier: ElementTracker,
    private val stateFullScheduler: TaskScheduler2
) {

    fun schedule(
        triggerTime: TriggerTime,
        adId: String,
        base: TriggerBase,
        todo: Runnable
    ) {
        when (triggerTime) {
            is TriggerTime.ElementRelative -> when (triggerTime.type) {
                TriggerTime.ElementRelative.Event.APPEAR -> {
                    val onAppear = IdMatchInvoker(
                        triggerTime.tag, ElementAppearTask(base, this, triggerTime, todo, adId)
                    )
                    elementStateNotifier.errorMap.fetchOrCreate(adId).justDo { onAppear(it) }
                }

                TriggerTime.ElementRelative.Event.DISAPPEAR -> {
                    val onDisappear = TimingMatchAction(
                        triggerTime.tag,
                        ElementDisappearTask(base, this, triggerTime, todo, adId)
                    )
                    elementStateNotifier.closedMap.fetchOrCreate(adId).justDo { onDisappear(it) }
                }

                TriggerTime.ElementRelative.Event.CLICK -> {
                    val onClick = IdMatchCompletion(
                        triggerTime.tag, ElementClickTask(base, this, triggerTime, todo, adId)
                    )
                    elementStateNotifier.requestMap.fetchOrCreate(adId).justDo { onClick(it) }
                }
            }

            is TriggerTime.VideoRelative -> {
                val videoTag = triggerTime.videoTag
                val position = triggerTime.position
                val onPosition = VideoPositionTask(base, this, triggerTime, todo, adId)
                val video = videoPlaybackNotifier.elements[adId]?.firstOrNull { it.tag == videoTag }
                if (video != null) {
                    video.positionWaiter.wait(PlaybackTriggerAction(position, video, onPosition))
                }
            }

            is TriggerTime.Exact -> scheduleDelayed(triggerTime.id, base, adId, triggerTime.delay, todo)
        }
    }

    // Replaces any pending task with the same name, then ties the new one to the ad or element state
    fun scheduleDelayed(name: String, base: TriggerBase, id: String, delay: Time, todo: Runnable) {
        // The old runnable must also be taken out of the scheduler. Otherwise it would still fire
        // after being replaced under this name.
        val previous = stateFullScheduler.tasks.remove(name)
        if (previous != null) {
            stateFullScheduler.scheduler.remove(previous.todo)
        }
        // Start time and delay are stored under the name, which is the only handle the pause,
        // remove and reschedule actions below receive.
        stateFullScheduler.tasks[name] = TaskScheduler2.ScheduledTask(todo, now(), delay)
        stateFullScheduler.scheduler.schedule(delay, ScheduledTaskRunner(stateFullScheduler, name))
        // base picks which events act on the task: those for the element with base.tag, or
        // ad-level callbacks for id.
        when (base) {
            is TriggerBase.ElementBase -> {
                val tag = base.tag
                val onRemoved = ElementRemovedFilter(tag, RemoveTimingAction(this, name))
                elementStateNotifier.removedMap.fetchOrCreate(id).justDo { onRemoved(it) }
                val onPause = ElementPauseFilter(tag, PauseElementTimingAction(this, name))
                elementStateNotifier.pauseMap.fetchOrCreate(id).justDo { onPause(it) }
                val onResume = ElementResumeFilter(tag, ResumeElementTimingAction(this, name))
                elementStateNotifier.resumeMap.fetchOrCreate(id).justDo { onResume(it) }
            }

            TriggerBase.AdBase -> {
                addCallback(adStateNotifier.destroyCallbacks, id, RemoveTimingAction2(this, name))
                addCallback(adStateNotifier.completeCallbacks, id, PauseTimingAction(this, name))
                addCallback(adStateNotifier.showCallbacks, id, RescheduleTimerAction(this, name))
            }

            TriggerBase.ActiveBase -> {
                addCallback(adStateNotifier.destroyCallbacks, id, RemoveTriggerAction(this, name))
                addCallback(adStateNotifier.closeCallbacks, id, PauseTriggerAction(this, name))
                addCallback(adStateNotifier.stateCallbacks, id, PauseCaptureAction(this, name))
                addCallback(adStateNotifier.visibilityCallbacks, id, RescheduleTimerAction2(this, name))
            }
        }
    }

    /**
     * Chooses the lifecycle a delayed task follows: the whole ad, one tagged element, or the ad's
     * close, state and visibility callbacks.
     */
    sealed class TriggerBase {
        object AdBase : TriggerBase()

        data class ElementBase(val tag: String) : TriggerBase() {
            override fun toString(): String = "Element(tag=$tag)"
        }

        object ActiveBase : TriggerBase()
    }
}
