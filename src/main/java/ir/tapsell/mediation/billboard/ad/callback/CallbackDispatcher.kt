/*
 * Turns each callback attached to a billboard ad into a deferred action, and queues a background
 * task for that callback when the action fires. Impression callbacks wait on a per-ad lifecycle
 * state. Click, failure and closure callbacks are appended to per-ad lists in the shared notifier.
 * Custom callbacks go to the trigger scheduler. Every path ends in runCallbackAsync, which moves
 * onto the CPU executor before calling scheduleCallbackTask.
 */
package ir.tapsell.mediation.billboard.ad.callback

import ir.tapsell.internal.cpuExecutor
import ir.tapsell.internal.task.TaskScheduler
import ir.tapsell.internal.task.taskDataOf
import ir.tapsell.mediation.billboard.AdStateNotifier
import ir.tapsell.mediation.billboard.BillboardAdContent
import ir.tapsell.mediation.billboard.OnboardAdsHolder
import ir.tapsell.mediation.billboard.addToListMap
import ir.tapsell.mediation.billboard.ad.draw.timing.AdTriggerScheduler
import ir.tapsell.mediation.billboard.tasks.CallbackCallerTask
import ir.tapsell.utils.common.LifecycleState

class CallbackDispatcher(
    val adStateNotifier: AdStateNotifier,
    val onboardAdsHolder: OnboardAdsHolder,
    private val triggerScheduler: AdTriggerScheduler,
    private val taskScheduler: TaskScheduler,
) {


    /**
     * Only registers actions and sends nothing itself; every registration is keyed by
     * ad.contentId, and an ad with no callbacks registers nothing.
     */
    fun dispatchCallbacks(ad: BillboardAdContent) {
        ad.callbacks.forEach { callback ->
            when (callback.type) {
                Callback.Type.IMPRESSION -> {
                    // getOrPut creates the lifecycle state when none exists yet for this ad, so
                    // the wait can be attached before any impression state was stored.
                    adStateNotifier.impressionStates.getOrPut(ad.contentId) { LifecycleState() }
                        .wait {
                            runCallbackAsync(ad, callback)
                        }
                }

                Callback.Type.CLICK -> {
                    adStateNotifier.clickCallbacks.addToListMap(ad.contentId) {
                        runCallbackAsync(ad, callback)
                    }
                }

                Callback.Type.FAILURE -> {
                    adStateNotifier.failCallbacks.addToListMap(ad.contentId) {
                        runCallbackAsync(ad, callback)
                    }
                }

                Callback.Type.CLOSURE -> {
                    adStateNotifier.closureCallbacks.addToListMap(ad.contentId) {
                        runCallbackAsync(ad, callback)
                    }
                }

                Callback.Type.CUSTOM -> {
                    // A callback typed CUSTOM that is not a Callback.Custom has no trigger time to
                    // schedule, so it is skipped and the loop moves to the next callback.
                    val customCallback = callback as? Callback.Custom ?: return@forEach
                    triggerScheduler.schedule(
                        customCallback.triggerTime,
                        ad.contentId,
                        AdTriggerScheduler.TriggerBase.AdBase
                    ) {
                        runCallbackAsync(ad, callback)
                    }
                }
            }
        }
    }

    fun scheduleCallbackTask(adId: String, callback: Callback) {
        val callbackCallerOptions = CallbackCallerTask.CallbackCallerOptions(
            callback.tryCount,
        )
        // The task name joins ad id and tag, e.g. ad "a1" with tag "imp" gives "a1~imp"; the
        // callback's tryCount goes into the options.
        taskScheduler.scheduleTask(
            callbackCallerOptions,
            "$adId~${callback.tag}",
            taskDataOf(
                "input-data-ad-id" to adId,
                "input-data-tag" to callback.tag,
                "input-data-url" to callback.url,
                "input-data-failure-report" to callback.failureReport,
                "input-data-success-report" to callback.successReport,
            )
        )
    }

    private fun runCallbackAsync(ad: BillboardAdContent, callback: Callback) {
        cpuExecutor {
            scheduleCallbackTask(ad.contentId, callback)
        }
    }
}
