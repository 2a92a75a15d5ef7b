package ir.tapsell.mediation.billboard.ad.draw.timing

import com.squareup.moshi.JsonClass
import ir.tapsell.utils.common.IdGenerator
import ir.tapsell.utils.common.Time
import ir.tapsell.utils.common.millis

/**
 * When something happens. id is not a constructor parameter: every instance gets a fresh one, and
 * the adapters put back an id read from JSON after construction. The scheduler names its tasks by
 * id, so two triggers must never share one by default.
 */
sealed class TriggerTime {
    var id: String = IdGenerator.generateId()

    /**
     * After delay from the moment it is scheduled; no delay by default.
     */
    @JsonClass(generateAdapter = true)
    class Exact(val delay: Time = millis(0)) : TriggerTime()

    /**
     * After delay from the moment the element tagged elementTag reaches state.
     */
    @JsonClass(generateAdapter = true)
    class ElementRelative(
        val elementTag: String,
        val state: State,
        val delay: Time = millis(0)
    ) : TriggerTime() {
        enum class State {
            APPEAR, DISAPPEAR, CLICK
        }
    }

    /**
     * When the video tagged videoTag reaches position.
     */
    @JsonClass(generateAdapter = true)
    class VideoRelative(
        val videoTag: String,
        val position: PlaybackPosition
    ) : TriggerTime() {
        sealed class PlaybackPosition {
            @JsonClass(generateAdapter = true)
            class Start(val delay: Time = millis(0)) : PlaybackPosition()

            object Quarter : PlaybackPosition()

            object Half : PlaybackPosition()

            object ThreeQuarter : PlaybackPosition()

            @JsonClass(generateAdapter = true)
            class Complete(val delay: Time = millis(0)) : PlaybackPosition()
        }
    }
}
