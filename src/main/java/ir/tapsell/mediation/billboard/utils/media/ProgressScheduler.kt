package ir.tapsell.mediation.billboard.utils.media

import androidx.media3.exoplayer.ExoPlayer
import ir.tapsell.internal.TapsellExecutor
import ir.tapsell.internal.uiExecutor
import ir.tapsell.utils.common.Time
import ir.tapsell.utils.common.now

/**
 * Each tick calls schedule again, so one schedule call keeps an id ticking at the same delay until
 * its player is released.
 */
class ProgressScheduler {

    private val executor = TapsellExecutor("progress-scheduler", 1)

    internal val scheduledTasks = mutableMapOf<String, ScheduledTask>()

    private val pausedTasks = mutableMapOf<String, PausedTask>()

    fun schedule(
        id: String,
        delay: Time,
        player: androidx.media3.common.Player,
        listeners: Player.Listeners
    ) {
        // Dropping any earlier task for this id first keeps at most one stored task per id.
        scheduledTasks.remove(id)?.runner?.let {
            executor.remove(it)
        }

        // The delayed job looks up the id only when it fires, so it runs whichever task is stored
        // then, on the UI executor.
        val runner = executor.schedule(delay) { uiExecutor(RunScheduledTask(this, id)) }
        scheduledTasks[id] = ScheduledTask(Runnable {
            tickProgress(player, listeners, id, delay)
        }, now(), delay, runner)

    }

    // Only reports a position once the player knows the media duration
    private fun getPlaybackPosition(player: androidx.media3.common.Player): Player.PlaybackPosition? {
        val currentPosition = player.currentPosition
        val duration = player.duration
        return if (duration > 0L) Player.PlaybackPosition(currentPosition, duration) else null
    }

    private fun tickProgress(
        player: androidx.media3.common.Player,
        listeners: Player.Listeners,
        id: String,
        delay: Time
    ) {
        // Listeners hear nothing while playback is paused, but the next tick below is still
        // scheduled.
        if (player.isPlaying) {
            getPlaybackPosition(player)?.let { pos ->
                listeners.progressListeners.forEach { it.invoke(pos) }
            }

            if (player.duration > 0L && player.currentPosition >= player.duration)
                listeners.completeListeners.forEach { it.invoke() }
        }

        // A released player is done: its ticks end and the scheduler lets go of it.
        if ((player as? ExoPlayer)?.isReleased == true) {
            scheduledTasks.remove(id)
            return
        }
        schedule(id, delay, player, listeners)
    }

    data class ScheduledTask(
        val todo: Runnable,
        val triggerTime: Time,
        val delay: Time,
        val runner: Runnable
    )

    data class PausedTask(
        val todo: Runnable,
        val remainedTime: Time
    )

}
