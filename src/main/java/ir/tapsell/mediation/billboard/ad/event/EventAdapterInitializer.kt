package ir.tapsell.mediation.billboard.ad.event

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Types
import ir.tapsell.moshi.TapsellMoshi

/**
 * Builds the adapter for a list of events, as they are posted.
 */
internal class EventAdapterInitializer(private val moshi: TapsellMoshi) : () -> JsonAdapter<List<Event>> {
    override fun invoke(): JsonAdapter<List<Event>> =
        moshi.moshi.adapter(Types.newParameterizedType(List::class.java, Event::class.java))
}

/**
 * Builds the adapter for one event, as it is logged.
 */
internal class EventDataAdapterInitializer(private val moshi: TapsellMoshi) : () -> JsonAdapter<Event> {
    override fun invoke(): JsonAdapter<Event> = moshi.adapter(Event::class.java)
}
