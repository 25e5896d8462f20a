/*
 * Ways a phase announces its reps; Phase defaults to NUMBER.
 */
package com.dordatro.pilatesmatflow.data

enum class RepAnnounce { NUMBER, HUNDRED, NONE }
