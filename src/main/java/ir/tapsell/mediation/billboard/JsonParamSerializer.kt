/*
 * Turns a parameter into text: a String passes through unchanged, and any other value is written
 * as JSON by the holder's object adapter. If serialization throws, the error is logged with the
 * parameter and an empty result is returned.
 */
package ir.tapsell.mediation.billboard

import ir.tapsell.internal.log.Tlog

internal class JsonParamSerializer(private val serializer: ObjectAdapterHolder) : (Any) -> CharSequence {

    override fun invoke(parameter: Any): CharSequence {
        return when (parameter) {
            is String -> parameter
            else -> {
                try {
                    serializer.objectAdapter.toJson(parameter)
                } catch (ex: Exception) {
                    Tlog.error(
                        "Utils",
                        "Javascript",
                        "Could not serialize js function parameter",
                        ex,
                        "Parameter" to parameter
                    )
                    ""
                }
            }
        }
    }

}
