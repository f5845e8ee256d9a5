@file:JvmMultifileClass
@file:JvmName("StringFunctions")

package kotlin.text

/**
 * Creates a string from all the characters in this array.
 */
public fun CharArray.concatToString(): String {
    return String(this)
}

/**
 * Returns `true` if this string starts with the specified [prefix] string.
 *
 * @param ignoreCase `true` to ignore character case when comparing strings. By default `false`.
 */
public fun String.startsWith(prefix: String, ignoreCase: Boolean = false): Boolean {
    if (!ignoreCase)
        // Case-sensitive matching delegates to java.lang.String.startsWith.
        return (this as java.lang.String).startsWith(prefix)
    else
        return regionMatches(0, prefix, 0, prefix.length, ignoreCase = true)
}

/**
 * Returns `true` if the specified range in this string is equal to the specified range in the [other] string.
 *
 * @param thisOffset the start offset in this string of the range to compare.
 * @param other the string to compare against.
 * @param otherOffset the start offset in the [other] string of the range to compare.
 * @param length the length of the ranges to compare.
 * @param ignoreCase `true` to ignore character case when comparing strings. By default `false`.
 */
@JvmName("regionMatches")
public fun String.regionMatches(
    thisOffset: Int,
    other: String,
    otherOffset: Int,
    length: Int,
    ignoreCase: Boolean = false
): Boolean {
    // Java regionMatches returns false when either range runs past its string. A prefix longer
    // than this string therefore never matches.
    if (!ignoreCase)
        return (this as java.lang.String).regionMatches(thisOffset, other, otherOffset, length)
    else
        return (this as java.lang.String).regionMatches(ignoreCase, thisOffset, other, otherOffset, length)
}
