/*
 * Converts between a JSON object describing a video element and ElementModel.Video using Moshi.
 * The constructor builds one delegate adapter per property type once, and fromJson and toJson
 * share them. fromJson matches each key against a fixed name table and keeps the decoded values in
 * locals. For each property that has a Kotlin default, it clears a bit in a mask. At the end it
 * either calls the Video constructor directly or, when a default is needed, calls the cached
 * synthetic defaults constructor through reflection, while toJson writes the properties back in a
 * fixed order.
 */
package ir.tapsell.mediation.billboard.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

import ir.tapsell.mediation.billboard.JsonFieldWriter
import ir.tapsell.mediation.billboard.MoshiAdapters
import ir.tapsell.mediation.billboard.ad.draw.animation.Animation
import ir.tapsell.mediation.billboard.ad.draw.position.Position
import ir.tapsell.mediation.billboard.ad.draw.size.MediaSize
import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerTime
import ir.tapsell.mediation.billboard.ad.draw.visibility.Visibility
import ir.tapsell.mediation.billboard.ad.element.OnClick
import ir.tapsell.mediation.billboard.network.model.ElementModel.Video

import java.lang.reflect.Constructor

/**
 * Generated JsonAdapter for [ElementModel.Video]
 */
internal class ElementModel_VideoJsonAdapter(moshi: Moshi) : JsonAdapter<ElementModel.Video>() {
    /**
     * Order matters: selectName returns a key's position in this list, and both the when branches
     * in fromJson and the mask bits are keyed to those positions. Reordering or inserting a name
     * means renumbering the branches and the bit constants together; for example
     * keepShutterOnVideoRender is at index 10, which is why its default bit is 0x400 (1 shl 10).
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "tag",
            "position",
            "visibility",
            "appearTime",
            "hideTime",
            "mandatory",
            "onClick",
            "appearAnimations",
            "size",
            "shutterBackgroundColor",
            "keepShutterOnVideoRender",
            "keepContentOnPlayerReset",
            "url",
        )

    /**
     * Shared by tag, shutterBackgroundColor and url even though only tag is given as the field
     * name; the stringRepresentation text is handed to MoshiAdapters as is.
     */
    private val stringAdapter: JsonAdapter<String> = MoshiAdapters.createAdapter(
        moshi = moshi,
        rawType = String::class.java,
        fieldName = "tag",
        stringRepresentation = "moshi.adapter(String::cl\u2026 emptySet(),\n      \"tag\")"
    )

    private val positionAdapter: JsonAdapter<Position> =
        MoshiAdapters.createAdapter(
            moshi = moshi,
            rawType = Position::class.java,
            fieldName = "position",
            stringRepresentation = "moshi.adapter(Position::\u2026  emptySet(), \"position\")"
        )

    private val visibilityAdapter: JsonAdapter<Visibility> =
        MoshiAdapters.createAdapter(
            moshi = moshi,
            rawType = Visibility::class.java,
            fieldName = "visibility",
            stringRepresentation = "moshi.adapter(Visibility\u2026emptySet(), \"visibility\")"
        )

    private val appearTimeAdapter: JsonAdapter<TriggerTime> =
        MoshiAdapters.createAdapter(
            moshi = moshi,
            rawType = TriggerTime::class.java,
            fieldName = "appearTime",
            stringRepresentation = "moshi.adapter(TriggerTim\u2026emptySet(), \"appearTime\")"
        )

    /**
     * A second TriggerTime adapter for hideTime, the one property whose JSON null is accepted
     * rather than rejected.
     */
    private val hideTimeAdapter: JsonAdapter<TriggerTime> =
        MoshiAdapters.createAdapter(
            moshi = moshi,
            rawType = TriggerTime::class.java,
            fieldName = "hideTime",
            stringRepresentation = "moshi.adapter(TriggerTim\u2026, emptySet(), \"hideTime\")"
        )

    /**
     * Serves mandatory, keepShutterOnVideoRender and keepContentOnPlayerReset alike;
     * Boolean::class.java is the primitive boolean class here.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = MoshiAdapters.createAdapter(
        moshi = moshi,
        rawType = Boolean::class.java,
        fieldName = "mandatory",
        stringRepresentation = "moshi.adapter(Boolean::c\u2026Set(),\n      \"mandatory\")"
    )

    private val onClickAdapter: JsonAdapter<OnClick> =
        MoshiAdapters.createAdapter(
            moshi = moshi,
            rawType = OnClick::class.java,
            fieldName = "onClick",
            stringRepresentation = "moshi.adapter(OnClick::c\u2026tySet(),\n      \"onClick\")"
        )

    /**
     * Built straight from Moshi rather than through MoshiAdapters because the type is
     * parameterized: Types.newParameterizedType describes List<Animation> so Moshi can supply a
     * list adapter whose elements go through the Animation adapter.
     */
    private val appearAnimationsAdapter: JsonAdapter<List<Animation>> =
        moshi.adapter(
            /* type = */ Types.newParameterizedType(
                /* rawType = */
                List::class.java,
                /* typeArguments = */
                Animation::class.java
            ),
            /* annotations = */ emptySet(),
            /* fieldName = */ "appearAnimations"
        )

    private val sizeAdapter: JsonAdapter<MediaSize> =
        MoshiAdapters.createAdapter(
            moshi = moshi,
            rawType = MediaSize::class.java,
            fieldName = "size",
            stringRepresentation = "moshi.adapter(MediaSize:\u2026      emptySet(), \"size\")"
        )

    @Volatile
    private var constructorRef: Constructor<Video>? = null

    /**
     * A key with an explicit JSON null throws unexpectedNull at once (hideTime excepted), while a
     * key that never appears throws missingProperty only after the whole object is read. A key
     * appearing twice keeps its last value, and unknown keys are skipped.
     */
    override fun fromJson(reader: JsonReader): ElementModel.Video {
        // All 32 bits start set, and each bit still set at the end tells the synthetic constructor
        // to use that parameter's default. Only bits 7, 10 and 11 are ever cleared, one per
        // property with a default.
        var mask0 = -1
        reader.beginObject()
        var tag: String? = null
        var position: Position? = null
        var visibility: Visibility? = null
        var appearTime: TriggerTime? = null
        var hideTime: TriggerTime? = null
        var mandatory: Boolean? = null
        var onClick: OnClick? = null
        var appearAnimations: List<Animation>? = null
        var size: MediaSize? = null
        var shutterBackgroundColor: String? = null
        // The two keep flags start at false rather than null, so they are never null when passed
        // on; when their keys are absent, the mask still makes the constructor ignore this false
        // and use its own default.
        var keepShutterOnVideoRender: Boolean? = false
        var keepContentOnPlayerReset: Boolean? = false
        var url: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName returned -1, so the key is not in options: both the name and its
                    // value are consumed so the reader stays on the next key.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    tag = stringAdapter.fromJson(reader)
                    // A present but null value is an error for a non-null property; the same check
                    // follows each required key below.
                    tag = tag ?: throw unexpectedNull("tag", "tag", reader)
                }

                1 -> {
                    position = positionAdapter.fromJson(reader)
                    position = position ?: throw unexpectedNull("position", "position", reader)
                }

                2 -> {
                    visibility = visibilityAdapter.fromJson(reader)
                    visibility = visibility ?: throw unexpectedNull("visibility", "visibility", reader)
                }

                3 -> {
                    appearTime = appearTimeAdapter.fromJson(reader)
                    appearTime = appearTime ?: throw unexpectedNull("appearTime", "appearTime", reader)
                }

                // No null check and no mask bit: an explicit null and an absent key both leave
                // hideTime null, and it is passed on as is.
                4 -> {
                    // Nullable value
                    hideTime = hideTimeAdapter.fromJson(reader)
                }

                5 -> {
                    mandatory = booleanAdapter.fromJson(reader)
                    mandatory = mandatory ?: throw unexpectedNull("mandatory", "mandatory", reader)
                }

                6 -> {
                    onClick = onClickAdapter.fromJson(reader)
                    onClick = onClick ?: throw unexpectedNull("onClick", "onClick", reader)
                }

                // Index 7 maps to bit 7, 0x80; clearing it records that the list came from JSON,
                // so the constructor must not substitute its default.
                7 -> {
                    appearAnimations = appearAnimationsAdapter.fromJson(reader)
                    appearAnimations =
                            appearAnimations ?: throw unexpectedNull("appearAnimations", "appearAnimations", reader)
                    // Anim list has a default value
                    mask0 = mask0 and 0x80.inv()
                }

                8 -> {
                    size = sizeAdapter.fromJson(reader)
                    size = size ?: throw unexpectedNull("size", "size", reader)
                }

                9 -> {
                    shutterBackgroundColor = stringAdapter.fromJson(reader)
                    shutterBackgroundColor = shutterBackgroundColor
                            ?: throw unexpectedNull("shutterBackgroundColor", "shutterBackgroundColor", reader)
                }

                // Index 10, so bit 0x400 is cleared below.
                10 -> {
                    keepShutterOnVideoRender = booleanAdapter.fromJson(reader)
                    keepShutterOnVideoRender =
                            keepShutterOnVideoRender ?: throw unexpectedNull(
                                "keepShutterOnVideoRender",
                                "keepShutterOnVideoRender",
                                reader
                            )
                    // keep shutter on video render has a default value
                    mask0 = mask0 and 0x400.inv()
                }

                // Index 11, so bit 0x800 is cleared below.
                11 -> {
                    keepContentOnPlayerReset = booleanAdapter.fromJson(reader)
                    keepContentOnPlayerReset =
                            keepContentOnPlayerReset ?: throw unexpectedNull(
                                "keepContentOnPlayerReset",
                                "keepContentOnPlayerReset",
                                reader
                            )
                    // keep content on player reset has a default value
                    mask0 = mask0 and 0x800.inv()
                }

                12 -> {
                    url = stringAdapter.fromJson(reader)
                    url = url ?: throw unexpectedNull("url", "url", reader)
                }
            }
        }
        reader.endObject()
        // 0xFFFFF37F is all ones except bits 7, 10 and 11, so equality means appearAnimations and
        // both keep flags were read. For example, with only appearAnimations present, mask0 is
        // 0xFFFFFF7F and the test fails, so the reflective branch runs with bits 10 and 11 still
        // set. On the direct path the !! calls cannot fail, because branch 7 assigned a non-null
        // list and the keep flags started as false.
        return if (mask0 == 0xFFFFF37F.toInt()) {
            // All parameters with default values were read. Invoke the constructor right away.
            Video(
                tag = tag ?: throw missingProperty("tag", "tag", reader),
                position = position ?: throw missingProperty("position", "position", reader),
                visibility = visibility ?: throw missingProperty("visibility", "visibility", reader),
                appearTime = appearTime ?: throw missingProperty("appearTime", "appearTime", reader),
                hideTime = hideTime,
                mandatory = mandatory ?: throw missingProperty("mandatory", "mandatory", reader),
                onClick = onClick ?: throw missingProperty("onClick", "onClick", reader),
                appearAnimations = appearAnimations!!,
                size = size ?: throw missingProperty("size", "size", reader),
                shutterBackgroundColor = shutterBackgroundColor
                        ?: throw missingProperty(
                    "shutterBackgroundColor",
                    "shutterBackgroundColor",
                    reader
                ),
                keepShutterOnVideoRender = keepShutterOnVideoRender!!,
                keepContentOnPlayerReset = keepContentOnPlayerReset!!,
                url = url ?: throw missingProperty("url", "url", reader)
            )
        } else {
            // Look up the synthetic defaults constructor once and cache it.
            @Suppress("UNCHECKED_CAST")
            val constructor = this.constructorRef ?: Video::class.java.getDeclaredConstructor(
                String::class.java,
                Position::class.java,
                Visibility::class.java,
                TriggerTime::class.java,
                TriggerTime::class.java,
                Boolean::class.java,
                OnClick::class.java,
                List::class.java,
                MediaSize::class.java,
                String::class.java,
                Boolean::class.java,
                Boolean::class.java,
                String::class.java,
                Int::class.java,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
            // Arguments follow the lookup's parameter order: the 13 properties, then mask0 for the
            // Int parameter, then null for the marker parameter. appearAnimations and the keep
            // flags are passed even when unread, since the constructor uses the default for any
            // parameter whose mask bit is still set. Required properties are checked while these
            // arguments are built, so a missing tag throws before newInstance runs, though after
            // the lookup.
            @Suppress("UNCHECKED_CAST")
            val instance = constructor.newInstance(
                tag ?: throw missingProperty("tag", "tag", reader),
                position ?: throw missingProperty("position", "position", reader),
                visibility ?: throw missingProperty("visibility", "visibility", reader),
                appearTime ?: throw missingProperty("appearTime", "appearTime", reader),
                hideTime,
                mandatory ?: throw missingProperty("mandatory", "mandatory", reader),
                onClick ?: throw missingProperty("onClick", "onClick", reader),
                appearAnimations,
                size ?: throw missingProperty("size", "size", reader),
                shutterBackgroundColor
                        ?: throw missingProperty(
                    "shutterBackgroundColor",
                    "shutterBackgroundColor",
                    reader
                ),
                keepShutterOnVideoRender,
                keepContentOnPlayerReset,
                url ?: throw missingProperty("url", "url", reader),
                mask0,
                /* constructorMarker = */
                null
            )
            instance
        }
    }

    /**
     * Writes the properties in the same order as options. A null value_ throws instead of writing
     * JSON null; the message points callers to nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: ElementModel.Video?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("tag")
        stringAdapter.toJson(writer, value_.tag)
        writer.name("position")
        positionAdapter.toJson(writer, value_.position)
        writer.name("visibility")
        visibilityAdapter.toJson(writer, value_.visibility)
        writer.name("appearTime")
        appearTimeAdapter.toJson(writer, value_.appearTime)
        writer.name("hideTime")
        hideTimeAdapter.toJson(writer, value_.hideTime)
        writer.name("mandatory")
        // mandatory goes through JsonFieldWriter.writeField, which also receives the string
        // onClick; no writer.name call for onClick appears before the next line, so this call and
        // the onClickAdapter write depend on each other and must be changed together.
        JsonFieldWriter.writeField(value_.mandatory, booleanAdapter, writer, "onClick")
        onClickAdapter.toJson(writer, value_.onClick)
        writer.name("appearAnimations")
        appearAnimationsAdapter.toJson(writer, value_.appearAnimations)
        writer.name("size")
        sizeAdapter.toJson(writer, value_.size)
        writer.name("shutterBackgroundColor")
        stringAdapter.toJson(writer, value_.shutterBackgroundColor)
        writer.name("keepShutterOnVideoRender")
        // The same pairing covers the last keys: this call gets the value of
        // keepShutterOnVideoRender with the name keepContentOnPlayerReset. The next call gets the
        // value of keepContentOnPlayerReset with the name url, which is the name the final
        // stringAdapter write follows.
        JsonFieldWriter.writeField(
            value_.keepShutterOnVideoRender,
            booleanAdapter,
            writer,
            "keepContentOnPlayerReset"
        )
        JsonFieldWriter.writeField(value_.keepContentOnPlayerReset, booleanAdapter, writer, "url")
        stringAdapter.toJson(writer, value_.url)
        writer.endObject()
    }

    override fun toString(): String {
        // Capacity 40 is the exact result length: 21 characters for GeneratedJsonAdapter(, 18 for
        // ElementModel.Video and 1 for the closing parenthesis.
        return buildString(capacity = 40) {
            append("GeneratedJsonAdapter(").append("ElementModel.Video").append(')')
        }
    }
}
