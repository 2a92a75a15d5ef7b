// Stand-in for the host mediation SDK: how a shown ad ended (only the constant the adapter uses).
package ir.tapsell.mediation.ad.show

enum class AdShowCompletionState { UNKNOWN }
