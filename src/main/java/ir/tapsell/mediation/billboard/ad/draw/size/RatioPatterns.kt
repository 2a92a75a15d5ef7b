package ir.tapsell.mediation.billboard.ad.draw.size

/**
 * The dimension ratios ConstraintSet accepts: "16:9", "1.5", optionally led by "W," or "H,".
 */
object RatioPatterns {
    val pattern: Regex = Regex("^([WHwh],)?\\d+(\\.\\d+)?(:\\d+(\\.\\d+)?)?$")
}
