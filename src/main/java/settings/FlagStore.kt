/*
 * Reads and writes a single boolean flag behind an interface.
 */
package settings

interface FlagStore {
    fun isFlagSet(): Boolean
    fun setFlagSet(value: Boolean)
}
