/*
 * Converts UrlCallbackReport to and from JSON with Moshi, using the keys adId, tag, success and
 * message. Reading collects the fields into nullable locals and uses a bit mask to record whether
 * message appeared. It then picks either the plain constructor or the default-filling synthetic
 * one, which is looked up reflectively once and cached. Writing emits the four fields in a fixed
 * order.
 */
package ir.tapsell.mediation.billboard.ad.callback

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import ir.tapsell.mediation.billboard.JsonFieldWriter
import ir.tapsell.mediation.billboard.MoshiAdapters
import java.lang.reflect.Constructor

class UrlCallbackReportJsonAdapter(moshi: Moshi) : JsonAdapter<UrlCallbackReport>() {

  /**
   * The order of names here gives the indices 0 to 3 that the branches in fromJson rely on.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("adId", "tag", "success",
      "message")

  private val stringAdapter: JsonAdapter<String> = MoshiAdapters.createAdapter(moshi, String::class.java,
      "adId", """moshi.adapter(String::cl…emptySet(),
      "adId")""")

  private val booleanAdapter: JsonAdapter<Boolean> = MoshiAdapters.createAdapter(moshi, Boolean::class.javaPrimitiveType!!,
      "success", """moshi.adapter(Boolean::c…tySet(),
      "success")""")

  private val nullableStringAdapter: JsonAdapter<String?> = MoshiAdapters.createAdapter(moshi, String::class.java,
      "message", """moshi.adapter(String::cl…   emptySet(), "message")""")

  @Volatile
  private var constructorRef: Constructor<UrlCallbackReport>? = null

  override fun fromJson(reader: JsonReader): UrlCallbackReport {
    reader.beginObject()
    // All bits start set, and only bit 3, for message, is ever cleared.
    var mask0 = -1
    var adId: String? = null
    var tag: String? = null
    var success: Boolean? = null
    var message: String? = null
    // If a key repeats, the later value overwrites the earlier one.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for adId, tag or success throws here, while an absent key throws
        // later as a missing property.
        0 -> adId = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("adId", "adId", reader)
        1 -> tag = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("tag", "tag", reader)
        2 -> success = booleanAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("success", "success", reader)
        3 -> {
          message = nullableStringAdapter.fromJson(reader)
          // Marks "message" as present so its default value is not applied.
          mask0 = mask0 and (1 shl 3).inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // This is true only when message was seen: -1 with bit 3 cleared. A present but null message
    // still takes this branch and is passed as null. For example,
    // {"adId":"a","tag":"t","success":true} leaves mask0 at -1 and goes to the else branch.
    if (mask0 == (1 shl 3).inv()) {
      return UrlCallbackReport(
          adId = adId ?: throw Util.missingProperty("adId", "adId", reader),
          tag = tag ?: throw Util.missingProperty("tag", "tag", reader),
          success = success ?: throw Util.missingProperty("success", "success", reader),
          message = message
      )
    } else {
      // Uses the synthetic constructor so that defaults apply to absent properties.
      val localConstructor: Constructor<UrlCallbackReport> = this.constructorRef
          ?: UrlCallbackReport::class.java.getDeclaredConstructor(String::class.java, String::class.java,
              Boolean::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // mask0 tells the synthetic constructor which parameters to replace with defaults, and the
      // trailing null fills the marker parameter.
      return localConstructor.newInstance(
          adId ?: throw Util.missingProperty("adId", "adId", reader),
          tag ?: throw Util.missingProperty("tag", "tag", reader),
          success ?: throw Util.missingProperty("success", "success", reader),
          message,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: UrlCallbackReport?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("adId")
    stringAdapter.toJson(writer, value_.adId)
    writer.name("tag")
    stringAdapter.toJson(writer, value_.tag)
    writer.name("success")
    // No separate name call for message comes before the next line; that key is handed to this
    // helper together with the success value.
    JsonFieldWriter.writeBooleanThenName(value_.success, booleanAdapter, writer, "message")
    nullableStringAdapter.toJson(writer, value_.message)
    writer.endObject()
  }

  /**
   * A capacity of 39 is the exact length: 21 for "GeneratedJsonAdapter(", 17 for the class name
   * and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(capacity = 39) {
      append("GeneratedJsonAdapter(").append("UrlCallbackReport").append(')')
    }

}
