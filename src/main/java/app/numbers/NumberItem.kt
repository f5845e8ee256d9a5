/*
 * Pairs an integer with a mutable selection flag that NumberItemViewHolder reads when choosing its
 * styling.
 */
package app.numbers

class NumberItem(val value: Int, var isSelected: Boolean = false)
