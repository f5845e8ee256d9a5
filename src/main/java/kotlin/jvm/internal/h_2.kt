package kotlin.jvm.internal

/**
 * arity is the number of parameters this reference takes.
 */
interface h_2<out R> : m.c_2<R> {
    val arity: Int
}
