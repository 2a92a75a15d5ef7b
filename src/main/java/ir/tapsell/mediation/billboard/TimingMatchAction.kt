/*
 * Runs the given action only when the incoming content id equals the stored id.
 */
package ir.tapsell.mediation.billboard

internal class TimingMatchAction(
    private val id: String,
    private val action: () -> Unit
) :
    (String) -> Unit {
    override fun invoke(contentId: String) = run {
        if (contentId == id) {
            action()
        }
    }
}
