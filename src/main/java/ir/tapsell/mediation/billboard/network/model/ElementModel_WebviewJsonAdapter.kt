/*
 * Converts ElementModel.Webview objects to and from JSON objects with Moshi, passing each field to
 * a Moshi adapter for its type that is fetched once when this adapter is built. Reading checks
 * each key against a fixed name table, keeps each value in a local, and uses a bitmask to record
 * whether appearAnimations was seen. If it was, the model is built with its normal constructor. If
 * not, a defaults constructor is found by reflection and cached in a volatile field so later reads
 * skip the lookup. Writing emits every field under a fixed key order.
 */
package ir.tapsell.mediation.billboard.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import ir.tapsell.mediation.billboard.JsonFieldWriter
import ir.tapsell.mediation.billboard.StringUtils
import ir.tapsell.mediation.billboard.ad.draw.animation.Animation
import ir.tapsell.mediation.billboard.ad.draw.position.Position
import ir.tapsell.mediation.billboard.ad.draw.size.Size
import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerTime
import ir.tapsell.mediation.billboard.ad.draw.visibility.Visibility
import ir.tapsell.mediation.billboard.ad.element.OnClick
import java.lang.reflect.Constructor

/**
 * ElementModel.Webview -related adapter.
 */
class ElementModel_WebviewJsonAdapter(moshi: Moshi) : JsonAdapter<ElementModel.Webview>() {

    /**
     * A name's position in this list is the index selectName returns in fromJson, so this order
     * must match the when branches 0 to 9.
     */
    private val options = JsonReader.Options.of(
        "tag",
        "size",
        "position",
        "visibility",
        "appearTime",
        "hideTime",
        "mandatory",
        "onClick",
        "appearAnimations",
        "loadContent"
    )

    /**
     * Shared by tag and loadContent, since both are plain strings.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "tag")

    private val sizeAdapter: JsonAdapter<Size> = moshi.adapter(Size::class.java, emptySet(), "size")

    private val positionAdapter: JsonAdapter<Position> = moshi.adapter(Position::class.java, emptySet(), "position")

    private val visibilityAdapter: JsonAdapter<Visibility> =
        moshi.adapter(Visibility::class.java, emptySet(), "visibility")

    private val appearTimeAdapter: JsonAdapter<TriggerTime> = moshi.adapter(TriggerTime::class.java, emptySet(), "appearTime")

    private val hideTimeAdapter: JsonAdapter<TriggerTime> = moshi.adapter(TriggerTime::class.java, emptySet(), "hideTime")

    /**
     * Uses the primitive boolean class, which matches the primitive Boolean parameter in the
     * defaults constructor lookup below.
     */
    private val mandatoryAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "mandatory")

    private val onClickAdapter: JsonAdapter<OnClick> = moshi.adapter(OnClick::class.java, emptySet(), "onClick")

    /**
     * Asks for a parameterized List<Animation> type, so each list element is parsed by the
     * Animation adapter.
     */
    private val appearAnimationsAdapter = moshi.adapter<List<Animation>>(
        Types.newParameterizedType(
            List::class.java, Animation::class.java
        ), emptySet(), "appearAnimations"
    )

    /**
     * Holds the defaults constructor once fromJson has looked it up. Volatile makes a stored
     * reference visible to other threads. Two threads that race may each do the lookup, which only
     * repeats an equivalent result.
     */
    @Volatile
    private var constructorRef: Constructor<ElementModel.Webview>? = null

    /**
     * A required key that is absent throws missingProperty after the object ends. A required field
     * given as JSON null throws unexpectedNull at once. If a key appears twice, the later value
     * overwrites the earlier one.
     */
    override fun fromJson(reader: JsonReader): ElementModel.Webview? {
        reader.beginObject()
        // Starts with all bits set. Bit 8 (0x100) stands for appearAnimations and is cleared only
        // after a non-null list is read. A set bit tells the defaults constructor to use the
        // declared default for that parameter.
        var mask = -1
        var tag: String? = null
        var size: Size? = null
        var position: Position? = null
        var visibility: Visibility? = null
        var appearTime: TriggerTime? = null
        var hideTime: TriggerTime? = null
        var mandatory: Boolean? = null
        var onClick: OnClick? = null
        var appearAnimations: List<Animation>? = null
        var loadContent: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    tag = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tag", "tag", reader)
                }
                1 -> {
                    size = sizeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("size", "size", reader)
                }
                2 -> {
                    position = positionAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("position", "position", reader)
                }
                3 -> {
                    visibility = visibilityAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("visibility", "visibility", reader)
                }
                4 -> {
                    appearTime = appearTimeAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("appearTime", "appearTime", reader)
                }
                5 -> {
                    // hideTime is the only field that accepts JSON null, and it also stays null
                    // when its key is absent.
                    hideTime = hideTimeAdapter.fromJson(reader)
                }
                6 -> {
                    mandatory = mandatoryAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("mandatory", "mandatory", reader)
                }
                7 -> {
                    onClick = onClickAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("onClick", "onClick", reader)
                }
                8 -> {
                    appearAnimations = appearAnimationsAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("appearAnimations", "appearAnimations", reader)
                    // -1 and 0x100.inv() gives 0xFFFFFEFF, which is -257 as an Int.
                    mask = mask and 0x100.inv()
                }
                9 -> {
                    loadContent = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("loadContent", "loadContent", reader)
                }

            }
        }
        reader.endObject()
        // Equal only when appearAnimations was read. For example, all ten keys present gives -257
        // and takes this direct path. Without that key, mask stays -1 and the else branch runs.
        return if (mask == 0xfffffeff.toInt()) {
            // appearAnimations is non-null here because its bit is cleared only after a non-null
            // read, so the cast below holds.
            ElementModel.Webview(
                tag = tag ?: throw Util.missingProperty("tag", "tag", reader),
                size = size ?: throw Util.missingProperty("size", "size", reader),
                position = position ?: throw Util.missingProperty("position", "position", reader),
                visibility = visibility ?: throw Util.missingProperty("visibility", "visibility", reader),
                appearTime = appearTime ?: throw Util.missingProperty("appearTime", "appearTime", reader),
                hideTime = hideTime,
                mandatory = mandatory ?: throw Util.missingProperty("mandatory", "mandatory", reader),
                onClick = onClick ?: throw Util.missingProperty("onClick", "onClick", reader),
                appearAnimations = appearAnimations as List<Animation>,
                loadContent = loadContent
                    ?: throw Util.missingProperty("loadContent", "loadContent", reader)
            )
        } else {
            // Looks up the constructor that takes the ten field types plus an Int mask and Moshi's
            // marker class, the shape Kotlin gives a class with default parameter values.
            // constructorRef is reused when already set.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<ElementModel.Webview> = constructorRef ?: ElementModel.Webview::class.java.getDeclaredConstructor(
                String::class.java,
                Size::class.java,
                Position::class.java,
                Visibility::class.java,
                TriggerTime::class.java,
                TriggerTime::class.java,
                Boolean::class.javaPrimitiveType,
                OnClick::class.java,
                List::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).apply {
                constructorRef = this
            }

            // appearAnimations is passed as null with bit 8 set, so the constructor fills in its
            // default. The trailing null fills the marker slot.
            val result: ElementModel.Webview = localConstructor.newInstance(
                tag ?: throw Util.missingProperty("tag", "tag", reader),
                size ?: throw Util.missingProperty("size", "size", reader),
                position ?: throw Util.missingProperty("position", "position", reader),
                visibility ?: throw Util.missingProperty("visibility", "visibility", reader),
                appearTime ?: throw Util.missingProperty("appearTime", "appearTime", reader),
                hideTime,
                mandatory ?: throw Util.missingProperty("mandatory", "mandatory", reader),
                onClick ?: throw Util.missingProperty("onClick", "onClick", reader),
                appearAnimations,
                loadContent ?: throw Util.missingProperty("loadContent", "loadContent", reader),
                mask,
                null
            )

            result
        }
    }

    /**
     * Rejects a null value, then writes all ten fields in the same order as options. hideTime is
     * passed to its adapter even when it is null.
     */
    override fun toJson(writer: JsonWriter, value_: ElementModel.Webview?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("tag")
        stringAdapter.toJson(writer, value_.tag)
        writer.name("size")
        sizeAdapter.toJson(writer, value_.size)
        writer.name("position")
        positionAdapter.toJson(writer, value_.position)
        writer.name("visibility")
        visibilityAdapter.toJson(writer, value_.visibility)
        writer.name("appearTime")
        appearTimeAdapter.toJson(writer, value_.appearTime)
        writer.name("hideTime")
        hideTimeAdapter.toJson(writer, value_.hideTime)
        writer.name("mandatory")
        // No writer.name("onClick") call comes before the onClick value below, so the "onClick"
        // key passed here has to be written by this helper along with the mandatory value.
        JsonFieldWriter.writeValueAndName(value_.mandatory, mandatoryAdapter, writer, "onClick")
        onClickAdapter.toJson(writer, value_.onClick)
        writer.name("appearAnimations")
        appearAnimationsAdapter.toJson(writer, value_.appearAnimations)
        writer.name("loadContent")
        stringAdapter.toJson(writer, value_.loadContent)
        writer.endObject()
    }

    /**
     * Only constant arguments are passed, so the result does not depend on any parsed data.
     */
    override fun toString(): String {
        return StringUtils.concatWithCapacity(
            42,
            "GeneratedJsonAdapter(ElementModel.Webview)",
            "StringBuilder(capacity).\u2026builderAction).toString()"
        )
    }

}
