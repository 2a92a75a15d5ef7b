package ir.tapsell.mediation.billboard

/**
 * Drops id from the shared active ad ids, and an absent id changes nothing.
 */
internal class RemoveAdStateAction(private val id: String) :
    () -> Unit {
    override fun invoke() {
        ActiveAdIds.activeAdIds.remove(id)
    }
}
