/*
 * Lazily builds one shared AdTriggerScheduler together with its notifier, state maps, element
 * tracker and pausable task scheduler, and stores each in its provider's instance field. Instances
 * already present in those providers are reused, not replaced, so the scheduler shares its
 * notifier and maps with other code built from the same providers.
 */
package ir.tapsell.mediation.billboard

import ir.tapsell.mediation.billboard.ad.draw.timing.AdTriggerScheduler
import ir.tapsell.utils.common.di.Provider

class AdTriggerSchedulerProvider : Provider<AdTriggerScheduler> {
    companion object {
        var instance: AdTriggerScheduler? = null

        fun createTiming(): AdTriggerScheduler {
            // Only the first call builds anything; later calls return the stored scheduler
            // unchanged.
            if (instance == null) {
                AdStateNotifierProvider.instance =
                    AdStateNotifierProvider.instance ?: AdStateNotifier()
                val notifier = AdStateNotifierProvider.instance!!
                AdStateMapsProvider.instance = AdStateMapsProvider.instance ?: AdStateMaps(notifier)
                val stateMaps = AdStateMapsProvider.instance!!
                ElementTrackerProvider.instance =
                    ElementTrackerProvider.instance ?: ElementTracker(notifier)
                val elementTracker = ElementTrackerProvider.instance!!
                PausableTaskSchedulerProvider.instance =
                    PausableTaskSchedulerProvider.instance ?: PausableTaskScheduler()
                val taskScheduler = PausableTaskSchedulerProvider.instance!!
                instance = AdTriggerScheduler(notifier, stateMaps, elementTracker, taskScheduler)
            }
            return instance!!
        }
    }
}
