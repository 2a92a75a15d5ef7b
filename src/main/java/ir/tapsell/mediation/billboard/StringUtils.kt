package ir.tapsell.mediation.billboard

/**
 * Returns value unchanged; capacity only presizes the builder.
 */
internal fun concatWithCapacity(capacity: Int, value: String, expressionName: String): String {
    val builder = StringBuilder(capacity)
    builder.append(value)
    return builder.toString()
}
