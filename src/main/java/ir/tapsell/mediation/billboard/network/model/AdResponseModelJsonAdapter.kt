/*
 * Converts AdResponseModel to and from JSON with the keys id, pages, rewardPages and callbacks.
 * The id, pages and rewardPages values are required and must not be null, while callbacks may be
 * null or absent. While reading, a bit mask records whether callbacks was seen. If it was, the
 * primary constructor runs. If it was not, a reflected Kotlin default-argument constructor, cached
 * in constructorRef, lets the model's own default apply.
 */
package ir.tapsell.mediation.billboard.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import ir.tapsell.mediation.billboard.MoshiAdapters
import ir.tapsell.mediation.billboard.StringUtils
import ir.tapsell.mediation.billboard.ad.callback.Callback
import java.lang.reflect.Constructor

public class AdResponseModelJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AdResponseModel>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "pages",
        "rewardPages",
        "callbacks",
    )

    private val idAdapter: JsonAdapter<String> = MoshiAdapters.adapter(moshi, String::class.java, "id",
            "moshi.adapter(String::cl\u2026, emptySet(),\n      \"id\")")

    /**
     * List fields need a parameterized type so that Moshi resolves an adapter for the element type
     * rather than for a raw List.
     */
    private val pagesAdapter: JsonAdapter<List<AdResponseModel.PageModel>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, AdResponseModel.PageModel::class.java),
            emptySet(), "pages")

    private val rewardPagesAdapter: JsonAdapter<List<String>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(), "rewardPages")

    private val callbacksAdapter: JsonAdapter<List<Callback>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Callback::class.java),
            emptySet(), "callbacks")

    /**
     * The volatile write publishes the looked-up constructor to other threads. Threads that race
     * on the first lookup all store the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<AdResponseModel>? = null

    override fun fromJson(reader: JsonReader): AdResponseModel {
        var id: String? = null
        var pages: List<AdResponseModel.PageModel>? = null
        var rewardPages: List<String>? = null
        var callbacks: List<Callback>? = null
        // A set bit n means constructor parameter n takes its default. Starting at -1 sets every
        // bit.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = idAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("id", "id", reader)
                1 -> pages = pagesAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("pages", "pages", reader)
                2 -> rewardPages = rewardPagesAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("rewardPages", "rewardPages", reader)
                3 -> {
                    // Handle absent values
                    callbacks = callbacksAdapter.fromJson(reader)
                    // 0x8 is bit 3, the position of the callbacks parameter. The bit is cleared
                    // even when the value is an explicit null, so that null is passed instead of
                    // the default.
                    mask0 = mask0 and 0x8.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Only callbacks has a mask bit, so this equality holds exactly when its key appeared. For
        // example, input without callbacks leaves mask0 at -1, and the else branch runs.
        if (mask0 == 0x8.inv()) {
            return AdResponseModel(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                pages = pages ?: throw Util.missingProperty("pages", "pages", reader),
                rewardPages = rewardPages ?: throw Util.missingProperty("rewardPages",
                    "rewardPages", reader),
                callbacks = callbacks
            )
        } else {
            // The synthetic constructor takes the four fields, then the int mask and a marker.
            // Kotlin consults only the bits of parameters that declare defaults, so the other set
            // bits left over from -1 have no effect.
            val localConstructor: Constructor<AdResponseModel> = this.constructorRef ?:
                AdResponseModel::class.java.getDeclaredConstructor(String::class.java,
                    List::class.java, List::class.java, List::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The required fields are still checked here. The absent callbacks arrives as null,
            // and its set bit makes the constructor substitute the default.
            return localConstructor.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                pages ?: throw Util.missingProperty("pages", "pages", reader),
                rewardPages ?: throw Util.missingProperty("rewardPages", "rewardPages", reader),
                callbacks,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: AdResponseModel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value_.id)
        writer.name("pages")
        pagesAdapter.toJson(writer, value_.pages)
        writer.name("rewardPages")
        rewardPagesAdapter.toJson(writer, value_.rewardPages)
        writer.name("callbacks")
        callbacksAdapter.toJson(writer, value_.callbacks)
        writer.endObject()
    }


    override fun toString(): String = StringUtils.concatWithCapacity(37, "GeneratedJsonAdapter(AdResponseModel)", "StringBuilder(capacity).\u2026builderAction).toString()")
}
