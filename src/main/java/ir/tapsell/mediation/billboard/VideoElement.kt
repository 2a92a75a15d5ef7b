/*
 * Billboard element that plays one video URL through a Player wrapping a media3 ExoPlayer, shown
 * in a BillboardPlayerView. createPlayerView, reached from createView or setUp, builds the player,
 * applies the shutter options and stores the view. showAndNotify then sets the media item,
 * prepares it, plays it and runs the appear animations. resume, pause, toggleMute and stop act on
 * the stored player and return quietly when there is none. release frees the player and clears the
 * view. The reporter lists given to Player send playback progress and errors back to this element.
 */
package ir.tapsell.mediation.billboard

import android.content.Context
import android.content.res.Configuration
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.media3.common.MediaItem
import ir.tapsell.internal.TapsellException
import ir.tapsell.internal.TapsellInternals
import ir.tapsell.internal.log.Tlog
import ir.tapsell.mediation.billboard.ad.draw.animation.Animation
import ir.tapsell.mediation.billboard.ad.draw.animation.animate
import ir.tapsell.mediation.billboard.ad.draw.position.Position
import ir.tapsell.mediation.billboard.ad.draw.size.MediaSize
import ir.tapsell.mediation.billboard.ad.draw.size.Size
import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerTime
import ir.tapsell.mediation.billboard.ad.draw.visibility.Visibility
import ir.tapsell.mediation.billboard.ad.element.OnClick
import ir.tapsell.mediation.billboard.utils.media.Player

class VideoElement(tag: String,
                            adId: String,
                            position: Position,
                            appearTime: TriggerTime,
                            visibility: Visibility,
                            time: TriggerTime?,
                            mandatory: Boolean,
                            onClick: OnClick,
                            appearAnimations: List<Animation>,
                            size: MediaSize,
                            val url: String,
                            val shutterColor: Int,
                            val keepShutterOnRender: Boolean,
                            val keepContentOnReset: Boolean,
) : BillboardElement(
    BillboardElement.ElementType.Video,
    tag,
    adId,
    size,
    position,
    visibility,
    appearTime,
    time,
    mandatory,
    onClick,
    appearAnimations
) {

    /**
     * Set only by createPlayerView and cleared by release. Every player operation reads the player
     * through this field.
     */
    var playerView: BillboardPlayerView? = null
    /**
     * Keeps the constructor size typed as MediaSize, so the portrait and landscape entries stay
     * reachable.
     */
    val mediaSize: MediaSize = size
    /**
     * Completed once the player and view options are in place, so code waiting on it sees a usable
     * player.
     */
    val playerCreated = ir.tapsell.utils.common.LifecycleState()

    /**
     * Registers the element with the billboard element tracker. If the component or its tracker is
     * missing, construction throws.
     */
    init {
        TapsellInternals.getComponent(BillboardComponent::class.java)?.provideElementTracker()
            ?.track(this) ?: throw TapsellException("Unable to find billboard component in video element")
    }

    override fun applyConstraints(context: Context, constraintSet: ConstraintSet) {

        /**
         * Applies the resize mode of the media size matching the current orientation
         */
        val isLandscape =
            context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        // For example, in landscape the resize mode comes from mediaSize.landscape. The
        // constraintSet itself is left untouched.
        val sizeForOrientation = if (isLandscape) {
            mediaSize.landscape
        } else {
            mediaSize.portrait
        }
        // Does nothing before a view is created or after release.
        playerView?.setResizeMode(sizeForOrientation.resizeMode)
    }

    /**
     * Returns the player view directly, so a later setUp sees a BillboardPlayerView and adds
     * nothing.
     */
    override fun createView(context: Context) = createPlayerView(context)

    override fun getSize(): Size = mediaSize

    /**
     * When view is some other FrameLayout, a fresh player view is added inside it. When view is
     * neither kind, nothing happens.
     */
    override fun setUp(context: Context) {
        if (view !is BillboardPlayerView) {
            (view as? FrameLayout)?.addView(createPlayerView(context))
        }
    }

    /**
     * Resumes only from READY_PAUSED. Any other state is logged as a warning and ignored.
     */
    override fun resume() {
        val player = getPlayer() ?: return
        val state = player.state
        if (state != Player.State.READY_PAUSED) {
            Tlog.warn(
                "Billboard",
                "Player",
                "Resume method was called with an invalid state",
                "State" to state.name
            )
            return
        }

        val command = Player.Command.PLAY_PAUSE
        if (!player.isCommandAvailable(command)) {
            Tlog.error(
                "Billboard",
                "Player",
                "Resume method was called with an invalid state; command " + command + " not available.",
                "State" to player.state.name
            )
            return
        }

        // setPlayWhenReady(true) continues playback from the current position without preparing
        // the item again.
        player.exoPlayer.setPlayWhenReady(true)
    }

    /**
     * Works as a toggle through savedVolume. For example, at volume 0.8 the first call saves 0.8
     * and sets 0. The second call restores 0.8 and clears savedVolume.
     */
    override fun toggleMute() {
        val player = getPlayer() ?: return

        val volume = player.savedVolume?.toFloat()
        if (volume != null) {
            player.exoPlayer.setVolume(volume)
            player.savedVolume = null
        } else {
            // If the volume can't be read, 0.5 is saved, so unmuting restores 0.5.
            player.savedVolume =
                if (player.isCommandAvailable(Player.Command.GET_VOLUME)) {
                    player.exoPlayer.getVolume()
                } else 0.5f
            player.exoPlayer.setVolume(0f)
        }

    }

    /**
     * Null before createPlayerView and after release, which makes resume, pause, toggleMute and
     * stop do nothing.
     */
    fun getPlayer(): Player? {
        return playerView?.player
    }

    override fun stop() {
        // Stops without releasing, so the player can be prepared again. Only release() releases it.
        getPlayer()?.exoPlayer?.stop()
    }

    /**
     * Acts only in READY_PLAYING, and only when PLAY_PAUSE is available. Otherwise it returns, or
     * logs an error when the command is unavailable.
     */
    override fun pause() {
        val player = getPlayer() ?: return
        val state = player.state
        if (state == Player.State.READY_PLAYING) {
            if (state != Player.State.READY_PLAYING) {
                Tlog.warn(
                    "Billboard",
                    "Player",
                    "Pause method was called with an invalid state",
                    "State" to state.name
                )
            } else {
                val command = Player.Command.PLAY_PAUSE
                if (!player.isCommandAvailable(command)) {
                    Tlog.error(
                        "Billboard",
                        "Player",
                        "Pause method was called with an invalid state; command " + command + " not available.",
                        "State" to player.state.name
                    )
                } else {
                    player.exoPlayer.setPlayWhenReady(false)
                }
            }
        }
    }

    /**
     * Every call builds a new Player and replaces the stored view. The progress and error
     * reporters hold this element, which is how onPlaybackError gets called.
     */
    fun createPlayerView(context: Context): BillboardPlayerView {
        val playerView = BillboardPlayerView(context)
        playerView.player =
            Player(
                context = context,
                sources = listOf(Player.Format.MP4),
                callBackHandler = Player.Listeners(
                    bufferListeners = mutableListOf(),
                    errorListeners = mutableListOf(),
                    stateListeners = mutableListOf(),
                    volumeListeners = mutableListOf(),
                    progressListeners = mutableListOf(),
                    readyListeners = mutableListOf(),
                    completeListeners = mutableListOf(),
                    progressReporter = mutableListOf(PlaybackProgressReference(this@VideoElement)),
                    errorReporter = mutableListOf(PlaybackErrorHandler(this@VideoElement))
                ),
                configurationHandler = mutableListOf(),
                logEnabled = true
            )
        // The view options are set before the field assignment and before playerCreated completes,
        // so waiters never see an unconfigured view.
        playerView.setKeepContentOnPlayerReset(keepContentOnReset)
        playerView.setKeepShutterOnVideoRender(keepShutterOnRender)
        playerView.setShutterBackgroundColor(shutterColor)

        this.playerView = playerView

        playerCreated.complete()
        return playerView
    }

    /**
     * Reports a show failure at once if no player exists. A missing PREPARE or PLAY_PAUSE command
     * is only logged, so onAppeared still runs even when playback did not start.
     */
    override fun showAndNotify(context: Context, onAppeared: () -> Unit) {
        val player = getPlayer()
        if (player == null) {
            onShowFailure(TapsellException("Player not created on appear call."))
            return
        }

        // The media item is set and prepared here, on each appear call, not when the view is
        // created.
        val prepareCommand = Player.Command.PREPARE
        if (!player.isCommandAvailable(prepareCommand)) {
            Tlog.error(
                "Billboard",
                "Player",
                "Play method was called with an invalid state; command " + prepareCommand + " not available.",
                "State" to player.state.name
            )
        } else {
            player.exoPlayer.setMediaItem(MediaItem.fromUri(url))
            player.exoPlayer.prepare()
            val playCommand = Player.Command.PLAY_PAUSE
            if (!player.isCommandAvailable(playCommand)) {
                Tlog.error(
                    "Billboard",
                    "Player",
                    "Play method was called with an invalid state; command " + playCommand + " not available.",
                    "State" to player.state.name
                )
            } else {
                player.exoPlayer.play()
            }
        }

        // playerView is read again after onAppeared, because release sets it to null. If it is
        // null, a show failure is reported after onAppeared has already run.
        onAppeared()
        val currentView = playerView
        if (currentView == null) {
            onShowFailure(TapsellException("Player not created on appear call."))
            return
        }
        currentView.animate(animations)
    }

    /**
     * A playback error is a show failure of this element.
     */
    fun onPlaybackError(e: Player.PlaybackException) {
        onShowFailure(e)
    }

    /**
     * After release, getPlayer returns null. A later showAndNotify reports a show failure unless a
     * new view is created first.
     */
    override fun release() {
        getPlayer()?.exoPlayer?.release()
        playerView = null
    }

}
