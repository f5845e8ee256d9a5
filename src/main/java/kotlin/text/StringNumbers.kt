/*
 * Parses signed integers in a given radix without throwing, and returns null for empty input, a
 * lone sign, a non-digit or overflow. Digits are accumulated as a negative number, so the most
 * negative value fits, and the sign is applied at the end. A precomputed bound lets most digits
 * skip a division; the exact bound limit / radix is computed only once the running value crosses
 * it.
 */
@file:JvmMultifileClass
@file:JvmName("StringFunctions")

package kotlin.text

/**
 * Parses the string as decimal.
 */
fun String.toIntOrNull(): Int? = toIntOrNull(10)

fun String.toIntOrNull(radix: Int): Int? {
    checkRadix(radix)

    val length = this.length
    if (length == 0)
        return null

    // A positive result may reach only -limit, which is Int.MAX_VALUE. A leading minus lowers the
    // limit to Int.MIN_VALUE.
    var limit = -2147483647
    val start: Int
    val isNegative: Boolean
    val firstChar = this[0]
    // The sign characters sort below '0', so only strings that start with such a character are
    // checked for a sign.
    if (firstChar < '0') {           // Possible leading "+" or "-"
        if (length == 1)
            return null

        when (firstChar) {
            '-' -> {
                isNegative = true
                limit = Int.MIN_VALUE
            }
            '+' -> isNegative = false
            else ->
                return null
        }
        start = 1
    } else {
        start = 0
        isNegative = false
    }

    val limitForMaxRadix = -59652323

    // limitBeforeMul starts at the precomputed bound and also acts as a marker that the exact
    // bound has not been computed yet.
    var limitBeforeMul = limitForMaxRadix
    var result = 0
    var index = start
    while (index < length) {
        val digit = digitOf(this[index], radix)
        if (digit < 0) return null
        if (result < limitBeforeMul) {
            // The exact bound was already in force and the running value is still below it, so
            // multiplying would overflow.
            if (limitBeforeMul != limitForMaxRadix) return null

            limitBeforeMul = limit / radix
            if (result < limitBeforeMul) return null
        }

        result *= radix
        // The check runs before subtracting the digit. For "2147483648", result is -2147483640 and
        // limit + 8 is -2147483639, so the parse returns null. With a leading minus the limit is
        // Int.MIN_VALUE, and the parse yields -2147483648.
        if (result < limit + digit) return null

        index++
        result -= digit
    }
    // For example, "-12" builds -1 and then -12, and returns it unchanged; "+7" builds -7 and
    // negates it to 7.
    return if (isNegative) result else -result
}

fun String.toLongOrNull(): Long? = toLongOrNull(10)

/**
 * Follows the same steps as toIntOrNull(radix), with Long limits and a Long accumulator.
 */
fun String.toLongOrNull(radix: Int): Long? {
    checkRadix(radix)

    val length = this.length
    if (length == 0)
        return null

    var limit = -9223372036854775807L
    val start: Int
    val isNegative: Boolean
    val firstChar = this[0]
    if (firstChar < '0') {           // Possible leading "+" or "-"
        if (length == 1)
            return null
        when (firstChar) {
            '-' -> {
                isNegative = true
                limit = Long.MIN_VALUE
            }
            '+' -> isNegative = false
            else ->
                return null
        }
        start = 1
    } else {
        start = 0
        isNegative = false
    }

    val limitForMaxRadix = -256204778801521550L

    var limitBeforeMul = limitForMaxRadix
    var result = 0L
    var index = start
    while (index < length) {
        val digit = digitOf(this[index], radix)
        if (digit < 0) return null
        if (result < limitBeforeMul) {
            if (limitBeforeMul != limitForMaxRadix) return null

            // This computes the exact bound once; if the value crosses it again, the check above
            // returns null.
            limitBeforeMul = limit / radix
            if (result < limitBeforeMul) return null
        }

        result *= radix
        if (result < limit + digit) return null

        index++
        result -= digit
    }
    return if (isNegative) result else -result
}
