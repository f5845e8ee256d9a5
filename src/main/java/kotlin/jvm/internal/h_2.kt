package kotlin.jvm.internal

/**
 * arity is the number of parameters this reference takes.
 */
interface h_2<out R> : kotlin.Function<R> {
    val arity: Int
}
