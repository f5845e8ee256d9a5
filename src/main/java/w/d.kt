package w

/**
 * Marks a container of declarations (kotlin.jvm.internal.d); it declares no members.
 */
interface d
