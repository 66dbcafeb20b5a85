package com.fenvozo.stubs.server

import com.fenvozo.stubs.server.StubServer.Call
import com.fenvozo.stubs.server.StubServer.Reply
import java.util.WeakHashMap
import org.json.JSONObject

/**
 * What the captcha stand-in remembers: how many failed logins bring the captcha, the failed logins per account, the
 * captchas issued and not used yet, and the characters their images show.
 */
class CaptchaState {
    /** Failed logins of one account after which its login must carry a solved captcha. */
    @Volatile var failuresBeforeCaptcha = 3

    /** Failed logins per account identity (as AuthState names them) since its last solved captcha. */
    val failures = mutableMapOf<String, Int>()

    /** The keys of the captchas issued and not used yet. */
    val keys = mutableSetOf<String>()

    /** The characters every captcha image shows, which a solved captcha answers with. */
    @Volatile var characters = "w7kq"
}

private val states = WeakHashMap<StubServer, CaptchaState>()

/** This server's captcha state. */
val StubServer.captcha: CaptchaState
    get() = synchronized(states) { states.getOrPut(this) { CaptchaState() } }

/**
 * A 1×1 grey BMP, the captcha's picture. Every byte is below 0x80, so it goes through [Reply]'s text body unchanged.
 */
private val captchaImage = String(
    byteArrayOf(
        0x42, 0x4D, 0x3A, 0, 0, 0, 0, 0, 0, 0, 0x36, 0, 0, 0, // file header: "BM", size 58, pixels at 54
        0x28, 0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 1, 0, 0x18, 0, 0, 0, 0, 0, 4, 0, 0, 0, // 1×1, 24 bits, 4 bytes of pixels
        0x13, 0x0B, 0, 0, 0x13, 0x0B, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
        0x60, 0x60, 0x60, 0 // the pixel, padded to 4 bytes
    ),
    Charsets.ISO_8859_1
)

/**
 * The captcha server (auth_sign_url): a new captcha (`{"key":…,"uri":…}`, the key to answer with and its image's
 * address) and the image itself.
 */
internal fun StubServer.captchaRoutes() {
    val state = captcha

    route("GET", "/mauth/v5/captcha") { _ ->
        val key = "captcha-${auth.next()}"
        state.keys.add(key)
        Reply.json(200, JSONObject().put("key", key).put("uri", "$baseUrl/mauth/v5/captcha/$key.bmp"))
    }

    route("GET", "/mauth/v5/captcha/") { call ->
        if (call.path.removePrefix("/mauth/v5/captcha/").removeSuffix(".bmp") !in state.keys) {
            return@route Reply.error(404, 40400, "no such captcha")
        }
        Reply(200, captchaImage, "image/bmp")
    }
}

/**
 * The captcha check a login route makes before the password: null when the login of [identity] may go on. Once it
 * has [CaptchaState.failuresBeforeCaptcha] failed logins, the login must carry the `Captcha-Key` and `Captcha-Value`
 * headers of a captcha issued here: no or an unknown key is answered 49701, wrong characters 49702. Each key is good
 * for one try; a solved captcha clears the count.
 */
internal fun StubServer.captchaCheck(call: Call, identity: String): Reply? {
    val state = captcha
    if (state.failures.getOrDefault(identity, 0) < state.failuresBeforeCaptcha) return null
    if (!state.keys.remove(call.headers["captcha-key"].orEmpty())) return Reply.error(403, 49701, "captcha required")
    if (call.headers["captcha-value"] != state.characters) return Reply.error(403, 49702, "captcha characters do not match")
    state.failures.remove(identity)
    return null
}

/** Counts a failed login (a wrong password) of [identity] toward the captcha. */
internal fun StubServer.captchaFailure(identity: String) {
    val failures = captcha.failures
    failures[identity] = failures.getOrDefault(identity, 0) + 1
}
