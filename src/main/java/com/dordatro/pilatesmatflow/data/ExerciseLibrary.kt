/*
 * Keeps the fixed catalogue of mat exercises in memory and hands out the subset for a chosen
 * practice level. Each Exercise carries spoken setup lines, an optional beginner note, and one or
 * more Phase entries. A Phase gives a repeat count, the callouts for one rep and the seconds per
 * count. The single list is built once; forLevel is the only query. It returns either that list
 * itself or a filtered copy without the exercises marked intermediateOnly, and list order is kept
 * in both cases.
 */
package com.dordatro.pilatesmatflow.data

/**
 * As a Kotlin object, this is created on first access and then shared. Every caller therefore
 * reads the same list and the same Exercise instances in the same order.
 */
object ExerciseLibrary {

    /**
     * Holds 19 entries, 6 of them flagged intermediateOnly (stableIds 9, 12, 13, 17, 18, 25),
     * which leaves 13. These counts are also written as text in Level's blurbs, so editing this
     * list means checking those strings. Each unflagged entry has a beginnerNote and each flagged
     * one has none. stableIds rise with list order but skip values (4, 15, 19 to 23, 26 to 35), so
     * they cannot be used as list positions. Repeat counts can cover more than one side. The
     * Double Leg Kick uses repeat 6 for "3 each side", and The Saw puts both sides into one rep's
     * callouts with repeat 4.
     */
    val intermediateMat: List<Exercise> = listOf(

        Exercise(
            stableId = 1,
            name = "The Hundred",
            subtitle = "100 pumps · 10 breaths",
            setup = listOf(
                "Lie on your back and draw your knees into your chest.",
                "Curl your head, neck and shoulders up, eyes looking toward your belly.",
                "Extend your legs to a long diagonal, as low as you can keep your back anchored to the mat.",
                "Reach your arms long by your sides, just above the mat.",
                "Pump your arms up and down with energy, breathing in for five pumps and out for five."
            ),
            phases = listOf(
                Phase(
                    repeat = 10,
                    callouts = listOf("In", "2", "3", "4", "5", "Out", "2", "3", "4", "5"),
                    secondsPerCount = 1.0,
                    repAnnounce = RepAnnounce.HUNDRED
                )
            ),
            beginnerNote = "Beginner option: keep your knees bent in tabletop, or rest your head down if your neck tires."
        ),

        Exercise(
            stableId = 2,
            name = "The Roll Up / Reverse Roll Up",
            subtitle = "5 reps",
            setup = listOf(
                "Lie flat with your legs long and together, feet flexed, arms reaching overhead.",
                "Inhale, bring your arms up toward the ceiling and nod your chin.",
                "Exhale, peel your spine off the mat one vertebra at a time and reach forward over your legs.",
                "Inhale, then exhale and roll back down slowly, articulating through every vertebra.",
                "Keep your legs heavy and your abdominals scooped the whole time."
            ),
            phases = listOf(
                Phase(
                    repeat = 5,
                    callouts = listOf("Arms up, nod", "Roll up", "Reach forward", "Roll back down", "Arms overhead"),
                    secondsPerCount = 2.0
                )
            ),
            beginnerNote = "Beginner option: bend your knees a little and hold the backs of your thighs to help you roll up and down."
        ),

        Exercise(
            stableId = 3,
            name = "The Single Leg Circles",
            subtitle = "5 each way · each leg",
            setup = listOf(
                "Lie on your back with your left leg long on the mat and your right leg reaching to the ceiling.",
                "Arms long by your sides, pressing into the mat. Keep both hips heavy and still.",
                "Circle the raised leg across your body, down, around, and back up to the top.",
                "Keep the circle about the size of your mat, with control, not momentum."
            ),
            phases = listOf(
                Phase("Right leg. Circle across your body.", 5, listOf("Across", "Down", "Around and up"), secondsPerCount = 1.2),
                Phase("Reverse the circle.", 5, listOf("Out", "Down", "Around and up"), secondsPerCount = 1.2),
                Phase("Switch legs. Left leg to the ceiling. Circle across your body.", 5, listOf("Across", "Down", "Around and up"), secondsPerCount = 1.2),
                Phase("Reverse the circle.", 5, listOf("Out", "Down", "Around and up"), secondsPerCount = 1.2)
            ),
            beginnerNote = "Beginner option: bend the bottom knee with your foot flat, and keep the circles small."
        ),

        Exercise(
            stableId = 5,
            name = "Rolling Like a Ball",
            subtitle = "8 reps",
            setup = listOf(
                "Sit at the front of your mat and hug your shins, knees apart, heels together.",
                "Lift your feet and balance just behind your sit bones, head tucked toward your knees.",
                "Inhale and roll back to your shoulder blades, never onto your neck.",
                "Exhale and roll back up to balance without letting your feet touch the mat.",
                "Keep the ball shape exactly the same the whole time."
            ),
            phases = listOf(
                Phase(repeat = 8, callouts = listOf("Roll back", "Roll up, balance"), secondsPerCount = 1.5)
            ),
            beginnerNote = "Beginner option: hold behind your thighs instead of your shins, and roll only as far as your shoulder blades."
        ),

        Exercise(
            stableId = 6,
            name = "The Single Leg Stretch",
            subtitle = "10 reps",
            setup = listOf(
                "Lie on your back, head and shoulders curled up.",
                "Draw your right knee in; place your right hand on the ankle and left hand on the knee.",
                "Extend your left leg long on a diagonal.",
                "Switch legs and switch hands with each count, keeping your torso perfectly still.",
                "Breathe in for two switches, out for two."
            ),
            phases = listOf(
                Phase(repeat = 10, callouts = listOf("Switch", "Switch"), secondsPerCount = 1.0)
            ),
            beginnerNote = "Beginner option: keep your head down on the mat and the extended leg higher."
        ),

        Exercise(
            stableId = 7,
            name = "The Double Leg Stretch",
            subtitle = "8 reps",
            setup = listOf(
                "Lie on your back, curl your head up, and hug both knees into your chest.",
                "Inhale, reach your arms overhead and your legs out long on a diagonal at the same time.",
                "Keep your upper body lifted as you stretch.",
                "Exhale, circle your arms around and hug your knees back in."
            ),
            phases = listOf(
                Phase(repeat = 8, callouts = listOf("Reach and stretch", "Circle the arms", "Hug in"), secondsPerCount = 1.3)
            ),
            beginnerNote = "Beginner option: reach your legs up toward the ceiling instead of low, and keep the arm circle small."
        ),

        Exercise(
            stableId = 8,
            name = "The Single Straight Leg Stretch",
            subtitle = "10 reps",
            setup = listOf(
                "Stay curled up. Extend both legs straight toward the ceiling.",
                "Hold your right leg at the calf or ankle and lower the left leg toward the mat.",
                "Scissor the legs, pulsing twice toward you on each leg.",
                "Keep your back anchored and your shoulders soft."
            ),
            phases = listOf(
                Phase(repeat = 10, callouts = listOf("Pulse pulse", "Switch, pulse pulse"), secondsPerCount = 1.0)
            ),
            beginnerNote = "Beginner option: bend the lower knee slightly, and hold the top leg at the thigh."
        ),

        Exercise(
            stableId = 9,
            name = "The Double Straight Leg Stretch",
            subtitle = "8 reps",
            setup = listOf(
                "Stay curled up, hands stacked behind your head, elbows wide.",
                "Legs straight up to the ceiling, heels together in a small Pilates V.",
                "Inhale and lower the legs only as far as your back stays flat on the mat.",
                "Exhale and draw the legs back up with your deep abdominals."
            ),
            phases = listOf(
                Phase(repeat = 8, callouts = listOf("Lower", "Lift"), secondsPerCount = 1.8)
            ),
            intermediateOnly = true
        ),

        Exercise(
            stableId = 10,
            name = "The Crisscross",
            subtitle = "10 reps",
            setup = listOf(
                "Stay curled up, hands behind your head, elbows wide.",
                "Bend your right knee in and extend your left leg.",
                "Rotate from your ribs to bring your left shoulder toward your right knee. Hold the twist.",
                "Switch legs and rotate the other way. Keep your elbows open and your hips still."
            ),
            phases = listOf(
                Phase(repeat = 10, callouts = listOf("Twist right", "Twist left"), secondsPerCount = 1.5)
            ),
            beginnerNote = "Beginner option: keep your feet down with knees bent, and simply twist your upper body side to side."
        ),

        Exercise(
            stableId = 11,
            name = "The Spine Stretch Forward",
            subtitle = "5 reps",
            setup = listOf(
                "Sit tall with your legs a little wider than your hips, feet flexed.",
                "Arms reach forward at shoulder height.",
                "Exhale, nod your chin and round forward, peeling the spine like a C curve over a beach ball.",
                "Inhale, roll back up one vertebra at a time to sit tall again."
            ),
            phases = listOf(
                Phase(repeat = 5, callouts = listOf("Sit tall", "Round forward", "Stretch", "Roll back up"), secondsPerCount = 1.6)
            ),
            beginnerNote = "Beginner option: sit on a folded towel and bend your knees if your hamstrings are tight."
        ),

        Exercise(
            stableId = 12,
            name = "The Open Leg Rocker",
            subtitle = "6 reps",
            setup = listOf(
                "Sit and balance behind your sit bones, holding your ankles.",
                "Extend both legs into a wide V, balancing with a lifted chest.",
                "Inhale and rock back to your shoulder blades, keeping the V shape.",
                "Exhale and rock back up to balance. Pause at the top before the next roll."
            ),
            phases = listOf(
                Phase(repeat = 6, callouts = listOf("Rock back", "Rock up", "Balance"), secondsPerCount = 1.4)
            ),
            intermediateOnly = true
        ),

        Exercise(
            stableId = 13,
            name = "The Corkscrew",
            subtitle = "3 each way",
            setup = listOf(
                "Lie on your back, arms long by your sides, legs together and straight up to the ceiling.",
                "Keep your upper back and shoulders heavy on the mat.",
                "Shift both legs to one side, circle them down and around, and back up to center.",
                "Make the circle only as big as you can control without rocking your torso."
            ),
            phases = listOf(
                Phase("Circle to the right first.", 3, listOf("Right", "Down", "Around", "Center"), secondsPerCount = 1.4),
                Phase("Now circle to the left.", 3, listOf("Left", "Down", "Around", "Center"), secondsPerCount = 1.4)
            ),
            intermediateOnly = true
        ),

        Exercise(
            stableId = 14,
            name = "The Saw",
            subtitle = "4 each side",
            setup = listOf(
                "Sit tall with your legs wider than your hips, feet flexed, arms out to the sides.",
                "Inhale and twist your torso toward one leg.",
                "Exhale and reach your back hand past the outside of your pinky toe, as if sawing it off, with three small pulses.",
                "Inhale to sit tall, return to center, and twist to the other side."
            ),
            phases = listOf(
                Phase(repeat = 4,
                    callouts = listOf("Twist right", "Saw, saw, saw", "Sit tall, center", "Twist left", "Saw, saw, saw", "Sit tall, center"),
                    secondsPerCount = 1.4)
            ),
            beginnerNote = "Beginner option: bend your knees slightly and reach only as far as is comfortable."
        ),

        Exercise(
            stableId = 16,
            name = "The Single Leg Kick",
            subtitle = "8 reps",
            setup = listOf(
                "Lie on your stomach, propped up on your forearms, fists together, chest lifted.",
                "Lift your abdominals off the mat and squeeze your legs together.",
                "Kick your right heel toward your seat twice, then lengthen the leg down.",
                "Switch and kick with the left. Keep your chest open and your neck long."
            ),
            phases = listOf(
                Phase(repeat = 8, callouts = listOf("Right, kick kick", "Left, kick kick"), secondsPerCount = 1.2)
            ),
            beginnerNote = "Beginner option: rest your forehead on your hands if your low back feels pinched."
        ),

        Exercise(
            stableId = 17,
            name = "The Double Leg Kick",
            subtitle = "3 each side",
            setup = listOf(
                "Lie on your stomach with your head turned to one side.",
                "Clasp your hands behind your back, as high as you can, elbows down toward the mat.",
                "Kick both heels to your seat three times.",
                "Then stretch your legs long, reach your hands toward your feet and lift your chest.",
                "Lower and turn your head to the other side."
            ),
            phases = listOf(
                Phase(repeat = 6,
                    callouts = listOf("Kick", "Kick", "Kick", "Stretch and lift", "Lower, turn the head"),
                    secondsPerCount = 1.2)
            ),
            intermediateOnly = true
        ),

        Exercise(
            stableId = 18,
            name = "The Neck Pull",
            subtitle = "5 reps",
            setup = listOf(
                "Lie flat, legs hip-width apart, feet flexed, hands stacked behind your head.",
                "Inhale and nod your chin, then exhale and roll up off the mat.",
                "Round forward over your legs, then stack up to sit tall.",
                "Hinge back slightly with a flat back, then roll down through your spine one bone at a time.",
                "Use your abdominals, never pull on your neck."
            ),
            phases = listOf(
                Phase(repeat = 5, callouts = listOf("Roll up", "Round forward", "Sit tall", "Hinge back", "Roll down"), secondsPerCount = 1.8)
            ),
            intermediateOnly = true
        ),

        Exercise(
            stableId = 24,
            name = "The Sidekicks",
            subtitle = "Front/back, up/down, circles · both sides",
            setup = listOf(
                "Lie on your right side, head resting on your hand, legs angled slightly forward of your hips.",
                "Lift your top leg to hip height. Keep your waist lifted and your hips stacked.",
                "We'll do front and back kicks, then up and down, then small circles in both directions.",
                "Only the leg moves. Keep your torso quiet."
            ),
            phases = listOf(
                Phase("On your right side. Front and back.", 8, listOf("Kick front, pulse", "Sweep back"), secondsPerCount = 1.2),
                Phase("Up and down. Turn the leg out slightly.", 8, listOf("Kick up", "Lower with control"), secondsPerCount = 1.2),
                Phase("Small circles forward.", 5, listOf("Circle"), secondsPerCount = 1.2),
                Phase("Reverse the circles.", 5, listOf("Circle"), secondsPerCount = 1.2),
                Phase("Roll over to your left side. Front and back.", 8, listOf("Kick front, pulse", "Sweep back"), secondsPerCount = 1.2),
                Phase("Up and down.", 8, listOf("Kick up", "Lower with control"), secondsPerCount = 1.2),
                Phase("Small circles forward.", 5, listOf("Circle"), secondsPerCount = 1.2),
                Phase("Reverse the circles.", 5, listOf("Circle"), secondsPerCount = 1.2)
            ),
            beginnerNote = "Beginner option: bend the bottom knee for stability, and keep the kicks small."
        ),

        Exercise(
            stableId = 25,
            name = "Teaser I",
            subtitle = "3 reps",
            setup = listOf(
                "Lie on your back with your legs extended on a diagonal, squeezed together.",
                "Reach your arms overhead.",
                "Inhale, bring your arms forward, then exhale and roll up to a V balance, reaching toward your toes.",
                "Hold the balance, then inhale and roll back down with control while your legs stay lifted."
            ),
            phases = listOf(
                Phase(repeat = 3, callouts = listOf("Arms forward", "Roll up", "Reach to the toes", "Hold", "Roll back down", "Arms overhead"), secondsPerCount = 1.6)
            ),
            intermediateOnly = true
        ),

        Exercise(
            stableId = 36,
            name = "The Seal",
            subtitle = "8 reps",
            setup = listOf(
                "Sit at the front of your mat with your knees apart and soles of your feet together.",
                "Dive your hands between your legs and wrap them around the outside of your ankles.",
                "Balance with your feet lifted, then clap your feet together three times.",
                "Roll back to your shoulder blades and clap three times, then roll up and clap three times.",
                "Finish by placing your feet down and sitting tall."
            ),
            phases = listOf(
                Phase(repeat = 8, callouts = listOf("Clap, clap, clap", "Roll back", "Clap, clap, clap", "Roll up"), secondsPerCount = 1.3)
            ),
            beginnerNote = "Beginner option: skip the claps if you need to, and roll only to your shoulder blades."
        )
    )

    /**
     * Picks the exercises for a level with an exhaustive when over the enum and no else branch. If
     * a constant is added to Level, this stops compiling until that constant gets its own branch.
     * For example, BEGINNER yields 13 exercises and INTERMEDIATE yields 19, both in the order they
     * appear in intermediateMat.
     */
    fun forLevel(level: Level): List<Exercise> = when (level) {
        // filterNot builds a new list that keeps the order of the entries it does not drop.
        // Starting from the 19 entries, the 6 flagged ones are removed, leaving 13: The Hundred
        // first and The Seal last. A new list is created on every call.
        Level.BEGINNER -> intermediateMat.filterNot { it.intermediateOnly }
        // Returns the stored list object itself rather than a copy, so repeated calls give back
        // the same instance.
        Level.INTERMEDIATE -> intermediateMat
    }
}
