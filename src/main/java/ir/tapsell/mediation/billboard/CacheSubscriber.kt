package ir.tapsell.mediation.billboard

internal class CacheSubscriber(
    private val store: AdStateStore
) : (String) -> Unit {
    /**
     * Forgets the back-press callbacks for this ad id when notified.
     */
    override fun invoke(adId: String) {
        store.backPressCallbacks.remove(adId)
    }
}
