/*
 * Stands in for a class reference by wrapping only a Java Class and a module name.
 */
package kotlin.jvm.internal

/**
 * A class reference used when Kotlin reflection is not available.
 */
class NoReflectionClassReference(private val jClass: Class<*>, private val moduleName: String) : ClassBackedContainer {
    /**
     * Hands back the wrapped Java class as the container's backing class.
     */
    override fun backingClass(): Class<*> {
        return jClass
    }

    /**
     * Equality and hashing use only jClass, so two references that differ only in moduleName are
     * equal.
     */
    override fun equals(other: Any?): Boolean {
        return other is NoReflectionClassReference && jClass == other.jClass
    }

    override fun hashCode(): Int {
        return jClass.hashCode()
    }

    /**
     * The text notes that reflection is unavailable, and moduleName does not appear in it.
     */
    override fun toString(): String {
        return "$jClass (Kotlin reflection is not available)"
    }
}
