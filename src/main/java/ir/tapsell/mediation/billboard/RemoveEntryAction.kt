package ir.tapsell.mediation.billboard

class RemoveEntryAction(
    private val store: AdStateForwarder,
    private val key: String,
) : () -> Unit {
    override operator fun invoke() {
        // Removing an absent key leaves entries unchanged.
        store.entries.remove(key)
    }
}
