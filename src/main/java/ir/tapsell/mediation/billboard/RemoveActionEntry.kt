/*
 * Callable that deletes the registry action stored under the given ad id.
 */
package ir.tapsell.mediation.billboard

internal class RemoveActionEntry(
    private val holder: AdActionRegistry
) : (String) -> Unit {
    override fun invoke(adId: String) {
        holder.actions.remove(adId)
    }
}
