/*
 * Holds fixed text constants for the app's name, maker contact details and description texts.
 * Being const vals in an object, they are inlined wherever they are read.
 */
package com.dordatro.pilatesmatflow.ui

/**
 * App name, maker details and description texts.
 */
object AppInfo {
    const val APP_NAME = "PilatesMatFlow"
    const val COMPANY = "Northwind Studio"
    const val DOMAIN = "northwind.example"
    const val EMAIL = "support@northwind.example"
    const val DEVELOPER = "Alex Sample"
    const val TIP_JAR = "https://tips.northwind.example"

    /**
     * These counts are a hand-written literal, so they must be edited by hand if the routine
     * changes; the gap (19 minus 13) is the six exercises that PURPOSE says Beginner leaves out.
     */
    const val LEVELS = "Beginner (13 exercises) and Intermediate (19 exercises)"

    const val PURPOSE =
        "A spoken coach for the classical Pilates mat routine, in Beginner and " +
            "Intermediate modes. Beginner mode keeps the same flow, leaves out six of the " +
            "more demanding exercises, and speaks easier options for each move. It talks you " +
            "through how to set up each exercise, counts your reps and breath out loud, and " +
            "moves on when you're ready, so you can keep your eyes off the screen and your " +
            "focus on your form. Turn on Auto-Advance for a hands-free flow from one exercise " +
            "to the next."

}
