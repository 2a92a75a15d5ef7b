/*
 * Routes per-ad lifecycle events to callbacks registered under the ad's string id. Each event kind
 * has its own PublishRelay, and the init block subscribes one handler per relay; that handler
 * looks up the matching callback map and runs that id's callbacks in order. A destroy event runs
 * the ad's destroy callbacks, then drops the ad's entries from the other maps, so later events for
 * that id reach nothing. The show-init, impression, mute-toggle and progress relays get no handler
 * here.
 */
package ir.tapsell.mediation.billboard

import ir.tapsell.internal.log.Tlog
import ir.tapsell.utils.common.LifecycleState
import ir.tapsell.utils.common.rx.PublishRelay
import ir.tapsell.utils.common.rx.justDo

class AdStateNotifier {
    val showInitRelay = PublishRelay<String>()
    /**
     * triggerShow emits on showInitRelay; the ad-level resume callbacks listen on resumeRelay.
     */
    val resumeRelay = PublishRelay<String>()

    fun subscribeResume(todo: (String) -> Unit) {
        resumeRelay.justDo(todo = todo)
    }

    fun triggerShow(id: String) {
        Tlog.trace("Billboard", "Show", "Triggering ad show init")
        showInitRelay.accept(id)
    }

    val impressionRelay = PublishRelay<String>()

    val clickRelay = PublishRelay<ClickedAdInfo>()

    fun subscribeClick(todo: (ClickedAdInfo) -> Unit) {
        clickRelay.justDo(todo = todo)
    }

    val pauseRelay = PublishRelay<String>()

    fun subscribePause(todo: (String) -> Unit) {
        pauseRelay.justDo(todo = todo)
    }

    val destroyRelay = PublishRelay<String>()

    fun triggerDestroy(billboardAdId: String) {
        Tlog.trace("Billboard", "Show", "Triggering ad destroy")
        destroyRelay.accept(billboardAdId)
    }

    fun subscribeDestroy(todo: (String) -> Unit) {
        destroyRelay.justDo(todo = todo)
    }

    val rewardRelay = PublishRelay<String>()

    val closeRelay = PublishRelay<String>()

    fun subscribeClose(todo: (String) -> Unit) {
        closeRelay.justDo(todo = todo)
    }

    val muteToggleRelay = PublishRelay<String>()

    val failedRelay = PublishRelay<FailedAdInfo>()

    fun subscribeFailed(todo: (FailedAdInfo) -> Unit) {
        failedRelay.justDo(todo = todo)
    }

    fun subscribeReward(todo: (String) -> Unit) {
        rewardRelay.justDo(todo = todo)
    }

    val closureRelay = PublishRelay<String>()

    fun subscribeClosure(todo: (String) -> Unit) {
        closureRelay.justDo(todo = todo)
    }

    val progressRelay = PublishRelay<ProgressInfo>()

    /**
     * The callback maps below are initialized after this block, so these handlers must not be
     * called during construction; they read the maps only when invoked.
     */
    init {
        subscribeDestroy {
            // Removing before running detaches the list, so a repeated destroy with no new
            // registrations runs nothing.
            destroyCallbacks.remove(it)?.forEach { onDestroy -> onDestroy() }
            // The other maps lose this id without any of their callbacks being invoked.
            resumeCallbacks.remove(it)
            clickCallbacks.remove(it)
            pauseCallbacks.remove(it)
            rewardCallbacks.remove(it)
            closeCallbacks.remove(it)
            failCallbacks.remove(it)
            pagePauseCallbacks.remove(it)
            pageResumeCallbacks.remove(it)
            closureCallbacks.remove(it)
        }
        subscribeResume {
            resumeCallbacks[it]?.forEach { onResume -> onResume() }
        }
        // Click and failure payloads carry their own adId, which selects the list; an id with no
        // list is ignored.
        subscribeClick { clickInfo ->
            clickCallbacks[clickInfo.adId]?.forEach { onClick -> onClick(clickInfo) }
        }
        subscribePause {
            pauseCallbacks[it]?.forEach { onPause -> onPause() }
        }
        subscribeReward {
            rewardCallbacks[it]?.forEach { onReward -> onReward() }
        }
        subscribeClose { id ->
            closeCallbacks[id]?.forEach { onClose -> onClose() }
        }
        subscribeClosure { id -> closureCallbacks[id]?.forEach { onClosure -> onClosure() } }
        subscribeFailed { info ->
            failCallbacks[info.adId]?.forEach { onFail -> onFail(info) }
        }
    }

    /**
     * Lists keep registration order; the page pause and page resume lists are only cleared on
     * destroy and are never invoked by this class.
     */
    val resumeCallbacks = mutableMapOf<String, MutableList<(() -> Unit)>>()
    val clickCallbacks = mutableMapOf<String, MutableList<((ClickedAdInfo) -> Unit)>>()
    val pauseCallbacks = mutableMapOf<String, MutableList<(() -> Unit)>>()
    val destroyCallbacks = mutableMapOf<String, MutableList<(() -> Unit)>>()
    val rewardCallbacks = mutableMapOf<String, MutableList<(() -> Unit)>>()
    val closeCallbacks = mutableMapOf<String, MutableList<(() -> Unit)>>()
    val failCallbacks = mutableMapOf<String, MutableList<((FailedAdInfo) -> Unit)>>()
    val closureCallbacks = mutableMapOf<String, MutableList<(() -> Unit)>>()
    val pagePauseCallbacks = mutableMapOf<String, MutableList<(() -> Unit)>>()
    val pageResumeCallbacks = mutableMapOf<String, MutableList<(() -> Unit)>>()

    val impressionStates = mutableMapOf<String, LifecycleState>()
}
