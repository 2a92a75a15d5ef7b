/*
 * Callable that reports an impression to the tracker for each id passed.
 */
package ir.tapsell.mediation.billboard

class IdCallbackAction(private val tracker: BillboardImpressionTracker) : (String) -> Unit {
    override fun invoke(id: String) {
        tracker.trackImpression(id)
    }
}
