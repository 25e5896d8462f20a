package com.dordatro.pilatesmatflow.session

/** Progress of a single exercise within a session. */
enum class Step { INSTRUCTING, COUNTING, DONE }
