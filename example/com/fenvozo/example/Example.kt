package com.fenvozo.example

import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The start: plays the Unity game's part and no more. Runs the script named by -Dexample.script, one wrapper call
 * or user action a line (see [GameHost.runLine]), printing each line, each return value and every UnitySendMessage:
 *
 *     mvn -B test -Dtest=Example -Dsurefire.failIfNoSpecifiedTests=false -Dexample.script=example/base.txt
 */
@RunWith(RobolectricTestRunner::class)
class Example {
    @Test
    fun run() {
        val script = requireNotNull(System.getProperty("example.script")) { "-Dexample.script=<file> names the script" }
        GameHost().use { it.runScript(File(script)) }
    }
}
