package ir.tapsell.mediation.billboard

import android.content.Context
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.SurfaceView
import android.view.View
import android.widget.FrameLayout

import androidx.annotation.ColorInt
import androidx.media3.common.C
import androidx.media3.common.VideoSize
import androidx.media3.common.util.Assertions

import ir.tapsell.mediation.billboard.utils.AspectRatioFrameLayout
import ir.tapsell.mediation.billboard.utils.media.Player

/**
 * Shows a SurfaceView inside an aspect-ratio frame, with a shutter view that is hidden once a
 * frame renders.
 */
class BillboardPlayerView : FrameLayout {

    /**
     * The size is read from the attached player rather than from the callback argument.
     */
    private val videoSizeListener = { _: VideoSize ->
        val videoSize = player?.exoPlayer?.videoSize ?: VideoSize.UNKNOWN
        aspectRatioLayout.apply {
            // Ratio = width × pixel ratio / height, e.g. 1920×1080 with square pixels gives about
            // 1.78; a zero width or height gives 0.
            val videoRatio = if (videoSize.height == 0 || videoSize.width == 0) 0f else videoSize.width * videoSize.pixelWidthHeightRatio / videoSize.height
            setAspectRatio(videoRatio)
        }
        Unit
    }

    private var keepContentOnReset: Boolean = false
    private var keepShutterOnRender: Boolean = false


    constructor(context: Context) : super(context)

    var player: Player? = null
        set(value) {
            // Must be set on the main thread with a player whose application looper is the main
            // looper, otherwise Assertions throw.
            Assertions.checkState(Looper.myLooper() == Looper.getMainLooper())
            Assertions.checkArgument(
                value == null || value.exoPlayer.applicationLooper == Looper.getMainLooper()
            )
            // Setting the same player again returns early, so its listeners are not added twice.
            if (field == value) {
                return
            }
            // Detaches the old player's listeners and video surface so it no longer drives this
            // view.
            field?.let { player ->
                player.listeners.renderListeners.remove(shutterAction)
                player.listeners.videoSizeListeners.remove(videoSizeListener)
                if (player.isCommandAvailable(Player.Command.SET_VIDEO_SURFACE)) player.exoPlayer.clearVideoSurfaceView(
                    surfaceView
                )
            }
            field = value
            if (value != null && value.isCommandAvailable(Player.Command.GET_TRACKS)) {
                // The shutter is shown when tracks exist but no video track is selected, unless
                // content is kept on reset.
                if (!value.exoPlayer.currentTracks.isEmpty && !keepContentOnReset) {
                    if (!value.exoPlayer.currentTracks.isTypeSelected(C.TRACK_TYPE_VIDEO)) {
                        shutter.visibility = VISIBLE
                    }
                }
            }
            if (value != null) {
                if (value.isCommandAvailable(Player.Command.SET_VIDEO_SURFACE)) {
                    value.exoPlayer.setVideoSurfaceView(surfaceView)
                    // field already holds the new player here, so this is its current video size.
                    val videoSize = field?.exoPlayer?.videoSize ?: VideoSize.UNKNOWN
                    val videoRatio = if (videoSize.height == 0 || videoSize.width == 0) 0f else videoSize.width * videoSize.pixelWidthHeightRatio / videoSize.height
                    aspectRatioLayout.setAspectRatio(videoRatio)
                }
                value.listeners.renderListeners.add(shutterAction)
                value.listeners.videoSizeListeners.add(videoSizeListener)
            }
        }

    private val shutterAction: () -> Unit = {
        if (keepShutterOnRender) {
            aspectRatioLayout.bringToFront()
        } else {
            shutter.visibility = INVISIBLE
        }
    }

    private val surfaceView = SurfaceView(context).apply {
        setOnClickListener(::onSurfaceClicked)
        // The order matters: setOnClickListener makes the view clickable, so clickable is switched
        // off afterwards.
        isClickable = false
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER)
    }
    private val aspectRatioLayout: AspectRatioFrameLayout
    private val shutter: View


    private fun onSurfaceClicked(view: View) {
    }

    /** Sets the [AspectRatioFrameLayout.AspectRatioListener].  */
    fun setAspectRatioListener(listener: AspectRatioFrameLayout.AspectRatioListener?) {
        aspectRatioLayout.setAspectRatioListener(listener)
    }

    /**
     * Sets whether the currently displayed video frame is kept visible when the player is reset.
     *
     *  * If set to `false` (the default), the shutter is shown when the player has tracks but
     * none of them is a selected video track.
     *
     * @param keepContentOnReset Whether the currently displayed video frame is kept
     * visible when the player is reset.
     */
    fun setKeepContentOnPlayerReset(keepContentOnReset: Boolean) {
        // Only an actual change re-evaluates. Turning it off may show the shutter, but turning it
        // on never hides it.
        if (this.keepContentOnReset != keepContentOnReset) {
            this.keepContentOnReset = keepContentOnReset
            val currentPlayer = player
            if (currentPlayer != null && currentPlayer.isCommandAvailable(Player.Command.GET_TRACKS)) {
                if (!currentPlayer.exoPlayer.currentTracks.isEmpty && !keepContentOnReset) {
                    if (!currentPlayer.exoPlayer.currentTracks.isTypeSelected(C.TRACK_TYPE_VIDEO)) {
                        shutter.visibility = VISIBLE
                    }
                }
            }
        }
    }

    /**
     * Sets whether the shutter view is kept when a video frame is rendered. When enabled, the
     * content frame is brought to the front instead of hiding the shutter.
     *
     * @param keepShutterOnVideoRender Whether the shutter view is kept on video
     * frame rendering
     */
    fun setKeepShutterOnVideoRender(keepShutterOnVideoRender: Boolean) {
        keepShutterOnRender = keepShutterOnVideoRender
    }

    /**
     * Sets which resize mode is used to resize video content into the player's dimensions.
     *
     * @param scaleMode One of [ScaleMode].
     */
    fun setResizeMode(scaleMode: ScaleMode) {
        aspectRatioLayout.setResizeMode(scaleMode)
    }

    /**
     * Sets the background color of the shutter view.
     *
     * @param color Desired color
     */
    fun setShutterBackgroundColor(@ColorInt color: Int) {
        shutter.setBackgroundColor(color)
    }

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.player_view, this)
        // Focus goes to this view only if no descendant takes it.
        descendantFocusability = FOCUS_AFTER_DESCENDANTS
        isClickable = true

        // Content frame.
        aspectRatioLayout =
            findViewById<View>(R.id.billboard_player_content_frame) as AspectRatioFrameLayout
        aspectRatioLayout.setResizeMode(ScaleMode.FIT)
        // surfaceView is initialized above this block, and index 0 puts it beneath the frame's
        // other children.
        aspectRatioLayout.addView(surfaceView, 0)
        shutter = findViewById<View>(R.id.billboard_player_shutter)
    }
}
