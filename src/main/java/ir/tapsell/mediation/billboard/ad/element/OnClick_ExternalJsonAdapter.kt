/*
 * Converts OnClick.External to and from a JSON object whose only required field is the string url.
 * fromJson skips any other names. It throws unexpectedNull for an explicit null url and
 * missingProperty for a url that is absent once the object closes. toJson writes only the url
 * field.
 */
package ir.tapsell.mediation.billboard.ad.element

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class OnClick_ExternalJsonAdapter(moshi: Moshi) : JsonAdapter<OnClick.External>() {
    private val options = JsonReader.Options.of("url")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "url")
    override fun fromJson(reader: JsonReader): OnClick.External? {
        reader.beginObject()
        var url: String? = null
        while (reader.hasNext()) {
            // Only 0 for url or -1 for an unknown name can occur, so {"url":"a","t":1} yields
            // External(url = "a"). A repeated url overwrites the earlier one.
            when (reader.selectName(options)) {
                0 -> {
                    url = stringAdapter.fromJson(reader)
                    if (url == null) throw Util.unexpectedNull("url", "url", reader)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return OnClick.External(
            url = url ?: throw Util.missingProperty("url", "url", reader)
        )
    }

    /**
     * Null input throws instead of writing JSON null, and callers must use nullSafe() to allow it.
     */
    override fun toJson(writer: JsonWriter, value_: OnClick.External?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("url")
        stringAdapter.toJson(writer, value_.url)
        writer.endObject()
    }

    /**
     * The capacity 38 fits "GeneratedJsonAdapter(OnClick.External)": 21 plus 16 plus 1 characters.
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("OnClick.External").append(')')
    }
}
