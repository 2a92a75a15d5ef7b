// Stand-in for the host mediation SDK: lists kept in SharedPreferences as JSON.
package ir.tapsell.internal

import android.content.Context
import android.content.SharedPreferences
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Types
import ir.tapsell.internal.log.Tlog
import ir.tapsell.moshi.TapsellMoshi

class TapsellStorage(context: Context, private val moshi: TapsellMoshi) {
    private val preferences: SharedPreferences =
        context.getSharedPreferences("host_sdk_storage", Context.MODE_PRIVATE)

    /**
     * A list stored under [key]. It is read on first use and written back after every change,
     * through the Moshi as it is at that time (so adapters added by enhance apply).
     */
    fun <T> createStoredList(key: String, type: Class<T>): PersistedList<T> =
        PersistedList(preferences, key) {
            moshi.moshi.adapter<List<T>>(Types.newParameterizedType(List::class.java, type))
        }
}

/** A MutableList that persists every change. All operations hold one lock; iteration runs over a snapshot. */
class PersistedList<T> internal constructor(
    private val preferences: SharedPreferences,
    private val key: String,
    private val adapter: () -> JsonAdapter<List<T>>
) : AbstractMutableList<T>() {
    private var loaded: MutableList<T>? = null

    private fun items(): MutableList<T> = loaded ?: read().also { loaded = it }

    private fun read(): MutableList<T> {
        val json = preferences.getString(key, null) ?: return ArrayList()
        return try {
            ArrayList(adapter().fromJson(json).orEmpty())
        } catch (e: Exception) {
            Tlog.error("Storage", "Unable to read stored list $key", e)
            ArrayList()
        }
    }

    private fun <R> change(block: MutableList<T>.() -> R): R = synchronized(this) {
        items().block().also { preferences.edit().putString(key, adapter().toJson(items())).apply() }
    }

    override val size: Int get() = synchronized(this) { items().size }
    override fun get(index: Int): T = synchronized(this) { items()[index] }
    override fun contains(element: T): Boolean = synchronized(this) { items().contains(element) }
    override fun indexOf(element: T): Int = synchronized(this) { items().indexOf(element) }
    override fun iterator(): MutableIterator<T> {
        val snapshot = synchronized(this) { items().toList() }.iterator()
        return object : MutableIterator<T> {
            private var last: T? = null
            override fun hasNext() = snapshot.hasNext()
            override fun next(): T = snapshot.next().also { last = it }
            override fun remove() {
                @Suppress("UNCHECKED_CAST")
                this@PersistedList.remove(last as T)
            }
        }
    }

    override fun set(index: Int, element: T): T = change { set(index, element) }
    override fun add(index: Int, element: T) = change { add(index, element) }
    override fun add(element: T): Boolean = change { add(element) }
    override fun addAll(elements: Collection<T>): Boolean = change { addAll(elements) }
    override fun removeAt(index: Int): T = change { removeAt(index) }
    override fun remove(element: T): Boolean = change { remove(element) }
    override fun removeAll(elements: Collection<T>): Boolean = change { removeAll(elements) }
    override fun retainAll(elements: Collection<T>): Boolean = change { retainAll(elements) }
    override fun clear() = change { clear() }
}
