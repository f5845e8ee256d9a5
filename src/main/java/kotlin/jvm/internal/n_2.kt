package kotlin.jvm.internal

/**
 * A class reference used when Kotlin reflection is not available.
 */
class n_2(private val jClass: Class<*>, private val moduleName: String) : d {
    override fun a(): Class<*> {
        return jClass
    }

    /**
     * moduleName takes no part in equality, so two references with the same jClass are equal.
     */
    override fun equals(other: Any?): Boolean {
        return other is n_2 && jClass == other.jClass
    }

    /**
     * Matches equals by hashing only jClass.
     */
    override fun hashCode(): Int {
        return jClass.hashCode()
    }

    override fun toString(): String {
        return "$jClass (Kotlin reflection is not available)"
    }
}
