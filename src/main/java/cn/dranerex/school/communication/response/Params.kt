/*
 * Declares the empty Params class, which has no members or constructor parameters.
 */
package cn.dranerex.school.communication.response

class Params
