package singleton

/**
 * One instance per class, made on the first getInstance(arg) from that argument; later arguments
 * are ignored. Companion objects extend it: `companion object : SingletonHolder<T, A>({ T(it!!) })`.
 */
open class SingletonHolder<out T, in A>(private val creator: (A?) -> T) {

    @Volatile
    private var instance: T? = null

    fun getInstance(arg: A?): T {
        instance?.let { return it }
        return synchronized(this) {
            instance ?: creator(arg).also { instance = it }
        }
    }
}
