/*
 * Sends requests through Network to routes on the test server and checks the Result and Response
 * each callback receives. initRequestQueue runs in the init block before any request. The volley
 * helper uses the two-argument callback, settles, and fails through !! if no answer came. The body
 * test uses the three-argument callback.
 */
package com.fenvozo.base

import com.fenvozo.base.network.HttpMethod
import com.fenvozo.base.network.Network
import com.fenvozo.base.network.NetworkObserver
import com.fenvozo.base.network.Request
import com.fenvozo.base.network.Response
import com.fenvozo.base.result.Result
import com.fenvozo.example.GameHost
import com.fenvozo.stubs.server.StubServer.Reply
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** How Network turns the server's answers into results, on the Volley and the OkHttp path. */
@RunWith(RobolectricTestRunner::class)
class NetworkTest {
    private val host = GameHost()

    init {
        Network.initRequestQueue(host.game)
    }

    @After
    fun tearDown() = host.close()

    private fun volley(path: String): Pair<Result, Response?> {
        var answer: Pair<Result, Response?>? = null
        Network.performRequest(Request(host.server.baseUrl + path, HttpMethod.GET)) { result, response -> answer = result to response }
        host.settle()
        return answer!!
    }

    @Test
    fun serverErrorBodiesBecomeServerErrorsAndTokenCodesAskForValidation() {
        var validations = 0
        // Counts the observer's calls: the token error code in the 401 body must trigger it
        // exactly once.
        NetworkObserver.observe { validations++ }
        host.server.route("GET", "/token") { Reply.error(401, 40103, "token expired") }
        // A 500 with a non-JSON body becomes a server error with the JSON-parse code and no
        // Response.
        host.server.route("GET", "/broken") { Reply(500, "<html>") }

        val (expired, response) = volley("/token")
        assertTrue(expired.isServerError)
        assertEquals(40103, expired.errorCode)
        assertEquals("token expired", expired.errorMessage)
        assertEquals(401, response!!.statusCode)
        assertEquals(1, validations)

        val (broken, none) = volley("/broken")
        assertTrue(broken.isServerError)
        assertEquals(Result.ServerResponseCodeJSONExceptionKey, broken.errorCode)
        assertNull(none)
    }

    @Test
    fun otherStatusesAndNoConnectionAreNetworkErrors() {
        // An unrouted path gives a 404, reported in the Network domain with the HTTP status as its
        // code. With the server closed, the code is NoConnectionError instead.
        val (missing, response) = volley("/nothing-here")
        assertEquals(Network.Domain, missing.domain)
        assertEquals(404, missing.errorCode)
        assertEquals(404, response!!.statusCode)

        host.server.close()
        val (down, _) = volley("/nothing-here")
        assertEquals(Network.NoConnectionError, down.errorCode)
    }

    @Test
    fun theOkHttpPathSendsTheBodyBytes() {
        var received: String? = null
        host.server.route("POST", "/echo") { call ->
            received = call.body
            Reply(200, call.body)
        }
        var answer: Pair<Result, Response?>? = null
        // The non-ASCII character makes the check cover the byte encoding. The server must read
        // the same text, and the response body must equal the sent bytes.
        val body = """{"name":"échec"}""".toByteArray()
        Network.performRequest(Request(host.server.baseUrl + "/echo", HttpMethod.POST, body, "application/json")) { result, response, _ ->
            answer = result to response
        }
        host.settle()

        assertEquals("""{"name":"échec"}""", received)
        assertTrue(answer!!.first.isSuccessful)
        assertArrayEquals(body, answer!!.second!!.body)
        assertEquals(200, answer!!.second!!.statusCode)
    }
}
