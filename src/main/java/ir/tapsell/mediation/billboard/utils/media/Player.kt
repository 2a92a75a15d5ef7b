package ir.tapsell.mediation.billboard.utils.media

import android.content.Context
import android.os.Looper
import androidx.media3.common.VideoSize
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.util.EventLogger
import ir.tapsell.utils.common.IdGenerator
import ir.tapsell.utils.common.LifecycleState
import ir.tapsell.utils.common.Time
import ir.tapsell.utils.common.millis

/**
 * Wraps a media3 ExoPlayer built on the main looper. The player's callbacks drive [state], the
 * [listeners] bundle and the complete actions; a [ProgressScheduler] polls the position, which
 * fires the timed triggers and the quarter events and is reported to the progress reporters.
 */
class Player(
    context: Context,
    val sources: List<Format>,
    callBackHandler: Listeners,
    configurationHandler: MutableList<(ExoPlayer) -> Unit>,
    logEnabled: Boolean
) {
    val exoPlayer: ExoPlayer = ExoPlayer.Builder(context).setLooper(Looper.getMainLooper()).build()
    val listeners = callBackHandler
    val stateListener = StateListener()

    var state = State.IDLE
        private set
    var savedVolume: Float? = null

    val timedTriggers = mutableListOf<TimedTrigger>()
    val quarterEvent = LifecycleState()
    val halfEvent = LifecycleState()
    val threeQuarterEvent = LifecycleState()
    val completion = LifecycleState()
    val secondaryCompletion = LifecycleState()

    private var playbackState = androidx.media3.common.Player.STATE_IDLE
    private var playWhenReady = false

    init {
        configurationHandler.forEach { it(exoPlayer) }
        exoPlayer.addListener(stateListener)
        if (logEnabled) exoPlayer.addAnalyticsListener(EventLogger())
        listeners.progressListeners.add(::onProgress)
        progressScheduler.schedule(IdGenerator.generateId(), PROGRESS_INTERVAL, exoPlayer, listeners)
    }

    fun isCommandAvailable(command: Command) = exoPlayer.isCommandAvailable(command.value)

    /**
     * Runs the timed triggers whose time the position has reached (each once), completes the
     * quarter events the position has passed, then reports the position.
     */
    private fun onProgress(position: PlaybackPosition) {
        timedTriggers.filter { it.time.time <= position.position }.forEach {
            timedTriggers.remove(it)
            it.action()
        }
        if (position.position * 4 >= position.duration) quarterEvent.complete()
        if (position.position * 2 >= position.duration) halfEvent.complete()
        if (position.position * 4 >= position.duration * 3) threeQuarterEvent.complete()
        listeners.progressReporter.forEach { it(position) }
    }

    private fun updateState() {
        state = when (playbackState) {
            androidx.media3.common.Player.STATE_BUFFERING -> State.BUFFERING
            androidx.media3.common.Player.STATE_READY ->
                if (playWhenReady) State.READY_PLAYING else State.READY_PAUSED
            androidx.media3.common.Player.STATE_ENDED -> State.ENDED
            else -> State.IDLE
        }
        listeners.stateListeners.forEach { it(state) }
    }

    /**
     * The media3 listener of [exoPlayer]: tracks [state] and forwards the player's events to the
     * listener bundle. completeActions run each time playback ends.
     */
    inner class StateListener : androidx.media3.common.Player.Listener {
        val completeActions = mutableListOf<() -> Unit>()

        override fun onPlaybackStateChanged(playbackState: Int) {
            this@Player.playbackState = playbackState
            updateState()
            when (playbackState) {
                androidx.media3.common.Player.STATE_BUFFERING -> listeners.bufferListeners.forEach { it() }
                androidx.media3.common.Player.STATE_READY -> listeners.readyListeners.forEach { it() }
                androidx.media3.common.Player.STATE_ENDED -> completeActions.forEach { it() }
            }
        }

        override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
            this@Player.playWhenReady = playWhenReady
            updateState()
        }

        override fun onPlayerError(error: androidx.media3.common.PlaybackException) {
            val exception = PlaybackException(error)
            listeners.errorListeners.forEach { it(exception) }
            listeners.errorReporter.forEach { it(exception) }
        }

        override fun onVolumeChanged(volume: Float) {
            listeners.volumeListeners.forEach { it(volume) }
        }

        override fun onRenderedFirstFrame() {
            listeners.renderListeners.forEach { it() }
        }

        override fun onVideoSizeChanged(videoSize: VideoSize) {
            listeners.videoSizeListeners.forEach { it(videoSize) }
        }
    }

    /**
     * The listeners and reporters of one player. The render and video size listeners are added by
     * the view that shows the player.
     */
    class Listeners(
        val bufferListeners: MutableList<() -> Unit>,
        val errorListeners: MutableList<(PlaybackException) -> Unit>,
        val stateListeners: MutableList<(State) -> Unit>,
        val volumeListeners: MutableList<(Float) -> Unit>,
        val progressListeners: MutableList<(PlaybackPosition) -> Unit>,
        val readyListeners: MutableList<() -> Unit>,
        val completeListeners: MutableList<() -> Unit>,
        val progressReporter: MutableList<(PlaybackPosition) -> Unit>,
        val errorReporter: MutableList<(PlaybackException) -> Unit>,
    ) {
        val renderListeners = mutableListOf<() -> Unit>()
        val videoSizeListeners = mutableListOf<(VideoSize) -> Unit>()
    }

    /**
     * Playback position and media duration, both in milliseconds.
     */
    data class PlaybackPosition(val position: Long, val duration: Long)

    /**
     * Runs action once playback reaches time.
     */
    class TimedTrigger(val time: Time, val action: () -> Unit)

    class PlaybackException(cause: androidx.media3.common.PlaybackException) :
        Exception(cause.message, cause)

    enum class Format {
        MP4
    }

    enum class State {
        IDLE,
        BUFFERING,
        READY_PAUSED,
        READY_PLAYING,
        ENDED,
    }

    enum class Command(val value: Int) {
        PLAY_PAUSE(androidx.media3.common.Player.COMMAND_PLAY_PAUSE),
        PREPARE(androidx.media3.common.Player.COMMAND_PREPARE),
        GET_VOLUME(androidx.media3.common.Player.COMMAND_GET_VOLUME),
        GET_DEVICE_VOLUME(androidx.media3.common.Player.COMMAND_GET_DEVICE_VOLUME),
        SET_VIDEO_SURFACE(androidx.media3.common.Player.COMMAND_SET_VIDEO_SURFACE),
        GET_TRACKS(androidx.media3.common.Player.COMMAND_GET_TRACKS),
    }

    companion object {
        private val PROGRESS_INTERVAL = millis(250)

        /** One scheduler ticks every player, each under its own id. */
        private val progressScheduler = ProgressScheduler()

        fun addTimedTrigger(triggers: MutableList<TimedTrigger>, trigger: TimedTrigger) {
            triggers.add(trigger)
        }
    }
}
