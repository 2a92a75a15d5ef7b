// Stand-in for the host mediation SDK: holders of shared instances and field injectors.
package ir.tapsell.utils.common.di

/** Holds one shared instance; implementers override [instance] with a backing field. */
interface Provider<T> {
    var instance: T?
        get() = null
        set(value) {}
}

/** Fills the fields of [instance]. */
interface FieldsInjector<T> {
    fun inject(instance: T)
}
