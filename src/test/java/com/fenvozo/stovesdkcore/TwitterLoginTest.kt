/*
 * Runs the legacy Twitter sign-in through the game host against the stub server's OAuth endpoints,
 * then checks the final answer or, with a wrong consumer secret, which endpoints were reached.
 * host.twitter() returns the access-token response body, or null when a step is refused.
 */
package com.fenvozo.stovesdkcore

import com.fenvozo.example.GameHost
import com.fenvozo.stubs.server.twitter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The legacy Twitter sign-in (TwitterLoginHelper's three steps) against the OAuth stand-in, played by the host. */
@RunWith(RobolectricTestRunner::class)
class TwitterLoginTest {
    private val host = GameHost().also { freshCore() }

    @After
    fun tearDown() = host.close()

    @Test
    fun theThreeStepsEndInTheAccessTokenAnswer() {
        // The body is form-encoded key=value pairs joined by '&'.
        val answer = host.twitter()!!.split('&').associate { it.substringBefore('=') to it.substringAfter('=') }

        assertTrue(answer["oauth_token"] in host.server.twitter.accessTokens)
        assertEquals(setOf("oauth_token", "oauth_token_secret", "user_id", "screen_name"), answer.keys)
    }

    @Test
    fun aWrongSecretIsRefusedAtRequestTokenAndTheCallbackGetsNull() {
        host.server.twitter.consumerSecret = "not-the-game-secret"

        assertNull(host.twitter())
        // Only request_token was reached: the flow stops at the first refusal.
        assertEquals(setOf("/oauth/request_token"), host.server.calls().map { it.path }.filter { it.startsWith("/oauth/") }.toSet())
    }
}
