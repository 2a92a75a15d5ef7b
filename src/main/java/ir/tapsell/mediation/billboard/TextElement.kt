/*
 * Renders a text element as a Button that createView styles from the constructor fields and stores
 * in button. Text containing "%s" is a countdown template. setUp leaves such text unset, and
 * onPlayerProgress fills it with the seconds left in playback. Any other text is written once in
 * setUp. showAndNotify calls onAppeared and then animates the button, while the other lifecycle
 * hooks do nothing.
 */
package ir.tapsell.mediation.billboard

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintSet
import ir.tapsell.internal.log.Tlog
import ir.tapsell.mediation.billboard.ad.draw.animation.Animation
import ir.tapsell.mediation.billboard.ad.draw.animation.animate
import ir.tapsell.mediation.billboard.ad.draw.position.Position
import ir.tapsell.mediation.billboard.ad.draw.shape.Shape
import ir.tapsell.mediation.billboard.ad.draw.size.DimensionSize
import ir.tapsell.mediation.billboard.ad.draw.size.Size
import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerTime
import ir.tapsell.mediation.billboard.ad.draw.visibility.Visibility
import ir.tapsell.mediation.billboard.ad.element.OnClick
import ir.tapsell.mediation.billboard.utils.media.Player
import java.util.Locale

class TextElement(
  adId: String,
  size: Size,
  position: Position,
  visibility: Visibility,
  tag: String,
  appearTime: TriggerTime,
  time: TriggerTime?,
  mandatory: Boolean,
  onClick: OnClick,
  appearAnimations: List<Animation>,
  val text: String,
  val textColor: Int,
  val textFontName: String,
  val textSize: DimensionSize?,
  val textAlignment: HorizontalAlignment,
  val maxLines: Int,
  val backgroundColor: Int,
  val compactPadding: Boolean,
  val ellipsize: TruncateMode?,
  val outlineShape: Shape?,
) : BillboardElement(ElementType.Button, tag, adId, size, position, visibility, appearTime, time, mandatory, onClick, appearAnimations) {

    /**
     * Assigned at the end of createView; showAndNotify and onPlayerProgress act on it and do
     * nothing once it is null.
     */
    var button: Button? = null

    override fun setUp(context: Context) {
        // Countdown text stays blank until the first progress callback fills it.
        if (hasCountdownPlaceholder(text)) return

        (view as? TextView)?.text = text
    }

    /**
     * Only a DimensionSize.Exact text size is applied, in sp via setTextSize(Float); other sizes
     * keep the button default.
     */
    override fun createView(context: Context): View {
        return Button(context).apply {
            setTextColor(this@TextElement.textColor)
            setBackgroundColor(this@TextElement.backgroundColor)
            // Any failure to load fonts/<name>.ttf is logged and replaced by the bundled
            // vazir_regular font; a failure loading that fallback is not caught.
            typeface = try {
                Typeface.createFromAsset(context.assets, "fonts/${textFontName}.ttf")
            } catch (e: Exception) {
                Tlog.error("Billboard", "Utils", "Could not find a font asset with the provided name", "Name" to textFontName)
                Typeface.createFromAsset(context.assets, "fonts/vazir_regular.ttf")
            }
            gravity = this@TextElement.textAlignment.toGravity
            maxLines = this@TextElement.maxLines
            // Adds 1 px to each line and then scales the line height to 0.75, so lines sit closer
            // than normal.
            setLineSpacing(1f, 0.75f)

            this@TextElement.ellipsize?.let { this.ellipsize = it.getTruncateAt() }
            // Clears the Button's default minimum sizes and padding on both the TextView and View
            // levels so it can shrink to its text.
            if (compactPadding) {
                includeFontPadding = false
                minWidth = 0
                minHeight = 0
                minimumWidth = 0
                minimumHeight = 0
                setPadding(0, 0, 0, 0)
            }
            (this@TextElement.textSize as? DimensionSize.Exact)?.amount?.let { setTextSize(it.toFloat()) }
            outlineShape?.let { outline ->
                outlineProvider = ShapeOutlineProvider(this, outline)
                clipToOutline = true
            }
        }.apply { button = this }
    }

    override fun applyConstraints(context: Context, constraintSet: ConstraintSet) {

    }

    override fun showAndNotify(context: Context, onAppeared: () -> Unit) {
        onAppeared()
        button?.animate(animations)
    }

    override fun stop() {
    }

    override fun pause() {

    }

    override fun resume() {

    }

    override fun toggleMute() {

    }

    override fun onPlayerProgress(position: Player.PlaybackPosition) {
        if (!hasCountdownPlaceholder(text)) return
        // Remaining milliseconds are truncated to seconds, e.g. duration 30000 and position 12500
        // give 17500 / 1000 = 17; a position at or past the end gives 0.
        val remainedSeconds = if (position.duration > position.position)
                (position.duration - position.position) / 1_000
            else
                0L
        // Formatting under the fa locale makes the digits follow that locale.
        val remainedTime = String.format(Locale("fa"), "%d", remainedSeconds)
        // Every "%s" is replaced from the unchanged template, so each update starts fresh rather
        // than editing the previous number.
        button?.text = text.replace("%s", remainedTime, false)
    }

    override fun release() {
        button = null
    }

    companion object {
        /**
         * Null text counts as having no placeholder.
         */
        private fun hasCountdownPlaceholder(s: String?) = s != null && "%s" in s
    }
}
