/*
 * Appends one element to an Appendable, using the transform when one is given, and otherwise
 * choosing the append overload that fits the element's type.
 */
@file:JvmMultifileClass
@file:JvmName("StringFunctions")

package kotlin.text

fun <T> Appendable.appendElement(element: T, transform: ((T) -> CharSequence)?) {
    when {
        transform != null -> append(transform(element))
        // This check also catches a null element, which goes to the CharSequence overload rather
        // than to toString.
        element is CharSequence? -> append(element)
        element is Char -> append(element)
        else -> append(element.toString())
    }
}
