/*
 * Callback that runs onMatch only when the received string exactly equals the expected value.
 */
package ir.tapsell.mediation.billboard

private class StringMatchAction(
    private val expectedValue: String,
    private val onMatch: () -> Unit
) : (String) -> Unit {
    override fun invoke(actualValue: String) {
        if (actualValue == expectedValue)
            onMatch.invoke()
    }
}
