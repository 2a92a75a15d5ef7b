/*
 * Queues URL callback reports in a persisted list and announces each addition on reportAdded. When
 * the stored count reaches the configured cap (1500 by default), the whole list is cleared first,
 * so afterwards it holds only the new report.
 */
package ir.tapsell.mediation.billboard

import com.squareup.moshi.JsonAdapter
import ir.tapsell.internal.PersistedList
import ir.tapsell.internal.TapsellConfig
import ir.tapsell.internal.TapsellStorage
import ir.tapsell.internal.log.Tlog
import ir.tapsell.internal.task.TaskScheduler
import ir.tapsell.mediation.billboard.ad.callback.UrlCallbackReport
import ir.tapsell.moshi.TapsellMoshi
import ir.tapsell.utils.common.rx.PublishRelay

class CallbackReportQueue(
        val taskScheduler: TaskScheduler,
        val networkServices: NetworkServices,
        val tapsellConfig: TapsellConfig,
        moshi: TapsellMoshi,
        storage: TapsellStorage) {

    /**
     * Built lazily on the first enqueue and used only to log each report as JSON.
     */
    private val adapter: Lazy<JsonAdapter<UrlCallbackReport>> =
            lazy { moshi.adapter(UrlCallbackReport::class.java) }

    val reports: PersistedList<UrlCallbackReport> =
            storage.createStoredList("billboard-callback-reports", UrlCallbackReport::class.java)

    val reportAdded = PublishRelay<Boolean>()

    fun enqueueReport(report: UrlCallbackReport) {
        if (reports.size >= tapsellConfig.getInteger("billboardMaxStoredCallbackReportsCount", 1500)) {
            Tlog.warn("Billboard", "Callback", "Too many callback reports are pending. The storage will be wiped out.")
            reports.clear()
        }
        Tlog.debug("Billboard", "Callback", "New callback report was provided", "Report" to adapter.value.toJson(report))
        reports.add(report)
        // Emits after the add, so listeners find the new report already in the list.
        reportAdded.accept(true)
    }

}
