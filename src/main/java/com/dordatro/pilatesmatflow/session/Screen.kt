/*
 * Declares an enum with four constants, one for each named screen.
 */
package com.dordatro.pilatesmatflow.session

enum class Screen { HOME, SESSION, COMPLETE, ABOUT }
