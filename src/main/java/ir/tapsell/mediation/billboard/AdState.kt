/*
 * Ad lifecycle states; AdBinder starts at INITIATED, and a successful draw sets ACTIVE.
 */
package ir.tapsell.mediation.billboard

enum class AdState {
    INITIATED, ACTIVE, PAUSED, TERMINATED
}
