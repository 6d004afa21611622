/*
 * Runtime-retained marker annotation with no members.
 */
package cn.dranerex.school

@Retention(AnnotationRetention.RUNTIME)
annotation class NoArg
