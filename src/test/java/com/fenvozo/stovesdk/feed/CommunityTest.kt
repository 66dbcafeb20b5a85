/*
 * Tests the community helpers under Robolectric: the profile image upload against the stub server,
 * the stores for the online and feed tokens, the host and open checks in CommunityUtil, and the
 * FeedWebView settings. Config values are injected into the OnlineSetting singleton, which
 * tearDown clears so that one test's config cannot reach the next. Uploads report through
 * TYPE_CONTEXT_INFO on success and TYPE_LAUNCH_UI on refusal. The tests count the server's
 * recorded calls to show which token requests were made.
 */
package com.fenvozo.stovesdk.feed

import android.content.Context
import android.webkit.WebSettings
import com.fenvozo.example.GameHost
import com.fenvozo.stovesdk.feed.community.UploadProfileImageManager
import com.fenvozo.stovesdk.feed.community.data.CommunityAccessTokenManager
import com.fenvozo.stovesdk.feed.data.FeedAccessTokenContext
import com.fenvozo.stovesdk.feed.utils.CommunityUtil
import com.fenvozo.stovesdk.feed.utils.QosFeedPreference
import com.fenvozo.stovesdk.feed.view.FeedWebView
import com.fenvozo.stovesdk.freshStove
import com.fenvozo.stovesdk.login
import com.fenvozo.stovesdk.of
import com.fenvozo.stovesdkcore.GameListener
import com.fenvozo.stovesdkcore.core.StoveNotifier
import com.fenvozo.stovesdkcore.data.Stove
import com.fenvozo.stovesdkcore.models.online.OnlineSetting
import com.fenvozo.stovesdkcore.models.online.OnlineSettingInfo
import com.fenvozo.stovesdkcore.utils.StoveGson
import com.fenvozo.stubs.server.layer
import com.fenvozo.stubs.server.legacy
import java.io.File
import java.io.RandomAccessFile
import java.net.URLEncoder
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The feed's community calls and stores: the profile image upload, the token stores, the host checks, the WebView. */
@RunWith(RobolectricTestRunner::class)
class CommunityTest {
    private val host = GameHost().also { freshStove() }
    private val context: Context = host.game
    private val game = GameListener()

    @After
    fun tearDown() {
        // OnlineSetting is a process-wide singleton; without this reset, config() from one test
        // would shape the checks in the next.
        OnlineSetting.getInstance().setSettingInfo(null)
        host.close()
    }

    private fun upload(path: String) {
        // The upload takes its request id, UI number and file path as a JSON string; settle() lets
        // its requests and callbacks finish.
        UploadProfileImageManager(context, JSONObject().put("requestId", "p1").put("ui_num", 40).put("path", path).toString()).excuteUpload()
        host.settle()
    }

    private fun file(name: String, size: Long) = File(context.cacheDir, name).apply {
        // Files under 1000 bytes get that many "x" characters; larger ones are only sized with
        // setLength, so a 10 MiB file costs no writes.
        if (size < 1000) writeText("x".repeat(size.toInt())) else RandomAccessFile(this, "rw").use { it.setLength(size) }
    }

    /**
     * The entries go under CONFIG_INFO and are parsed by the SDK's Gson into OnlineSettingInfo, as
     * a server answer would be.
     */
    private fun config(vararg entries: Pair<String, String>) = OnlineSetting.getInstance().setSettingInfo(
        StoveGson.gson.fromJson(JSONObject().put("CONFIG_INFO", JSONObject(entries.toMap())).toString(), OnlineSettingInfo::class.java))

    private fun token(access: String, refresh: String, expireIn: Long) = StoveGson.gson.fromJson(
        JSONObject().put("access_token", access).put("refresh_token", refresh).put("expire_in", expireIn).toString(), FeedAccessTokenContext::class.java)

    @Test
    fun aProfileImageIsUploadedWithAnOnlineTokenIssuedThenRefreshed() {
        val member = synchronized(host.server) { host.server.legacy.register("p@example.com", "pw", 1) }
        host.login(member)
        upload(file("small.jpg", 5).path)
        val first = game.of(StoveNotifier.TYPE_CONTEXT_INFO).single()
        // The return code is read as the string "0".
        assertEquals(listOf("p1", "0"), listOf(first.getString("request_id"), first.getString("return_code")))
        val uploads = host.server.layer.uploads
        // One upload, 5 bytes long, must be recorded for the logged-in member.
        assertEquals(listOf(member.memberNo to 5), uploads.map { it.memberNo to it.size })

        upload(file("small.jpg", 5).path)
        assertEquals(2, game.of(StoveNotifier.TYPE_CONTEXT_INFO).size)
        // The second upload makes exactly one call to the token refresh endpoint.
        assertEquals(1, host.server.calls().count { it.path.endsWith("/online/token/refresh") })
    }

    @Test
    fun aMissingOrTooLargeFileIsRefusedBeforeAnyRequest() {
        upload(File(context.cacheDir, "none.jpg").path)
        // 10L * 1024 * 1024 is 10485760 bytes; one byte more must be refused, while exactly
        // 10485760 passes the size check.
        upload(file("big.jpg", 10L * 1024 * 1024 + 1).path)
        upload(file("limit.jpg", 10L * 1024 * 1024).path)
        val results = game.of(StoveNotifier.TYPE_LAUNCH_UI).map { it.getInt("return_code") to it.getString("return_message") }
        // Only the first two results are checked: the missing file (39002) and the oversized one
        // (-1).
        assertEquals(listOf(39002 to "The file connot be found.", -1 to "media size exceed."), results.take(2))
        assertTrue(host.server.calls().none { it.path.contains("/characters/image") })
        // The file at the exact limit gets as far as one token request, while the two refused
        // files make none, and no image request is sent at all.
        assertEquals(1, host.server.calls().count { it.path.endsWith("/online/token") })
    }

    @Test
    fun tokensAreStoredEncryptedAndTheRefreshTokenOnlyForItsMember() {
        // The refresh token is stored against member 1001.
        Stove.setMemberNo(1001)
        CommunityAccessTokenManager.setOnlineRefreshToken(context, "ort-1")
        CommunityAccessTokenManager.setOnlineAccessToken(context, token("oat-1", "ort-1", 60))
        QosFeedPreference.setFeedAccessToken(context, token("fat-1", "frt-1", 60))
        // A token with an empty refresh token does not replace the stored feed token, so fat-1
        // remains.
        QosFeedPreference.setFeedAccessToken(context, token("fat-2", "", 60))
        assertEquals("ort-1", CommunityAccessTokenManager.getOnlineRefreshToken(context))
        assertEquals("oat-1", CommunityAccessTokenManager.getOnlineAccessToken(context))
        assertEquals("fat-1", QosFeedPreference.getFeedAccessToken(context))
        // The raw preference values differ from the plain tokens, so the tokens are not stored as
        // written.
        val raw = context.getSharedPreferences("qos_feed_shared_preference", Context.MODE_PRIVATE).getString("OosFeedAccessToken", null)
        assertNotEquals("fat-1", raw)
        assertNotEquals("oat-1", context.getSharedPreferences("COMMNUNITY_TOKEN_SHARED_PREFERENCE", Context.MODE_PRIVATE).getString("ONLINE_ACCESS_TOKEN", null))

        Stove.setMemberNo(1002)
        // Under another member number, the refresh token stored for 1001 reads as null.
        assertNull(CommunityAccessTokenManager.getOnlineRefreshToken(context))

        CommunityAccessTokenManager.setLastTimeResquestOAT(context)
        assertFalse(CommunityAccessTokenManager.isOverTimeResquestOAT(context))
        CommunityAccessTokenManager.initLastTimeResquestOAT(context)
        // Clearing the last request time makes the OAT request count as overdue at once.
        assertTrue(CommunityAccessTokenManager.isOverTimeResquestOAT(context))
    }

    @Test
    fun theCommunityHostAndOpenChecksFollowTheConfig() {
        assertEquals("m.example.com", CommunityUtil.getCommunityHost("https://m.example.com/feed"))
        // Without config, the host is taken from the URL, and unparseable text falls back to
        // ".gameportal.example".
        assertEquals(".gameportal.example", CommunityUtil.getCommunityHost("not a url"))
        // Without config, status 204 counts as open and 404 does not.
        assertTrue(CommunityUtil.isCommunityOpen(204))
        assertFalse(CommunityUtil.isCommunityOpen(404))

        // The cookie host list is URL-encoded JSON; a host ending in a listed suffix maps to that
        // suffix, and other hosts are returned as they are.
        config("COMMUNITY_WEB_COOKIE_HOST_LIST" to URLEncoder.encode("{\"host\":[\".example.com\"]}", "UTF-8"), "STOVE_SOCIAL_TYPE" to "FEED")
        assertEquals(".example.com", CommunityUtil.getCommunityHost("https://m.example.com/feed"))
        assertEquals("other.net", CommunityUtil.getCommunityHost("https://other.net/feed"))
        // With the social type FEED, even status 200 does not count as open.
        assertFalse(CommunityUtil.isCommunityOpen(200))

        config("STOVE_SOCIAL_TYPE" to "COMMUNITY")
        // With the social type COMMUNITY, status 404 counts as open.
        assertTrue(CommunityUtil.isCommunityOpen(404))
    }

    @Test
    fun theFeedWebViewRunsScriptsWithTheSdkAgentAndTheConfiguredCache() {
        val plain = FeedWebView(context).settings
        assertTrue(plain.javaScriptEnabled && plain.domStorageEnabled)
        // The SDK marker is appended to the default user agent, after a space.
        assertTrue(plain.userAgentString.endsWith(" STOVE_MOBILE_SDK/1.9.15.2"))
        assertEquals(WebSettings.LOAD_DEFAULT, plain.cacheMode)

        config("COMMUNITY_CACHE_MODE" to "2")
        // "2" maps to LOAD_NO_CACHE, which is WebSettings' value 2; text that is not a number
        // falls back to LOAD_DEFAULT.
        assertEquals(WebSettings.LOAD_NO_CACHE, FeedWebView(context).settings.cacheMode)
        config("COMMUNITY_CACHE_MODE" to "x")
        assertEquals(WebSettings.LOAD_DEFAULT, FeedWebView(context).settings.cacheMode)
    }
}
