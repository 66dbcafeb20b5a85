/*
 * Calls StoveValueManager's setValue, getValue and removeValue with JSON parameter objects and
 * checks each StoveValueResult's returnCode, value and result. setUp runs freshCore before each
 * test, and each test begins with the keys it reads unset. The error tests pin each return code to
 * the input that produces it, from a null params object to a manager built with a null Context.
 */
package com.fenvozo.stovesdkcore

import android.content.Context
import org.robolectric.RuntimeEnvironment
import com.fenvozo.stovesdkcore.stovevalue.StoveValueManager
import com.fenvozo.stovesdkcore.stovevalue.StoveValueResult
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The game's key/value store and its error codes. */
@RunWith(RobolectricTestRunner::class)
class StoveValueManagerTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * Built together with the test instance, before setUp runs freshCore.
     */
    private val manager = StoveValueManager(context)

    @Before
    fun setUp() = freshCore()

    private fun params(json: String) = JSONObject(json)

    private fun assertResult(code: Int, value: String?, result: StoveValueResult) {
        assertEquals(code, result.returnCode)
        assertEquals(value, result.value)
    }

    @Test
    fun aValueIsSetReadAndRemoved() {
        assertResult(0, "gold", manager.setValue(params("""{"key":"rank","value":"gold"}""")))
        assertResult(0, "gold", manager.getValue(params("""{"key":"rank"}""")))

        val removed = manager.removeValue(params("""{"key":"rank"}"""))
        assertEquals(0, removed.returnCode)
        // result counts what was removed: 1 here, and 0 for the second removal below.
        assertEquals(1, removed.result)
        // Once the key is removed, reading it without a default answers 39403.
        assertEquals(39403, manager.getValue(params("""{"key":"rank"}""")).returnCode)
        assertEquals(0, manager.removeValue(params("""{"key":"rank"}""")).result)
    }

    @Test
    fun aValueIsOverwrittenUnlessTheCallerForbidsIt() {
        manager.setValue(params("""{"key":"rank","value":"gold"}"""))

        assertResult(0, "silver", manager.setValue(params("""{"key":"rank","value":"silver"}""")))
        // overwritable false on an existing key answers 39402 and leaves "silver" in place.
        assertEquals(39402, manager.setValue(params("""{"key":"rank","value":"iron","overwritable":false}""")).returnCode)
        assertResult(0, "silver", manager.getValue(params("""{"key":"rank"}""")))
        // overwritable false refuses only existing keys; a new key is stored.
        assertResult(0, "new", manager.setValue(params("""{"key":"other","value":"new","overwritable":false}""")))
    }

    @Test
    fun aMissingValueGivesTheDefaultWhenOneIsGiven() {
        assertResult(0, "bronze", manager.getValue(params("""{"key":"rank","default":"bronze"}""")))
        // An empty default still counts as a default: it comes back with code 0 rather than 39403.
        assertResult(0, "", manager.getValue(params("""{"key":"rank","default":""}""")))
        assertEquals(39403, manager.getValue(params("""{"key":"rank"}""")).returnCode)
    }

    @Test
    fun badParamsAreRefusedWithTheirCodes() {
        // Null params, or a missing value or key, give 39002; an empty or non-string key gives
        // 39400; a non-string value gives 39401; a null Context gives 39404.
        assertEquals(39002, manager.setValue(null).returnCode)
        assertEquals(39002, manager.setValue(params("""{"key":"rank"}""")).returnCode)
        assertEquals(39002, manager.getValue(params("""{"value":"x"}""")).returnCode)
        assertEquals(39400, manager.setValue(params("""{"key":"","value":"x"}""")).returnCode)
        assertEquals(39400, manager.removeValue(params("""{"key":5}""")).returnCode)
        assertEquals(39401, manager.setValue(params("""{"key":"rank","value":5}""")).returnCode)
        assertEquals(39404, StoveValueManager(null).setValue(params("""{"key":"rank","value":"x"}""")).returnCode)
    }
}
