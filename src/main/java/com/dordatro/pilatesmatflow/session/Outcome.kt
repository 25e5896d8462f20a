/*
 * Declares an enum with exactly two constants for recording a result.
 */
package com.dordatro.pilatesmatflow.session

enum class Outcome { COMPLETED, SKIPPED }
