package com.fenvozo.stubs.server

import com.fenvozo.stubs.server.StubServer.Reply
import java.util.UUID
import java.util.WeakHashMap
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * What the legacy servers (com.fenvozo.stovesdkcore.StoveURL, paths under one base URL) know: members and
 * the tokens issued to them, and what the SDK sent for each. Changed only inside the server's handlers
 * (or by a test before it calls), read under the server's lock.
 */
class LegacyState {
    class Member(
        val memberNo: Long,
        val memberId: String,
        val password: String,
        var accountType: Int,
        var nicknameNo: Long
    ) {
        var email: String? = null
        var emailVerifyRequested = false
        /** The member's push switch (PUT …/push/true|false, PUT /member/v1/push). */
        var pushOn = true
        var nightPushOn = false
        /** The game-push agreement of the first guest run: "1", "0" or null when never asked. */
        var gamePush: String? = null
        /** Set by an unregister request, cleared by its cancel. */
        var withdrawing = false
        var dropType = 0
        var dormant = false
        var heartbeats = 0
        /** The guest this member was turned from (a transfer), 0 when none. */
        var transferredFrom = 0L
        /** Agreements sent, "terms_type_id" → agree_yn. */
        val agreements = mutableMapOf<String, String>()
        val validatedCharacters = mutableListOf<Long>()
    }

    val members = mutableMapOf<Long, Member>()
    /** Access token → member number. */
    val accessTokens = mutableMapOf<String, Long>()
    /** Refresh token → member number. */
    val refreshTokens = mutableMapOf<String, Long>()
    /** Confirmed orders, order id → the confirmation body. */
    val confirmedOrders = mutableMapOf<String, JSONObject>()
    /** Friend invitations sent, each {from_member_no, game_id, to_member_no, to_character_seq}. */
    val invitations = mutableListOf<JSONObject>()
    /** Player profiles, by "character:<id>" or "member:<no>". */
    val profiles = mutableMapOf<String, JSONObject>()
    /** Stats, character id → name → value. */
    val stats = mutableMapOf<String, MutableMap<String, Any>>()
    /** The ads popups the game runs, each {event_no, url, …}. */
    val ads = mutableListOf<JSONObject>()
    /** The notices shown automatically at start, each {notice_seq, notice_url, …}. */
    val autoNotices = mutableListOf<JSONObject>()
    /**
     * The terms the game asks for, each as the terms API lists them; until some are added, the auth stand-in's
     * catalog (two required, one optional) under the requested service.
     */
    val terms = mutableListOf<JSONObject>()
    /** Seconds the heartbeat answer names as the next interval. */
    var nextPing = 60L
    /** Seconds an access token lives, as login answers name it. */
    var expiresIn = 3600L
    /** A notice, ban or update the game has running; a login answer carries it as notice_info, ban_info or update_info. */
    var loginNotice: JSONObject? = null
    var loginBan: JSONObject? = null
    var loginUpdate: JSONObject? = null

    private var lastMemberNo = 1000L

    /** Registers a member and issues its tokens; returns the member. */
    fun register(memberId: String, password: String, accountType: Int): Member {
        val memberNo = ++lastMemberNo
        val member = Member(memberNo, memberId, password, accountType, memberNo * 10)
        members[memberNo] = member
        return member
    }

    /** A new access token for the member. */
    fun issueAccessToken(memberNo: Long): String = "at-" + UUID.randomUUID().toString().also { accessTokens["at-$it"] = memberNo }

    fun issueRefreshToken(memberNo: Long): String = "rt-" + UUID.randomUUID().toString().also { refreshTokens["rt-$it"] = memberNo }

    /** The member's account as the login answers carry it (account_info). */
    fun accountInfo(member: Member, refreshToken: String): JSONObject = JSONObject()
        .put("member_no", member.memberNo)
        .put("member_id", member.memberId)
        .put("nickname_no", member.nicknameNo)
        .put("account_nickname", if (member.accountType == 0) "Guest${member.memberNo}" else member.memberId.substringBefore('@'))
        .put("account_type", member.accountType)
        .put("refresh_token", refreshToken)
        .put("email", member.email ?: "")
        .put("email_verify_yn", if (member.emailVerifyRequested) "Y" else "N")
        .put("person_verify_yn", "N")
        .put("country_cd", "KR")

    /** A login answer: new tokens for the member (the given refresh token kept), its account, and the game's notices. */
    fun loginAnswer(member: Member, refreshToken: String = issueRefreshToken(member.memberNo)): JSONObject = JSONObject()
        .put("return_code", 0)
        .put("return_message", "Success")
        .put("access_token", issueAccessToken(member.memberNo))
        .put("refresh_token", refreshToken)
        .put("expires_in", expiresIn)
        .put("account_info", accountInfo(member, refreshToken))
        .put("character_info_list", JSONArray())
        .also { answer ->
            loginNotice?.let { answer.put("notice_info", it) }
            loginBan?.let { answer.put("ban_info", it) }
            loginUpdate?.let { answer.put("update_info", it) }
        }

    /** The member whose access token the request carries ("authorization: Bearer <token>"), null if none. */
    fun caller(call: StubServer.Call): Member? {
        val token = call.headers["authorization"]?.removePrefix("Bearer ")?.trim() ?: return null
        return accessTokens[token]?.let { members[it] }
    }
}

private val states = WeakHashMap<StubServer, LegacyState>()

/** The legacy servers' state of this stand-in. */
val StubServer.legacy: LegacyState
    get() = synchronized(states) { states.getOrPut(this) { LegacyState() } }

private fun ok(extra: JSONObject = JSONObject()) = Reply.json(200, extra.put("return_code", 0).put("return_message", "Success"))

private fun fail(status: Int, code: Int, message: String) =
    Reply.json(status, JSONObject().put("return_code", code).put("return_message", message))

private fun invalidToken() = fail(401, 40101, "Invalid access token")

private fun bodyObject(call: StubServer.Call): JSONObject? = try {
    JSONObject(call.body)
} catch (e: JSONException) {
    null
}

/**
 * The legacy layer's endpoints (the core's loaders, popups and dialogs, and the screens' push and terms
 * requests). Member requests carry "authorization: Bearer <access token>"; an unknown token is answered
 * 401 with return_code 40101.
 */
internal fun StubServer.legacyRoutes() {
    val state = legacy

    // Heartbeat: counts the member's pings; a withdrawing member gets the server event 40304.
    route("POST", "/auth/v1/heartbeat") { call ->
        val member = state.caller(call) ?: return@route invalidToken()
        member.heartbeats++
        if (member.withdrawing) return@route fail(200, 40304, "Withdrawn member")
        ok(JSONObject().put("next_ping", state.nextPing))
    }

    route("POST", "/auth/v1/character/valid") { call ->
        val member = state.caller(call) ?: return@route invalidToken()
        val characterNo = bodyObject(call)?.optLong("character_no") ?: 0
        if (characterNo <= 0) return@route fail(400, 39002, "Invalid Params")
        member.validatedCharacters.add(characterNo)
        ok(JSONObject().put("character_no", characterNo))
    }

    // POST /auth/v1/members/<no>/email/verify {member_no, email}
    route("POST", "/auth/v1/members/") { call ->
        val member = state.caller(call) ?: return@route invalidToken()
        val email = bodyObject(call)?.optString("email").orEmpty()
        if (!call.path.endsWith("/email/verify") || !call.path.contains("/${member.memberNo}/")) {
            return@route fail(403, 40300, "Not this member")
        }
        if (!Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+").matches(email)) return@route fail(400, 10120, "Invalid email")
        member.email = email
        member.emailVerifyRequested = true
        ok()
    }

    // PUT /billing/v1/orders/confirm[/gift]: an order is confirmed once.
    route("PUT", "/billing/v1/orders/confirm") { call ->
        state.caller(call) ?: return@route invalidToken()
        val body = bodyObject(call) ?: return@route fail(400, 39002, "Invalid Params")
        val orderId = body.optString("order_id")
        if (orderId.isEmpty()) return@route fail(400, 39002, "Invalid Params")
        if (call.path.endsWith("/gift") && body.optLong("r_member_no") <= 0 && body.optLong("r_nickname_no") <= 0) {
            return@route fail(400, 39002, "No receiver")
        }
        if (state.confirmedOrders.containsKey(orderId)) return@route fail(200, 20101, "Already confirmed")
        state.confirmedOrders[orderId] = body
        ok(JSONObject().put("order_id", orderId))
    }

    // POST /billing/v1/orders/validate [{order_id}…]: each order and whether it was confirmed.
    route("POST", "/billing/v1/orders/validate") { call ->
        state.caller(call) ?: return@route invalidToken()
        val orders = try {
            JSONArray(call.body)
        } catch (e: JSONException) {
            return@route fail(400, 39002, "Invalid Params")
        }
        val results = JSONArray()
        for (i in 0 until orders.length()) {
            val orderId = orders.optJSONObject(i)?.optString("order_id").orEmpty()
            results.put(JSONObject().put("order_id", orderId).put("valid", state.confirmedOrders.containsKey(orderId)))
        }
        ok(JSONObject().put("orders", results))
    }

    // GET /social/v1/games/<game>/members/<no>/characters/<character>/friends: those the member invited.
    route("GET", "/social/v1/games/") { call ->
        if (call.headers["sg-param-access-token"].isNullOrEmpty()) return@route invalidToken()
        val parts = call.path.split('/')
        val memberNo = parts.getOrNull(6)?.toLongOrNull() ?: return@route fail(404, 40400, "no route for ${call.path}")
        val friends = state.invitations.filter { it.optLong("from_member_no") == memberNo }
        val size = call.query["size"]?.toIntOrNull() ?: 20
        val page = call.query["page"]?.toIntOrNull() ?: 1
        val pageItems = friends.drop((page - 1) * size).take(size)
        ok(JSONObject().put("total", friends.size).put("page", page).put("friends", JSONArray(pageItems.map {
            JSONObject().put("member_no", it.optLong("to_member_no")).put("character_seq", it.optLong("to_character_seq"))
        })))
    }

    // POST /social/v1/games/<game>/friends/invite [{to_member_no, to_character_seq}]
    route("POST", "/social/v1/games/") { call ->
        if (call.headers["sg-param-access-token"].isNullOrEmpty()) return@route invalidToken()
        val from = call.headers["sg-param-access-token"]?.let { state.accessTokens[it] } ?: return@route invalidToken()
        val gameId = call.path.split('/').getOrNull(4).orEmpty()
        val friends = try {
            JSONArray(call.body)
        } catch (e: JSONException) {
            return@route fail(400, 39002, "Invalid Params")
        }
        for (i in 0 until friends.length()) {
            val friend = friends.getJSONObject(i)
            state.invitations.add(JSONObject(friend.toString()).put("from_member_no", from).put("game_id", gameId))
        }
        ok(JSONObject().put("invited", friends.length()))
    }

    // PUT /member/v1/members/<no>/push/<true|false>, …/awake, …/unregister/cancel
    route("PUT", "/member/v1/members/") { call ->
        val member = state.caller(call) ?: return@route invalidToken()
        val rest = call.path.removePrefix("/member/v1/members/")
        if (rest.substringBefore('/') != member.memberNo.toString()) return@route fail(403, 40300, "Not this member")
        when (val action = rest.substringAfter('/')) {
            "push/true", "push/false" -> {
                member.pushOn = action == "push/true"
                ok(JSONObject().put("push_yn", if (member.pushOn) "Y" else "N"))
            }
            "awake" -> {
                member.dormant = false
                ok()
            }
            "unregister/cancel" -> {
                if (!member.withdrawing) return@route fail(200, 40305, "Not being withdrawn")
                member.withdrawing = false
                ok()
            }
            else -> fail(404, 40400, "no route for ${call.path}")
        }
    }

    route("POST", "/member/v1/unregister") { call ->
        val member = state.caller(call) ?: return@route invalidToken()
        val body = bodyObject(call) ?: return@route fail(400, 39002, "Invalid Params")
        if (body.optLong("member_no") != member.memberNo) return@route fail(403, 40300, "Not this member")
        member.withdrawing = true
        member.dropType = body.optInt("drop_type")
        ok()
    }

    // Player profiles: PUT stores (merging), DELETE resets, GET reads (?fields=a,b), GET …/other reads others.
    fun profileKey(call: StubServer.Call, member: LegacyState.Member): String {
        val path = call.path.removePrefix("/online/v1/profiles").removeSuffix("/other")
        return if (path.startsWith("/characters/")) "character:" + path.removePrefix("/characters/") else "member:${member.memberNo}"
    }
    route("PUT", "/online/v1/profiles") { call ->
        val member = state.caller(call) ?: return@route invalidToken()
        val body = bodyObject(call) ?: return@route fail(400, 39002, "Invalid Params")
        val profile = state.profiles.getOrPut(profileKey(call, member)) { JSONObject() }
        body.keys().forEach { profile.put(it, body.get(it)) }
        ok(JSONObject().put("profile", profile))
    }
    route("DELETE", "/online/v1/profiles") { call ->
        val member = state.caller(call) ?: return@route invalidToken()
        state.profiles.remove(profileKey(call, member))
        ok(JSONObject().put("profile", JSONObject()))
    }
    route("GET", "/online/v1/profiles") { call ->
        val member = state.caller(call) ?: return@route invalidToken()
        if (call.path.endsWith("/other")) {
            val keys = (call.query["characterNos"] ?: "").split(',').filter { it.isNotEmpty() }.map { "character:$it" } +
                (call.query["userIds"] ?: "").split(',').filter { it.isNotEmpty() }.map { "member:$it" }
            return@route ok(JSONObject().put("profiles", JSONArray(keys.mapNotNull { key ->
                state.profiles[key]?.let { JSONObject().put("id", key.substringAfter(':')).put("profile", it) }
            })))
        }
        val profile = state.profiles[profileKey(call, member)] ?: JSONObject()
        val fields = call.query["fields"]?.split(',')?.filter { it.isNotEmpty() }
        val shown = if (fields == null) profile else JSONObject().also { out -> fields.forEach { if (profile.has(it)) out.put(it, profile.get(it)) } }
        ok(JSONObject().put("profile", shown))
    }

    // Stats: POST records {name: value…}, GET ?q=statName=<name> reads one.
    route("POST", "/online/v1/stats/characters/") { call ->
        state.caller(call) ?: return@route invalidToken()
        val characterId = call.path.removePrefix("/online/v1/stats/characters/")
        val body = bodyObject(call) ?: return@route fail(400, 39002, "Invalid Params")
        val stats = state.stats.getOrPut(characterId) { mutableMapOf() }
        body.keys().forEach { stats[it] = body.get(it) }
        ok(JSONObject().put("recorded", body.length()))
    }
    route("GET", "/online/v1/stats/characters/") { call ->
        state.caller(call) ?: return@route invalidToken()
        val characterId = call.path.removePrefix("/online/v1/stats/characters/")
        val name = call.query["q"]?.substringAfter("statName=").orEmpty()
        val value = state.stats[characterId]?.get(name) ?: return@route fail(404, 40401, "No such stat")
        ok(JSONObject().put("stat", JSONObject().put("name", name).put("value", value)))
    }

    // PUT /member/v1/game/push/<1|0>: the first guest run's push agreement.
    route("PUT", "/member/v1/game/push/") { call ->
        val member = state.caller(call) ?: return@route invalidToken()
        val answer = call.path.removePrefix("/member/v1/game/push/")
        if (answer != "1" && answer != "0") return@route fail(400, 39002, "Invalid Params")
        member.gamePush = answer
        ok()
    }

    // GET /member/v1/terms/service_id/<game>/view_area_cd/<area>/lang_cd/<lang>?platform=MOBILE&guest_yn=Y|N
    route("GET", "/member/v1/terms/") { call ->
        val segments = call.path.removePrefix("/member/v1/terms/").split('/')
        val values = segments.chunked(2).filter { it.size == 2 }.associate { it[0] to it[1] }
        val serviceId = values["service_id"] ?: return@route Reply.json(400, JSONObject().put("response_code", 39002))
        val member = state.caller(call)
        val catalog = state.terms.ifEmpty {
            termsCatalog.map { (number, title, required) ->
                val type = listOf("SERVICE", "PRIVACY", "NIGHTPUSH")[number - 1]
                JSONObject().put("terms_type_id", "$serviceId|$type").put("terms_title", title)
                    .put("terms_url", "https://terms.example/%s/$number").put("terms_contents_seq_no", number).put("version", 1).put("view_country_cd", "KR").put("sort", number)
                    .put("required_yn", if (required) "Y" else "N")
            }
        }
        val list = catalog.filter { values["view_area_cd"] != "AGREE" || member?.agreements?.get(it.optString("terms_type_id")) != "Y" }
        Reply.json(
            200, JSONObject().put("response_code", 0).put(
                "value", JSONObject()
                    .put("guest_push_popup_use_yn", if (call.query["guest_yn"] == "Y") "Y" else "N")
                    .put("view_country_cd", "KR")
                    .put("terms_info_list", JSONArray(list.map { JSONObject(it.toString()).apply { if (!has("service_id")) put("service_id", serviceId) } }))
            )
        )
    }

    // POST /member/v1/terms/agree {service_id, view_area_cd, platform, member_no, terms_agreement_list:[{terms_type_id, agree_yn…}]}
    route("POST", "/member/v1/terms/agree") { call ->
        val member = state.caller(call) ?: return@route Reply.json(401, JSONObject().put("response_code", 40101))
        val list = bodyObject(call)?.optJSONArray("terms_agreement_list")
            ?: return@route Reply.json(400, JSONObject().put("response_code", 39002))
        for (i in 0 until list.length()) {
            val item = list.getJSONObject(i)
            member.agreements[item.optString("terms_type_id")] = item.optString("agree_yn")
        }
        Reply.json(200, JSONObject().put("response_code", 0))
    }

    // The game's ad pushes (SettingGameFragment): GET gives member_push_info; PUT {type: 1 (day) | 2 (night), value: "Y"|"N"}.
    fun pushInfo(member: LegacyState.Member) = JSONObject().put(
        "member_push_info", JSONObject()
            .put("game_service_push_yn", if (member.pushOn) "Y" else "N")
            .put("game_service_push_night_yn", if (member.nightPushOn) "Y" else "N")
    )
    route("GET", "/member/v1/push") { call ->
        val member = state.caller(call) ?: return@route invalidToken()
        ok(pushInfo(member))
    }
    route("PUT", "/member/v1/push") { call ->
        val member = state.caller(call) ?: return@route invalidToken()
        val body = bodyObject(call) ?: return@route fail(400, 39002, "Invalid Params")
        val on = when (body.optString("value")) {
            "Y" -> true
            "N" -> false
            else -> return@route fail(400, 39002, "Invalid Params")
        }
        when (body.optInt("type")) {
            1 -> member.pushOn = on
            2 -> member.nightPushOn = on
            else -> return@route fail(400, 39002, "Invalid Params")
        }
        ok(pushInfo(member))
    }

    // Login with member id and password {member_id, passwd, login_type}: 10103 for a wrong pair, 10171 for a dormant
    // account, 10172 for one being withdrawn. A social account (login_type other than 1 and 10) logs in by its member
    // id and type, its provider's token as passwd; one that never joined gets 10102.
    route("POST", "/member/v1/login") { call ->
        val body = bodyObject(call) ?: return@route fail(400, 39002, "Invalid Params")
        val loginType = body.optInt("login_type", 1)
        val social = loginType != 1 && loginType != 10
        val member = state.members.values.firstOrNull {
            it.accountType != 0 && it.memberId == body.optString("member_id") && (!social || it.accountType == loginType)
        }
        if (social && member == null) return@route fail(200, 10102, "Not a member")
        if (member == null || (!social && member.password != body.optString("passwd"))) return@route fail(200, 10103, "Invalid id or password")
        if (member.dormant) return@route fail(200, 10171, "Dormant account")
        if (member.withdrawing) return@route fail(200, 10172, "Account being withdrawn")
        Reply.json(200, state.loginAnswer(member))
    }

    // Login with a refresh token {refresh_token}: the token stays, a new access token is issued.
    route("POST", "/member/v1/login/refresh") { call ->
        val token = bodyObject(call)?.optString("refresh_token").orEmpty()
        val member = state.refreshTokens[token]?.let { state.members[it] } ?: return@route fail(200, 10104, "Invalid refresh token")
        if (member.withdrawing) return@route fail(200, 10172, "Account being withdrawn")
        Reply.json(200, state.loginAnswer(member, token))
    }

    // Join {member_id, passwd, join_type, email, is_transfer, terms:[{terms_type_id, agree_yn…}]…}: 10124 when the id
    // is taken; is_transfer 1 turns the calling guest into the member. The terms sent are the member's agreements.
    route("POST", "/member/v1/join") { call ->
        val body = bodyObject(call) ?: return@route fail(400, 39002, "Invalid Params")
        val memberId = body.optString("member_id")
        if (memberId.isEmpty()) return@route fail(400, 39002, "Invalid Params")
        if (state.members.values.any { it.memberId == memberId }) return@route fail(200, 10124, "The id is already in use")
        val member = if (body.optInt("is_transfer") == 1) {
            val guest = state.caller(call)?.takeIf { it.accountType == 0 } ?: return@route fail(200, 10181, "No guest to transfer")
            val joined = LegacyState.Member(guest.memberNo, memberId, body.optString("passwd"), body.optInt("join_type", 1), guest.nicknameNo)
            joined.transferredFrom = guest.memberNo
            state.members[guest.memberNo] = joined
            joined
        } else {
            state.register(memberId, body.optString("passwd"), body.optInt("join_type", 1))
        }
        member.email = body.optString("email").ifEmpty { null }
        val terms = body.optJSONArray("terms") ?: JSONArray()
        for (i in 0 until terms.length()) terms.optJSONObject(i)?.let { member.agreements[it.optString("terms_type_id")] = it.optString("agree_yn") }
        Reply.json(200, state.loginAnswer(member))
    }

    // Guest join {terms, auth_code?}: a new guest, logged in.
    route("POST", "/member/v1/join/guest") { call ->
        bodyObject(call) ?: return@route fail(400, 39002, "Invalid Params")
        Reply.json(200, state.loginAnswer(state.register("", "", 0)))
    }

    // Whether the calling member was turned from a guest (10180 when not); its account either way.
    route("POST", "/member/v1/transfer/check") { call ->
        val member = state.caller(call) ?: return@route invalidToken()
        if (member.transferredFrom == 0L) return@route fail(200, 10180, "Not transferred")
        val refresh = state.refreshTokens.entries.lastOrNull { it.value == member.memberNo }?.key.orEmpty()
        ok(JSONObject().put("account_info", state.accountInfo(member, refresh)))
    }

    // The calling member's characters after a transfer overwrote them with the guest's.
    route("POST", "/member/v1/character/overwrite/check") { call ->
        val member = state.caller(call) ?: return@route invalidToken()
        val refresh = state.refreshTokens.entries.lastOrNull { it.value == member.memberNo }?.key.orEmpty()
        ok(JSONObject().put("account_info", state.accountInfo(member, refresh)).put("character_info_list", JSONArray()))
    }

    // The popups of the game, newest first.
    route("GET", "/popup/v1/ads") { call ->
        if (call.query["game_id"] == null) return@route fail(400, 39002, "Invalid Params")
        ok(JSONObject().put("banner_list", JSONArray(state.ads.map { JSONObject(it.toString()) })))
    }
    route("GET", "/popup/v1/notices/auto") { call ->
        if (call.query["game_id"] == null) return@route fail(400, 39002, "Invalid Params")
        ok(JSONObject().put("notice_list", JSONArray(state.autoNotices.map { JSONObject(it.toString()) })))
    }
}
