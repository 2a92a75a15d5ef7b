package ir.tapsell.mediation.billboard

import ir.tapsell.internal.log.Tlog
import ir.tapsell.utils.common.LifecycleState
import ir.tapsell.utils.common.rx.PublishRelay
import ir.tapsell.utils.common.rx.justDo

/**
 * Per-ad callback registry. Each relay event is fanned out to the callbacks stored under that
 * event's ad id.
 */
class AdStateNotifier {
    val showInitRelay = PublishRelay<String>()
    /**
     * triggerShow emits on showInitRelay, while show callbacks listen only on showInitEvents.
     */
    val showInitEvents = PublishRelay<String>()

    fun subscribeShowInit(todo: (String) -> Unit) {
        showInitEvents.justDo(todo = todo)
    }

    fun triggerShow(id: String) {
        Tlog.trace("Billboard", "Show", "Triggering ad show init")
        showInitRelay.accept(id)
    }

    val adLoadedRelay = PublishRelay<String>()

    val clickRelay = PublishRelay<ClickedAdInfo>()

    fun subscribeClick(todo: (ClickedAdInfo) -> Unit) {
        clickRelay.justDo(todo = todo)
    }

    val completeRelay = PublishRelay<String>()

    fun subscribeComplete(todo: (String) -> Unit) {
        completeRelay.justDo(todo = todo)
    }

    val destroyRelay = PublishRelay<String>()

    fun triggerDestroy(billboardAdId: String) {
        Tlog.trace("Billboard", "Show", "Triggering ad destroy")
        destroyRelay.accept(billboardAdId)
    }

    fun subscribeDestroy(todo: (String) -> Unit) {
        destroyRelay.justDo(todo = todo)
    }

    val impressionRelay = PublishRelay<String>()

    val closeRelay = PublishRelay<String>()

    fun subscribeClose(todo: (String) -> Unit) {
        closeRelay.justDo(todo = todo)
    }

    val errorRelay = PublishRelay<String>()

    val failedRelay = PublishRelay<FailedAdInfo>()

    fun subscribeFailed(todo: (FailedAdInfo) -> Unit) {
        failedRelay.justDo(todo = todo)
    }

    fun subscribeImpression(todo: (String) -> Unit) {
        impressionRelay.justDo(todo = todo)
    }

    val expireRelay = PublishRelay<String>()

    fun subscribeExpire(todo: (String) -> Unit) {
        expireRelay.justDo(todo = todo)
    }

    val stateRelay = PublishRelay<ProgressInfo>()

    /**
     * These lambdas read the maps declared below only when an event arrives, after construction,
     * so the maps exist by then.
     */
    init {
        subscribeDestroy {
            // Destroy callbacks run first. Every other map entry for the id is then removed, so
            // later events for that id reach nothing.
            destroyCallbacks.remove(it)?.forEach { onShow -> onShow() }
            showCallbacks.remove(it)
            clickCallbacks.remove(it)
            completeCallbacks.remove(it)
            impressionCallbacks.remove(it)
            closeCallbacks.remove(it)
            failCallbacks.remove(it)
            stateCallbacks.remove(it)
            visibilityCallbacks.remove(it)
            expireCallbacks.remove(it)
        }
        subscribeShowInit {
            // Callbacks stay registered after firing. Repeated events for one id run them again.
            showCallbacks[it]?.forEach { onShow -> onShow() }
        }
        subscribeClick { clickInfo ->
            clickCallbacks[clickInfo.adId]?.forEach { onClick -> onClick(clickInfo) }
        }
        subscribeComplete {
            completeCallbacks[it]?.forEach { onComplete -> onComplete() }
        }
        subscribeImpression {
            impressionCallbacks[it]?.forEach { onImpression -> onImpression() }
        }
        subscribeClose { id ->
            closeCallbacks[id]?.forEach { onClose -> onClose() }
        }
        subscribeExpire { id -> expireCallbacks[id]?.forEach { onExpire -> onExpire() } }
        subscribeFailed { info ->
            failCallbacks[info.adId]?.forEach { onFail -> onFail(info) }
        }
    }

    val showCallbacks = mutableMapOf<String, MutableList<(() -> Unit)>>()
    val clickCallbacks = mutableMapOf<String, MutableList<((ClickedAdInfo) -> Unit)>>()
    val completeCallbacks = mutableMapOf<String, MutableList<(() -> Unit)>>()
    val destroyCallbacks = mutableMapOf<String, MutableList<(() -> Unit)>>()
    val impressionCallbacks = mutableMapOf<String, MutableList<(() -> Unit)>>()
    val closeCallbacks = mutableMapOf<String, MutableList<(() -> Unit)>>()
    val failCallbacks = mutableMapOf<String, MutableList<((FailedAdInfo) -> Unit)>>()
    val expireCallbacks = mutableMapOf<String, MutableList<(() -> Unit)>>()
    val stateCallbacks = mutableMapOf<String, MutableList<(() -> Unit)>>()
    val visibilityCallbacks = mutableMapOf<String, MutableList<(() -> Unit)>>()

    val pendingCallbacks = mutableMapOf<String, LifecycleState>()
}
