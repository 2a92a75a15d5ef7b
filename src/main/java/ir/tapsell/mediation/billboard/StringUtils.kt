/*
 * Returns value passed through a StringBuilder presized to capacity; a capacity below the length
 * of value just lets the builder grow.
 */
package ir.tapsell.mediation.billboard

internal object StringUtils {
    fun concatWithCapacity(capacity: Int, value: String, expressionName: String): String {
        // A negative capacity makes this constructor throw.
        val builder = StringBuilder(capacity)
        builder.append(value)
        return builder.toString()
    }

    /**
     * Same as [concatWithCapacity].
     */
    fun withCapacity(capacity: Int, value: String, expressionName: String): String =
        concatWithCapacity(capacity, value, expressionName)
}
