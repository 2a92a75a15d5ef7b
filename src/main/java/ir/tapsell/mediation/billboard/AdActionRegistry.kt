/*
 * Maps a string key to a pending no-argument action.
 */
package ir.tapsell.mediation.billboard

class AdActionRegistry(val adStateNotifier: AdStateNotifier) {
    val actions:MutableMap<String,()->Unit> = mutableMapOf()
}
