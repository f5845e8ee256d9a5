package kotlin.jvm.internal

/**
 * Gives access to the backing Java class through backingClass().
 */
interface ClassBackedContainer : DeclarationContainer {
    fun backingClass(): Class<*>
}
