/*
 * Declares a Kotlin function type that reports how many parameters it takes.
 */
package kotlin.jvm.internal

interface FunctionWithArity<out R> : kotlin.Function<R> {
    val arity: Int
}
