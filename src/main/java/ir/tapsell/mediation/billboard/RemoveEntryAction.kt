/*
 * Removes one ad id's stored banner size when invoked; an absent key changes nothing.
 */
package ir.tapsell.mediation.billboard

internal class RemoveEntryAction(
    private val store: BannerSizeHolder,
    private val key: String,
) : () -> Unit {
    override operator fun invoke() {
        store.sizesByAdId.remove(key)
    }
}
