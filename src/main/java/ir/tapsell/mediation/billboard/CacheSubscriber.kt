package ir.tapsell.mediation.billboard

internal class CacheSubscriber(
    private val store: AdStateStore
) : (String) -> Unit {
    /**
     * Forgets any stored state for this ad id when notified.
     */
    override fun invoke(adId: String) {
        store.stateByAdId.remove(adId)
    }
}
