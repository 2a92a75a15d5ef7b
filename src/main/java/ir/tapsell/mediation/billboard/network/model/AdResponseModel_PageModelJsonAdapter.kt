/*
 * Converts AdResponseModel.PageModel to and from JSON with six keys. The tag, elements and
 * backgroundColor values are required and must not be null. The dismissTime value may be null and
 * has no mask bit, so it stays null when absent. Bits 0x10 and 0x20 record whether completeTime
 * and pauseLayout were read. When both were read the primary constructor runs; otherwise a cached
 * reflected default-argument constructor fills in the missing values from the model's defaults.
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
import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerTime
import java.lang.reflect.Constructor

public class AdResponseModel_PageModelJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AdResponseModel.PageModel>() {
    /**
     * The indices are 0 tag, 1 elements, 2 backgroundColor, 3 dismissTime, 4 completeTime and 5
     * pauseLayout. Both the when branches and the mask bits (1 shl index) depend on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "tag",
        "elements",
        "backgroundColor",
        "dismissTime",
        "completeTime",
        "pauseLayout",
    )

    /**
     * This adapter serves both tag and backgroundColor, since both are plain strings.
     */
    private val tagAdapter: JsonAdapter<String> = MoshiAdapters.adapter(moshi, String::class.java,
            "tag", "moshi.adapter(String::cl\u2026 emptySet(),\n      \"tag\")")

    private val elementsAdapter: JsonAdapter<List<ElementModel>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ElementModel::class.java),
            emptySet(), "elements")

    /**
     * It is typed as nullable because a JSON null for dismissTime is accepted and stored, whereas
     * completeTime, read through its own adapter, rejects null.
     */
    private val dismissTimeAdapter: JsonAdapter<TriggerTime?> =
        MoshiAdapters.adapter(moshi, TriggerTime::class.java, "dismissTime",
            "moshi.adapter(TriggerTim\u2026mptySet(), \"dismissTime\")")

    private val completeTimeAdapter: JsonAdapter<TriggerTime> =
        MoshiAdapters.adapter(moshi, TriggerTime::class.java, "completeTime",
            "moshi.adapter(TriggerTim\u2026ptySet(), \"completeTime\")")

    private val pauseLayoutAdapter: JsonAdapter<AdResponseModel.PageModel.PauseLayout> =
        MoshiAdapters.adapter(moshi, AdResponseModel.PageModel.PauseLayout::class.java, "pauseLayout",
            "moshi.adapter(AdResponse\u2026mptySet(), \"pauseLayout\")")

    @Volatile
    private var constructorRef: Constructor<AdResponseModel.PageModel>? = null

    override fun fromJson(reader: JsonReader): AdResponseModel.PageModel {
        var tag: String? = null
        var elements: List<ElementModel>? = null
        var backgroundColor: String? = null
        var dismissTime: TriggerTime? = null
        var completeTime: TriggerTime? = null
        var pauseLayout: AdResponseModel.PageModel.PauseLayout? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> tag = tagAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("tag", "tag", reader)
                1 -> elements = elementsAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("elements", "elements", reader)
                2 -> backgroundColor = tagAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("backgroundColor", "backgroundColor", reader)
                // Neither a null check nor a mask change happens here, so a null value and an
                // absent key both leave dismissTime null.
                3 -> dismissTime = dismissTimeAdapter.fromJson(reader)
                4 -> {
                    completeTime = completeTimeAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("completeTime", "completeTime", reader)
                    // 0x10 is bit 4, completeTime, and it is cleared only after a non-null value
                    // was read.
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    // Handle absent values
                    pauseLayout = pauseLayoutAdapter.fromJson(reader)
                    // 0x20 is bit 5, pauseLayout. An explicit null still clears it, so null is
                    // passed instead of the default.
                    mask0 = mask0 and 0x20.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0x30.inv() is -1 with bits 4 and 5 cleared. For example, if completeTime is present but
        // pauseLayout is absent, the mask is 0x10.inv(), the else branch runs, and pauseLayout
        // takes its default.
        if (mask0 == 0x30.inv()) {
            // On this path bit 4 was cleared, so completeTime was read as non-null and the cast
            // below cannot meet null.
            return AdResponseModel.PageModel(
                tag = tag ?: throw Util.missingProperty("tag", "tag", reader),
                elements = elements ?: throw Util.missingProperty("elements", "elements",
                        reader),
                backgroundColor = backgroundColor ?: throw Util.missingProperty("backgroundColor",
                    "backgroundColor", reader),
                dismissTime = dismissTime,
                completeTime = completeTime as TriggerTime,
                pauseLayout = pauseLayout
            )
        } else {
            // The argument types must match the model's synthetic constructor exactly, the six
            // fields followed by the int mask and the marker, or getDeclaredConstructor throws.
            val localConstructor: Constructor<AdResponseModel.PageModel> =
                this.constructorRef ?: AdResponseModel.PageModel::class.java.getDeclaredConstructor(String::class.java,
                    List::class.java, String::class.java, TriggerTime::class.java,
                    TriggerTime::class.java, AdResponseModel.PageModel.PauseLayout::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The completeTime value may be null here when its key was absent. Its set bit 4 makes
            // the constructor use the default instead.
            return localConstructor.newInstance(
                tag ?: throw Util.missingProperty("tag", "tag", reader),
                elements ?: throw Util.missingProperty("elements", "elements", reader),
                backgroundColor ?: throw Util.missingProperty("backgroundColor", "backgroundColor",
                        reader),
                dismissTime,
                completeTime,
                pauseLayout,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: AdResponseModel.PageModel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("tag")
        tagAdapter.toJson(writer, value_.tag)
        writer.name("elements")
        elementsAdapter.toJson(writer, value_.elements)
        writer.name("backgroundColor")
        // backgroundColor is written through tagAdapter, which is the same adapter used to read
        // it.
        tagAdapter.toJson(writer, value_.backgroundColor)
        writer.name("dismissTime")
        dismissTimeAdapter.toJson(writer, value_.dismissTime)
        writer.name("completeTime")
        completeTimeAdapter.toJson(writer, value_.completeTime)
        writer.name("pauseLayout")
        pauseLayoutAdapter.toJson(writer, value_.pauseLayout)
        writer.endObject()
    }


    override fun toString(): String = StringUtils.concatWithCapacity(47, "GeneratedJsonAdapter(AdResponseModel.PageModel)", "StringBuilder(capacity).\u2026builderAction).toString()")
}
