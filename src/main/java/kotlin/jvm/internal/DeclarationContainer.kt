package kotlin.jvm.internal

/**
 * Marks a container of declarations (ClassBackedContainer); it declares no members. The library's
 * kotlin.reflect.KDeclarationContainer would also ask for members, which NoReflectionClassReference
 * does not have.
 */
interface DeclarationContainer
