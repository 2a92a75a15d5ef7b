// Stand-in for the host mediation SDK: a Moshi factory for a polymorphic base type, keyed by a label field.
package ir.tapsell.utils.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Type

/**
 * Reads the label under [labelKey] and hands the whole object to the adapter of the subtype
 * registered for it; writes the label first, then the subtype's own fields. Subtypes registered
 * as instances (Kotlin objects) are written as the label alone and read back as that instance.
 * An unknown label is a [JsonDataException].
 */
class RuntimeJsonAdapterFactory<T : Any> private constructor(
    private val baseType: Class<T>,
    private val labelKey: String
) : JsonAdapter.Factory {
    private val subtypes = LinkedHashMap<String, Class<out T>>()
    private val instances = LinkedHashMap<String, T>()

    fun registerSubtype(subtype: Class<out T>, label: String): RuntimeJsonAdapterFactory<T> {
        require(label !in subtypes && label !in instances) { "Label $label is already registered" }
        subtypes[label] = subtype
        return this
    }

    fun registerSubtype(instance: T, label: String): RuntimeJsonAdapterFactory<T> {
        require(label !in subtypes && label !in instances) { "Label $label is already registered" }
        instances[label] = instance
        return this
    }

    override fun create(type: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<*>? {
        if (Types.getRawType(type) != baseType || annotations.isNotEmpty()) return null
        return RuntimeAdapter(moshi).nullSafe()
    }

    private inner class RuntimeAdapter(private val moshi: Moshi) : JsonAdapter<Any>() {
        private val adapters = HashMap<Class<*>, JsonAdapter<Any>>()

        private fun adapterFor(subtype: Class<*>): JsonAdapter<Any> = synchronized(adapters) {
            adapters.getOrPut(subtype) { moshi.adapter<Any>(subtype as Type) }
        }

        override fun fromJson(reader: JsonReader): Any? {
            val label = readLabel(reader.peekJson())
            instances[label]?.let {
                reader.skipValue()
                return it
            }
            val subtype = subtypes[label] ?: throw JsonDataException(
                "Unknown label '$label' for key '$labelKey' of ${baseType.name} at ${reader.path}"
            )
            return adapterFor(subtype).fromJson(reader)
        }

        private fun readLabel(peek: JsonReader): String = peek.use {
            it.beginObject()
            while (it.hasNext()) {
                if (it.nextName() == labelKey) {
                    if (it.peek() != JsonReader.Token.STRING) {
                        throw JsonDataException("Expected a string label for '$labelKey' at ${it.path}")
                    }
                    return it.nextString()
                }
                it.skipValue()
            }
            throw JsonDataException("Missing label for '$labelKey' of ${baseType.name} at ${it.path}")
        }

        override fun toJson(writer: JsonWriter, value: Any?) {
            val instanceLabel = instances.entries.firstOrNull { it.value === value }?.key
            val label = instanceLabel
                ?: subtypes.entries.firstOrNull { it.value == value!!.javaClass }?.key
                ?: throw IllegalArgumentException(
                    "${value!!.javaClass.name} is not a registered subtype of ${baseType.name}"
                )
            writer.beginObject()
            writer.name(labelKey).value(label)
            if (instanceLabel == null) {
                val token = writer.beginFlatten()
                adapterFor(value!!.javaClass).toJson(writer, value)
                writer.endFlatten(token)
            }
            writer.endObject()
        }

        override fun toString(): String = "RuntimeJsonAdapter(${baseType.name})"
    }

    companion object {
        @JvmStatic
        fun <T : Any> of(baseType: Class<T>, labelKey: String): RuntimeJsonAdapterFactory<T> =
            RuntimeJsonAdapterFactory(baseType, labelKey)
    }
}
