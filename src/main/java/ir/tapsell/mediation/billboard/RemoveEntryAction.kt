package ir.tapsell.mediation.billboard

internal class RemoveEntryAction(
    private val store: AdStateForwarder,
    private val key: String,
) : () -> Unit {
    override operator fun invoke() {
        // Removing an absent key leaves entries unchanged.
        store.entriesByAdId.remove(key)
    }
}
