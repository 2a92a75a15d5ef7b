package ir.tapsell.mediation.billboard

import com.squareup.moshi.JsonAdapter
import ir.tapsell.moshi.TapsellMoshi

/**
 * Turns values into script function parameters: strings pass through, anything else becomes JSON
 * with nulls written out.
 */
class ObjectAdapterHolder(tapsellMoshi: TapsellMoshi) {
    val objectAdapter: JsonAdapter<Any> = NullSerializingAdapter(tapsellMoshi).adapter

    fun toJsParameter(parameter: Any): CharSequence = JsonParamSerializer(this)(parameter)
}
