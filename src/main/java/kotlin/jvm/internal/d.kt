package kotlin.jvm.internal

/**
 * Gives access to the backing Java class through a().
 */
interface d : w.d {
    fun a(): Class<*>
}
