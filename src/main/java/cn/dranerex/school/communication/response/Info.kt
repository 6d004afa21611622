/*
 * Carries a course's identifiers and its exercise counts, all kept as strings.
 */
package cn.dranerex.school.communication.response

data class Info(val alreadyExerciseCount: String,
           val courseCode: String,
           val courseId: String,
           val courseName: String,
           val exerciseCount: String)
