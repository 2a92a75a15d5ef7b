/*
 * Callable task that fires the destroy signal for a single billboard ad id.
 */
package ir.tapsell.mediation.billboard

class AdDestroyAction(
    private val adapter: NativeAdRegistry,
    private val billboardAdId: String
) : () -> Unit {
    override fun invoke() {
        adapter.dependencies.run {
            stateNotifier.triggerDestroy(billboardAdId)
        }
    }
}
