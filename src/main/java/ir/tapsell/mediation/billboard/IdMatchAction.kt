/*
 * Wraps a callback so it runs only when the given value equals the expected id.
 */
package ir.tapsell.mediation.billboard

internal class IdMatchAction(
    private val expectedValue: String,
    private val onMatch: () -> Unit
) :
    (String) -> Unit {
    override fun invoke(value: String) = run {
        if (value == expectedValue) {
            onMatch()
        }
    }
}
