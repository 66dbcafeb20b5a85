/*
 * Stand-in for Twitter's OAuth 1.0a sign-in (a sign-in service, not rebuilt), which the legacy core's
 * com.fenvozo.stovesdkcore.twitter.TwitterLoginHelper calls: request tokens for a signed request, the user's approval
 * as a redirect to the callback address, and access tokens for a token and verifier issued here.
 */
package com.fenvozo.stubs.server

import com.fenvozo.stubs.server.StubServer.Call
import com.fenvozo.stubs.server.StubServer.Reply
import java.net.URLDecoder
import java.net.URLEncoder
import java.util.Base64
import java.util.UUID
import java.util.WeakHashMap
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/** What the OAuth stand-in knows: the game's consumer key and secret, and the tokens and verifiers it issued. */
class TwitterState {
    @Volatile var consumerKey = ""
    @Volatile var consumerSecret = ""

    /** Request token → the callback address it was asked with. */
    val requestTokens = mutableMapOf<String, String>()

    /** Request token → the verifier its approval gave, until it is exchanged. */
    val verifiers = mutableMapOf<String, String>()

    /** Access tokens issued. */
    val accessTokens = mutableSetOf<String>()
}

private val states = WeakHashMap<StubServer, TwitterState>()

/** This server's Twitter OAuth state. */
val StubServer.twitter: TwitterState
    get() = synchronized(states) { states.getOrPut(this) { TwitterState() } }

/** RFC 3986 percent-encoding, as OAuth signs. */
private fun enc(s: String) = URLEncoder.encode(s, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~")

private fun form(vararg pairs: Pair<String, String>) =
    Reply(200, pairs.joinToString("&") { (name, value) -> "${enc(name)}=${enc(value)}" }, "text/plain; charset=utf-8")

private fun refused(message: String) = Reply.error(401, 32, message)

/** The oauth_* parameters of the request's `Authorization: OAuth k="v", …` header, decoded. */
private fun oauthParams(call: Call): Map<String, String> =
    Regex("""([^\s=,]+)="([^"]*)"""").findAll(call.headers["authorization"]?.removePrefix("OAuth ").orEmpty())
        .associate { URLDecoder.decode(it.groupValues[1], "UTF-8") to URLDecoder.decode(it.groupValues[2], "UTF-8") }

/**
 * True when the header is signed with HMAC-SHA1 for the game's consumer, over "POST&enc(url)&enc(params)" with the
 * key enc(consumer secret) + "&" (no token secret).
 */
private fun StubServer.signed(call: Call, state: TwitterState, params: Map<String, String>): Boolean {
    if (params["oauth_consumer_key"] != state.consumerKey || params["oauth_signature_method"] != "HMAC-SHA1") return false
    val paramString = params.filterKeys { it != "oauth_signature" }.toSortedMap().entries.joinToString("&") { "${enc(it.key)}=${enc(it.value)}" }
    val base = "${call.method}&${enc(baseUrl + call.path)}&${enc(paramString)}"
    val mac = Mac.getInstance("HmacSHA1").apply { init(SecretKeySpec("${enc(state.consumerSecret)}&".toByteArray(), "HmacSHA1")) }
    return Base64.getEncoder().encodeToString(mac.doFinal(base.toByteArray())) == params["oauth_signature"]
}

/** The OAuth endpoints under the address the setting com.fenvozo.twitter.api.url names. */
internal fun StubServer.twitterRoutes() {
    val state = twitter

    route("POST", "/oauth/request_token") { call ->
        val params = oauthParams(call)
        if (!signed(call, state, params)) return@route refused("Could not authenticate you.")
        val token = "rq-${UUID.randomUUID()}"
        state.requestTokens[token] = params["oauth_callback"].orEmpty()
        form("oauth_token" to token, "oauth_token_secret" to "rqs-${UUID.randomUUID()}", "oauth_callback_confirmed" to "true")
    }

    // The user's approval on the sign-in page: back to the callback address with the token and a new verifier.
    route("GET", "/oauth/authorize") { call ->
        val token = call.query["oauth_token"].orEmpty()
        val callback = state.requestTokens[token] ?: return@route refused("Invalid request token.")
        val verifier = UUID.randomUUID().toString()
        state.verifiers[token] = verifier
        Reply(302, "", headers = mapOf("Location" to "$callback?oauth_token=${enc(token)}&oauth_verifier=${enc(verifier)}"))
    }

    route("POST", "/oauth/access_token") { call ->
        val params = oauthParams(call)
        val token = params["oauth_token"].orEmpty()
        if (state.verifiers[token] == null || state.verifiers[token] != params["oauth_verifier"]) {
            return@route refused("Invalid request token or verifier.")
        }
        state.verifiers.remove(token)
        state.requestTokens.remove(token)
        val accessToken = "at-${UUID.randomUUID()}"
        state.accessTokens.add(accessToken)
        val userId = (1_000_000 + state.accessTokens.size).toString()
        form("oauth_token" to accessToken, "oauth_token_secret" to "ats-${UUID.randomUUID()}", "user_id" to userId, "screen_name" to "player$userId")
    }
}
