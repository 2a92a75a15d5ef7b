/*
 * Models billboard ad events as one sealed type: each subclass fixes its EventType and may add one
 * field, while adId, time and id are shared. The two-argument constructor fills time and id, and
 * the JSON adapters overwrite those vars when the input carries them.
 */
package ir.tapsell.mediation.billboard.ad.event

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import ir.tapsell.utils.common.IdGenerator
import ir.tapsell.utils.common.Time
import ir.tapsell.utils.common.now

sealed class Event(
    @Json(name = "adId") open val adId: String,
    @Json(name = "type") open val type: EventType,
    @Json(name = "time") open var time: Time,
    @Json(name = "id") open var id: String
) {
    enum class EventType {
        IMPRESSION, CLOSURE, CLICK, FAILURE
    }
    /**
     * Every subclass delegates here, so no subclass constructor accepts a time or id.
     */
    constructor(adId: String, type: EventType) : this(adId, type, now(), IdGenerator.generateId())

    @JsonClass(generateAdapter = true)
    class Impression(adId: String): Event(adId, EventType.IMPRESSION)

    @JsonClass(generateAdapter = true)
    class Closure(adId: String, @Json(name = "completionState") val completionState: List<Boolean>): Event(adId, EventType.CLOSURE)

    @JsonClass(generateAdapter = true)
    class Click(adId: String, @Json(name = "elementTag") val elementTag: String): Event(adId,
        EventType.CLICK
    )

    @JsonClass(generateAdapter = true)
    class Failure(adId: String, @Json(name = "message") val message: String): Event(adId,
        EventType.FAILURE
    )

    /**
     * Identity is the id alone, so events with equal ids are equal whatever their type or adId.
     */
    override fun equals(other: Any?): Boolean {
        return other is Event && this.id == other.id
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }
}
