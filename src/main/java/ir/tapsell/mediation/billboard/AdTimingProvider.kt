package ir.tapsell.mediation.billboard

import ir.tapsell.mediation.billboard.ad.draw.timing.AdTriggerScheduler
import ir.tapsell.utils.common.di.Provider

class AdTimingProvider : Provider<AdTriggerScheduler> {
    companion object {
        var instance: AdTriggerScheduler? = null

        /**
         * Builds the scheduler only once. Each dependency reuses the shared instance in its
         * provider if one exists, so other providers hand out the same objects.
         */
        fun createTiming(): AdTriggerScheduler {
            if (instance == null) {
                AdStateNotifierProvider.instance =
                    AdStateNotifierProvider.instance ?: AdStateNotifier()
                // The same notifier is passed to the state maps and the element tracker, so both
                // share it.
                val n = AdStateNotifierProvider.instance!!
                AdStateMapsProvider.instance = AdStateMapsProvider.instance ?: AdStateMaps(n)
                val stateMaps = AdStateMapsProvider.instance!!
                ElementTrackerProvider.instance =
                    ElementTrackerProvider.instance ?: ElementTracker(n)
                val lt = ElementTrackerProvider.instance!!
                ActionQueueProvider.instance =
                    ActionQueueProvider.instance ?: TaskScheduler2()
                val tsm = ActionQueueProvider.instance!!
                instance = AdTriggerScheduler(n, stateMaps, lt, tsm)
            }
            return instance!!
        }
    }
}
