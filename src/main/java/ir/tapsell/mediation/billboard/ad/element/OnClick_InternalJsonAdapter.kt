/*
 * Converts OnClick.Internal to and from a JSON object with a single required action field. Turning
 * the action's JSON value into an InternalAction is left to the adapter Moshi supplies for that
 * enum. Unknown names are skipped. A null action throws unexpectedNull, and an action still absent
 * when the object closes throws missingProperty. toJson writes only action, again through that
 * delegate.
 */
package ir.tapsell.mediation.billboard.ad.element

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class OnClick_InternalJsonAdapter(moshi: Moshi) : JsonAdapter<OnClick.Internal>() {
    private val options = JsonReader.Options.of("action")
    /**
     * Which JSON strings map to which InternalAction constants is decided by this delegate, not in
     * this class.
     */
    private val actionAdapter: JsonAdapter<OnClick.Internal.InternalAction> =
        moshi.adapter(OnClick.Internal.InternalAction::class.java, emptySet(), "action")
    override fun fromJson(reader: JsonReader): OnClick.Internal? {
        reader.beginObject()
        var action: OnClick.Internal.InternalAction? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // If the delegate returns null, for example for {"action":null}, the check
                    // below throws instead of leaving action unset. A repeated action overwrites
                    // the earlier one.
                    action = actionAdapter.fromJson(reader)
                    if (action == null) throw Util.unexpectedNull("action", "action", reader)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return OnClick.Internal(
            action = action ?: throw Util.missingProperty("action", "action", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: OnClick.Internal?) {
        // Null input throws instead of writing JSON null, and nullSafe() must wrap this adapter to
        // allow it.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("action")
        actionAdapter.toJson(writer, value_.action)
        writer.endObject()
    }

    /**
     * The capacity 38 fits "GeneratedJsonAdapter(OnClick.Internal)": 21 plus 16 plus 1 characters.
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("OnClick.Internal").append(')')
    }
}
