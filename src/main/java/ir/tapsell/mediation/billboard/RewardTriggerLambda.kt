/*
 * Sends adId on the reward relay when the onboard ad's completed page tags include every reward
 * page tag. Unknown ids do nothing, and an empty rewardPages list rewards on every call.
 */
package ir.tapsell.mediation.billboard

import ir.tapsell.internal.log.Tlog

class RewardTriggerLambda(private val holder: AdStateHolder): (String) -> Unit{
    override fun invoke(adId: String) {
        val onboardAd = holder.onboardAdsHolder.adViews[adId]
        if (onboardAd != null) {
            // Reward only once every reward page has been completed
            if (onboardAd.ad.pages.filter { it.completed }.map { it.tag }.containsAll(onboardAd.ad.rewardPages)) {
                Tlog.trace("Billboard", "Show", "Triggering ad reward")
                holder.adStateNotifier.rewardRelay.accept(adId)
            }
        }
    }
}
