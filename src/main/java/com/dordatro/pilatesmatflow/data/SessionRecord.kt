/*
 * One saved session in history, with pace and level kept as plain strings.
 */
package com.dordatro.pilatesmatflow.data

data class SessionRecord(
    val finishedAtMillis: Long,
    val durationSeconds: Int,
    val completed: Int,
    val skipped: Int,
    val total: Int,
    val pace: String,
    val level: String = "Intermediate",
)
