package com.fenvozo.example

import android.accounts.Account
import android.accounts.AccountManager
import android.app.Activity
import android.app.NotificationManager
import android.app.Service
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.provider.Settings
import android.service.notification.StatusBarNotification
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.TextView
import com.fenvozo.stovesdk.fragment.layer.PopupLayerMainFragment
import com.fenvozo.stovesdkcore.core.StoveNotifier
import com.fenvozo.stovesdkcore.gcm.MyIntentService
import com.fenvozo.stovesdkcore.twitter.TwitterLoginHelper
import com.fenvozo.stubs.launcher.LauncherLoginActivity
import com.fenvozo.stubs.play.PlayStore
import com.fenvozo.stubs.server.StubServer
import com.fenvozo.stubs.server.twitter
import com.fenvozo.stubs.social.SocialSignInActivity
import com.google.firebase.messaging.FirebaseMessagingService
import com.unity3d.player.UnityPlayer
import java.io.File
import java.io.PrintStream
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import java.net.HttpURLConnection
import java.net.URL
import java.time.Instant
import org.json.JSONException
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.fakes.RoboIntentSender
import org.robolectric.shadows.ShadowDialog

/**
 * Plays the Unity game's part under Robolectric, for the example and for tests: on construction it starts the
 * server stand-in, points the SDK at it through the manifest meta-data `com.fenvozo.config.constants_url` (the
 * legacy layer through `com.fenvozo.stovesdkcore.server_url`), sets an
 * ANDROID_ID, installs the Play Store's billing service stand-in ([installPlayStore]), starts a plain Activity as
 * the game's (also the app's launch activity) and makes it [UnityPlayer.currentActivity], and sets the game's
 * legacy listener ([StoveNotifier.setListener]), which prints each legacy result as `(legacy <type>) <json>`. It
 * then calls the wrappers in com.fenvozo.unity, sends the legacy layer's broadcasts and popups, acts on the top
 * activity as a user would, and after each step [settle]s: runs the
 * main looper until the SDK is quiet, starting the activities the SDK asks for and returning each finished one's
 * result to the activity that started it. Must be built and used on the test's (main) thread.
 */
class GameHost(private val out: PrintStream = System.out) : AutoCloseable {

    /** One activity this host started; [caller] started it, for a result when [requestCode] is not negative. */
    private class Entry(
        val controller: ActivityController<out Activity>,
        val caller: Entry?,
        val intent: Intent?,
        val requestCode: Int,
        /** Started through an IntentSender for a result (as the Play Store's checkout is), not an Intent. */
        val bySender: Boolean = false
    )

    val server = StubServer()

    /** The IntentSender requests whose activity was started here; each is answered once. */
    private val senderRequests = mutableSetOf<Any>()

    /** The permission requests answered by [back]. */
    private val answeredPermissionRequests = mutableSetOf<Any>()

    /** The manifest's receivers registered here, by class name. */
    private val receivers = mutableSetOf<String>()

    /** Activities started here, the game's first and the top one last. */
    private val stack = mutableListOf<Entry>()

    /** The game's activity. */
    val game: Activity

    /** The activity on top: the one a user would see. */
    val topActivity: Activity
        get() = stack.last().controller.get()

    init {
        val app = RuntimeEnvironment.getApplication()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, ANDROID_ID)
        putMetaData("com.fenvozo.config.constants_url", server.baseUrl)
        putMetaData("com.fenvozo.stovesdkcore.server_url", server.baseUrl)
        // The legacy Twitter sign-in: its OAuth server (the stand-in) and the game's Twitter app, the consumer it knows.
        putMetaData("com.fenvozo.twitter.api.url", server.baseUrl)
        putMetaData("com.fenvozo.twitter.api.key", TWITTER_KEY)
        putMetaData("com.fenvozo.twitter.api.secret.key", TWITTER_SECRET)
        server.twitter.consumerKey = TWITTER_KEY
        server.twitter.consumerSecret = TWITTER_SECRET
        // The game's Google sign-in client id, and the launcher app (a stand-in) that the launcher-app sign-in opens.
        putMetaData("com.fenvozo.auth.google.web_client_id", "example-web-client-id.apps.googleusercontent.com")
        installApp(LauncherLoginActivity::class.java, IntentFilter(Intent.ACTION_VIEW).apply { addDataScheme("mstove") })
        // The social providers' sign-in (a stand-in) that the legacy login module starts.
        installApp(SocialSignInActivity::class.java, IntentFilter(SocialSignInActivity.ACTION))
        installPlayStore(PlayStore(app))
        val controller = Robolectric.buildActivity(Activity::class.java).setup()
        installLauncher(controller.get().javaClass)
        stack.add(Entry(controller, null, null, -1))
        game = controller.get()
        UnityPlayer.currentActivity = game
        UnityPlayer.clearMessages()
        StoveNotifier.setListener { type, json -> out.println("(legacy $type) $json") }
    }

    /** Runs each line of a script file, see [runLine]. */
    fun runScript(file: File) {
        file.readLines().forEach { runLine(it) }
    }

    /**
     * Runs one script line, prints it as `> line` and then the return value of a non-void call, and settles.
     * The line is `Wrapper.method arg…` (the public static method of com.fenvozo.unity.Wrapper taking that many
     * parameters), `type <view id name> <text>`, `click <view id name or shown text>` (see [click]), `back`,
     * `alert <button>` (see [alert]), `push key=value…` (see [push]), `broadcast <ACTION> <request id> [message JSON]`
     * (see [broadcast]), `layer <request id> <params JSON> [key=value…]` (see [layer]), `gcm key=value…` (see [gcm]),
     * `google <e-mail>` (see [addGoogleAccount]), `social <join type> <account id> <e-mail>` (see [addSocialAccount]),
     * `tap` or `dismiss` (the newest notification, see [tap] and [dismiss]) or `page <action> [args [callback id]]`
     * (see [page], and the reply it prints), `twitter [back]` (see [twitter]); blank lines and lines starting
     * with # are skipped. Words are separated by blanks; a word starting with a double quote runs to the first
     * double quote followed by a blank or the end of the line, so it may hold blanks and quotes.
     */
    fun runLine(line: String) {
        val text = line.trim()
        if (text.isEmpty() || text.startsWith("#")) return
        out.println("> $text")
        val words = words(text)
        when (words[0]) {
            "type" -> type(words[1], words.drop(2).joinToString(" "))
            "click" -> click(words.drop(1).joinToString(" "))
            "back" -> back()
            "alert" -> alert(words[1].toInt())
            "push" -> push(pairs(words.drop(1)))
            "broadcast" -> broadcast(words[1], words[2], words.getOrNull(3))
            "layer" -> layer(words[1], JSONObject(words[2]), pairs(words.drop(3)))
            "gcm" -> gcm(pairs(words.drop(1)))
            "google" -> addGoogleAccount(words[1])
            "social" -> addSocialAccount(words[1].toInt(), words[2], words[3])
            "tap" -> tap()
            "dismiss" -> dismiss()
            "page" -> out.println(page(words[1], words.getOrNull(2), words.getOrNull(3)))
            "twitter" -> twitter(words.getOrNull(1) == "back")
            else -> {
                val (method, value) = invoke(words[0], words.drop(1))
                if (method.returnType != Void.TYPE) out.println(value)
                settle()
            }
        }
    }

    /**
     * Calls `Wrapper.method` (see [runLine]) with the arguments converted to its parameter types (String, int, long,
     * boolean, float, double), settles, and returns what it returned (null for void).
     */
    fun call(target: String, vararg args: String): Any? {
        val value = invoke(target, args.toList()).second
        settle()
        return value
    }

    /** Puts [text] into the top activity's text view with the id named [idName], and settles. */
    fun type(idName: String, text: String) {
        (view(idName) as TextView).text = text
        settle()
    }

    /**
     * Clicks the top activity's view with the id named [name], or, where no id has that name, its shown clickable
     * view whose text is [name] (the legacy screens' menu items have no ids); settles.
     */
    fun click(name: String) {
        val activity = topActivity
        val view = if (activity.resources.getIdentifier(name, "id", activity.packageName) != 0) view(name) else {
            shownViews(activity.window.decorView).firstOrNull { it.isClickable && (it as? TextView)?.text?.toString() == name }
                ?: error("${activity.javaClass.name} shows no view $name")
        }
        view.performClick()
        settle()
    }

    /**
     * Presses back on the top activity, and settles. Where the top activity's last permission request is still
     * unanswered, the platform's permission dialog (which Robolectric does not show) is on top instead: back leaves
     * it, denying what it asked for.
     */
    fun back() {
        val request = shadowOf(topActivity).lastRequestedPermission?.takeIf { answeredPermissionRequests.add(it) }
        if (request != null) {
            out.println("(left the permission dialog: ${request.requestedPermissions.joinToString()} denied)")
            val denied = IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_DENIED }
            topActivity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied)
        } else {
            @Suppress("DEPRECATION")
            topActivity.onBackPressed()
        }
        settle()
    }

    /**
     * Presses button [which] of the dialog shown last (1 positive, 2 negative, 3 neutral, as the SDK's alerts number
     * them), and settles. Prints the alert's message.
     */
    fun alert(which: Int) {
        val dialog = ShadowDialog.getLatestDialog() ?: error("no dialog shown")
        val id = listOf(android.R.id.button1, android.R.id.button2, android.R.id.button3)[which - 1]
        out.println("(alert \"${dialog.findViewById<TextView>(android.R.id.message)?.text}\": pressed $which)")
        dialog.findViewById<View>(id).performClick()
        settle()
    }

    /** Puts the Google account [email] on the device, where the Google sign-in's account chooser (a stand-in) lists it. */
    fun addGoogleAccount(email: String) {
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(Account(email, "com.google"))
    }

    /**
     * Puts the social account [accountId] with [email] on the device for [joinType], where the social providers'
     * sign-in (a stand-in) that the legacy login module starts lists it.
     */
    fun addSocialAccount(joinType: Int, accountId: String, email: String) {
        AccountManager.get(RuntimeEnvironment.getApplication()).addAccountExplicitly(Account(email, SocialSignInActivity.accountType(joinType)),
            null, Bundle().apply { putString(SocialSignInActivity.ACCOUNT_ID, accountId) })
    }

    /**
     * Delivers a push, a Firebase data message with these [data], as Firebase Messaging does: the service the
     * manifest registers for com.google.firebase.MESSAGING_EVENT handles the RECEIVE intent on a worker thread.
     * Settles until the service is done, then prints each notification it posted.
     */
    fun push(data: Map<String, String>) {
        val app = RuntimeEnvironment.getApplication()
        val info = app.packageManager.queryIntentServices(Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.packageName), 0)
            .single().serviceInfo
        val service = Robolectric.buildService(Class.forName(info.name).asSubclass(FirebaseMessagingService::class.java)).create().get()
        val message = Intent("com.google.android.c2dm.intent.RECEIVE")
        data.forEach { (key, value) -> message.putExtra(key, value) }
        printingNotifications { onWorker { service.handleIntent(message) } }
    }

    /**
     * Delivers a GCM message with these [data] as GCM does: an ordered broadcast to the receiver the manifest
     * registers for com.google.android.c2dm.intent.RECEIVE (see [registerReceiver]), then the intent service it
     * starts, whose work runs on a worker thread. Settles until the service is done, then prints each notification
     * it posted.
     */
    fun gcm(data: Map<String, String>) {
        registerReceiver("com.fenvozo.stovesdkcore.gcm.MyBroadcastReceiver")
        val app = RuntimeEnvironment.getApplication()
        val message = Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.packageName)
        data.forEach { (key, value) -> message.putExtra(key, value) }
        printingNotifications {
            dropStartedServices()
            app.sendOrderedBroadcast(message, null)
            shadowOf(Looper.getMainLooper()).idle()
            val started = shadowOf(app).nextStartedService ?: error("the GCM message started no service")
            val service = Robolectric.buildService(Class.forName(started.component!!.className).asSubclass(MyIntentService::class.java), started)
                .create().get()
            onWorker { service.onHandleIntent(started) }
        }
    }

    /**
     * Sends the game's broadcast `com.palmple.action.<action>` with `palmple_requestid` and `palmple_message` to
     * StoveReceiver (see [registerReceiver]), and settles.
     */
    fun broadcast(action: String, requestId: String?, message: String? = null) {
        registerReceiver("com.fenvozo.stovesdk.receiver.StoveReceiver")
        game.sendBroadcast(Intent("com.palmple.action.$action").setPackage(game.packageName)
            .putExtra("palmple_requestid", requestId).putExtra("palmple_message", message))
        settle()
    }

    /**
     * Shows the legacy layer's popup over the game's activity, as a game does: [PopupLayerMainFragment.newInstance]
     * with these [params] and a Bundle holding [extras] as string extras (such as `noticeUrl`, `palmple_requestid`).
     * Settles.
     */
    fun layer(requestId: String, params: JSONObject, extras: Map<String, String> = emptyMap()) {
        PopupLayerMainFragment.newInstance(game, requestId, params, Bundle().apply { extras.forEach { (key, value) -> putString(key, value) } })
        settle()
    }

    /**
     * Taps the newest notification: sends its content intent as the notification shade does, and removes it
     * (auto-cancel). When the intent opens the game's launch activity, the game gets it and hands it to the SDK's
     * push (`com.fenvozo.push.Push.handleIntent`) as its launch activity does; another activity starts as usual.
     * Settles.
     */
    fun tap() {
        val posted = newestNotification()
        out.println("(tapped notification ${posted.id})")
        posted.notification.contentIntent.send()
        notificationManager().cancel(posted.id)
        val app = shadowOf(RuntimeEnvironment.getApplication())
        val intent = app.peekNextStartedActivity()
        if (intent?.component?.className == game.javaClass.name) {
            app.nextStartedActivity
            game.intent = intent
            try {
                Class.forName("com.fenvozo.push.Push").getMethod("handleIntent", Context::class.java, Intent::class.java)
                    .invoke(null, game, intent)
            } catch (e: InvocationTargetException) {
                throw e.cause ?: e
            }
        }
        settle()
    }

    /** Forgets the services started before, such as the heartbeat, so that the next one read is the one started next. */
    private fun dropStartedServices() {
        while (shadowOf(RuntimeEnvironment.getApplication()).nextStartedService != null) continue
    }

    /** Swipes the newest notification away: removes it and runs the service its delete intent starts. Settles. */
    fun dismiss() {
        val posted = newestNotification()
        out.println("(dismissed notification ${posted.id})")
        notificationManager().cancel(posted.id)
        dropStartedServices()
        posted.notification.deleteIntent.send()
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedService
        Robolectric.buildService(Class.forName(intent.component!!.className).asSubclass(Service::class.java), intent)
            .create().startCommand(0, 1)
        settle()
    }

    /**
     * Plays the web page shown in the top activity's web view (id `web_view`): calls what the page joined to it as
     * `_StoveJSBridge` with invoke(action, args, callbackId), settles, and returns the URL the web view was then
     * asked to load, where the SDK's answers to the page go (`javascript:StoveJSBridge.callback(…)`); null if none.
     */
    fun page(action: String, args: String? = null, callbackId: String? = null): String? {
        val webView = view("web_view") as android.webkit.WebView
        val bridge = shadowOf(webView).getJavascriptInterface("_StoveJSBridge") ?: error("the page has no _StoveJSBridge")
        val before = shadowOf(webView).lastLoadedUrl
        bridge.javaClass.getMethod("invoke", String::class.java, String::class.java, String::class.java)
            .invoke(bridge, action, args, callbackId)
        settle()
        return shadowOf(webView).lastLoadedUrl.takeIf { it != before }
    }

    /**
     * Signs in with Twitter as a game does through the legacy core's TwitterLoginHelper, each step on the game's
     * activity: requests a token, opens the sign-in page with it and, as the user approving there, follows the
     * redirect the page's address answers to the callback address as the web view would (or, when [leave], leaves
     * the page by Back), then exchanges the verifier. Prints each callback's value and stops at the first null;
     * returns the access token answer, null if none.
     */
    fun twitter(leave: Boolean = false): String? {
        val helper = TwitterLoginHelper.getInstance()
        var answer: String? = null
        helper.requestToken(game) { answer = it }
        settle()
        out.println("(request token: $answer)")
        val requestToken = Uri.parse("?${answer ?: return null}").getQueryParameter("oauth_token")
        var login: Pair<String?, String?>? = null
        helper.loginWithWebView(game, requestToken) { token, verifier -> login = token to verifier }
        settle()
        if (leave) {
            back()
        } else {
            val webView = topActivity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as WebView
            val page = URL(shadowOf(webView).lastLoadedUrl).openConnection() as HttpURLConnection
            page.instanceFollowRedirects = false
            val location = Uri.parse(page.getHeaderField("Location") ?: error("the page answered ${page.responseCode}, no redirect"))
            page.disconnect()
            shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, object : WebResourceRequest {
                override fun getUrl() = location
                override fun isForMainFrame() = true
                override fun isRedirect() = true
                override fun hasGesture() = false
                override fun getMethod() = "GET"
                override fun getRequestHeaders() = emptyMap<String, String>()
            })
            settle()
        }
        out.println("(web view login: ${login?.first}, ${login?.second})")
        val (token, verifier) = login?.takeIf { it.first != null } ?: return null
        answer = null
        helper.getAccessToken(game, token, verifier) { answer = it }
        settle()
        out.println("(access token: $answer)")
        return answer
    }

    /**
     * The message of the last StoveSDK CallMessage whose JSON carries this identifier, as the wrappers answer
     * a call made with one; null if none came.
     */
    fun reply(identifier: String): JSONObject? =
        UnityPlayer.getMessages().asReversed().asSequence()
            .filter { it.gameObject == "StoveSDK" && it.method == "CallMessage" }
            .mapNotNull {
                try {
                    JSONObject(it.message)
                } catch (e: JSONException) {
                    null
                }
            }
            .firstOrNull { it.optString("identifier") == identifier }

    /**
     * Runs the main looper until the SDK has been quiet for [QUIET_MS]: no main-looper task due, no other thread in
     * SDK code, no request at the server, no new request or UnitySendMessage, no activity started or finished.
     * Gives up after [MAX_MS].
     * Starts each activity the SDK asked for (it becomes the top one); when an activity finishes, hands its result
     * to the activity that started it for one and returns to that activity.
     */
    fun settle() {
        val looper = shadowOf(Looper.getMainLooper())
        val start = now()
        var lastBusy = start
        var messages = UnityPlayer.getMessages().size
        var calls = server.calls().size
        while (true) {
            var busy = false
            if (!looper.isIdle) {
                looper.idle()
                busy = true
            }
            if (startRequestedActivities()) busy = true
            if (endFinishedActivities()) busy = true
            if (server.inFlight > 0 || sdkThreadBusy()) busy = true
            val messagesNow = UnityPlayer.getMessages().size
            val callsNow = server.calls().size
            if (messagesNow != messages || callsNow != calls) {
                messages = messagesNow
                calls = callsNow
                busy = true
            }
            val time = now()
            if (busy) lastBusy = time
            if (time - lastBusy >= QUIET_MS) return
            if (time - start >= MAX_MS) {
                out.println("(still busy after $MAX_MS ms)")
                return
            }
            Thread.sleep(10)
        }
    }

    /** True while a thread other than this one is in SDK code (com.fenvozo.*, not this host or the server stand-in). */
    private fun sdkThreadBusy(): Boolean =
        Thread.getAllStackTraces().any { (thread, frames) ->
            thread !== Thread.currentThread() && frames.any {
                it.className.startsWith("com.fenvozo.") &&
                    !it.className.startsWith("com.fenvozo.example.") && !it.className.startsWith("com.fenvozo.stubs.")
            }
        }

    override fun close() {
        server.close()
        UnityPlayer.currentActivity = null
    }

    private fun invoke(target: String, args: List<String>): Pair<Method, Any?> {
        val wrapper = target.substringBefore('.')
        val name = target.substringAfter('.', "")
        val methods = Class.forName("com.fenvozo.unity.$wrapper").methods
            .filter { it.name == name && Modifier.isStatic(it.modifiers) && it.parameterCount == args.size }
        for (method in methods) {
            val values = try {
                method.parameterTypes.zip(args).map { (type, word) -> convert(word, type) }
            } catch (e: IllegalArgumentException) {
                continue
            }
            try {
                return method to method.invoke(null, *values.toTypedArray())
            } catch (e: InvocationTargetException) {
                throw e.cause ?: e
            }
        }
        throw IllegalArgumentException("no public static $target taking ${args.size} parameters of these values: $args")
    }

    /** Throws IllegalArgumentException (NumberFormatException is one) when the word does not fit the type. */
    private fun convert(word: String, type: Class<*>): Any = when (type) {
        String::class.java -> word
        Int::class.javaPrimitiveType, Int::class.javaObjectType -> word.toInt()
        Long::class.javaPrimitiveType, Long::class.javaObjectType -> word.toLong()
        Boolean::class.javaPrimitiveType, Boolean::class.javaObjectType ->
            word.toBooleanStrictOrNull() ?: throw IllegalArgumentException("not a boolean: $word")
        Float::class.javaPrimitiveType, Float::class.javaObjectType -> word.toFloat()
        Double::class.javaPrimitiveType, Double::class.javaObjectType -> word.toDouble()
        else -> throw IllegalArgumentException("no conversion to $type")
    }

    private fun view(idName: String): View {
        val activity = topActivity
        val id = activity.resources.getIdentifier(idName, "id", activity.packageName)
        require(id != 0) { "no view id named $idName" }
        // A screen opened over another may hide it and keep its views: the shown view of that id comes first.
        return shownViews(activity.window.decorView).firstOrNull { it.id == id } ?: activity.findViewById(id)
            ?: error("${activity.javaClass.name} shows no view $idName")
    }

    /** The shown views of this tree, parents before their children. */
    private fun shownViews(view: View): Sequence<View> = sequence {
        if (view.isShown) yield(view)
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) yieldAll(shownViews(view.getChildAt(i)))
        }
    }

    /**
     * Registers the manifest's receiver [className] (once) for the actions and categories of its intent filter, as
     * the system would; Robolectric here does not read the manifest's receivers.
     */
    fun registerReceiver(className: String) {
        if (!receivers.add(className)) return
        val manifest = File("src/main/AndroidManifest.xml").readText()
        val receiver = Regex("<receiver\\s+android:name=\"${Regex.escape(className)}\"[\\s\\S]*?</receiver>").find(manifest)?.value
            ?: error("the manifest registers no receiver $className")
        val filter = IntentFilter()
        Regex("<action android:name=\"([^\"]+)\"").findAll(receiver).forEach { filter.addAction(it.groupValues[1]) }
        Regex("<category android:name=\"([^\"]+)\"").findAll(receiver).forEach { filter.addCategory(it.groupValues[1]) }
        val flags = if ("android:exported=\"true\"" in receiver) Context.RECEIVER_EXPORTED else Context.RECEIVER_NOT_EXPORTED
        val instance = Class.forName(className).getDeclaredConstructor().newInstance() as BroadcastReceiver
        game.applicationContext.registerReceiver(instance, filter, flags)
    }

    /** Runs [work] on a worker thread, as a service's worker would, settling until it ends; throws what it threw. */
    private fun onWorker(work: () -> Unit) {
        var failure: Throwable? = null
        val worker = Thread {
            try {
                work()
            } catch (e: Throwable) {
                failure = e
            }
        }
        worker.start()
        do settle() while (worker.isAlive)
        failure?.let { throw it }
    }

    /** Runs [delivery], then prints each notification it posted. */
    private fun printingNotifications(delivery: () -> Unit) {
        val shown = notificationManager().activeNotifications.map { it.id }.toSet()
        delivery()
        notificationManager().activeNotifications.filter { it.id !in shown }.sortedBy { it.id }.forEach {
            out.println("(notification ${it.id}: ${it.notification.extras.getCharSequence("android.title")})")
        }
    }

    /** Starts the activities the SDK asked for since the last look; true if it asked for any. */
    private fun startRequestedActivities(): Boolean {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        var any = false
        while (true) {
            val intent = app.nextStartedActivity ?: return any
            any = true
            // Robolectric logs each start in two lists in step; this one holds the request code.
            var requestCode = shadowOf(topActivity).nextStartedActivityForResult?.requestCode ?: -1
            val senderRequest = shadowOf(topActivity).lastIntentSenderRequest?.takeIf { request ->
                requestCode < 0 && request !in senderRequests &&
                    (request.intentSender as? RoboIntentSender)?.pendingIntent?.let { shadowOf(it).savedIntent.filterEquals(intent) } == true
            }
            senderRequest?.let {
                senderRequests.add(it)
                requestCode = it.requestCode
            }
            val className = intent.component?.className
                ?: RuntimeEnvironment.getApplication().packageManager.resolveActivity(intent, 0)?.activityInfo?.name
            val activityClass = try {
                className?.let { Class.forName(it).asSubclass(Activity::class.java) }
            } catch (e: ClassNotFoundException) {
                null
            }
            if (activityClass == null) {
                out.println("(no activity here for $intent)")
                continue
            }
            val caller = stack.last()
            caller.controller.pause()
            // A copy, because the controller may fill in the component, and the result is matched by the intent.
            val controller = Robolectric.buildActivity(activityClass, Intent(intent)).setup()
            caller.controller.stop()
            stack.add(Entry(controller, caller, intent, requestCode, senderRequest != null))
            out.println("(started ${activityClass.name})")
        }
    }

    /**
     * Ends the started activities that are finishing, top first, handing each one's result to its caller when it
     * was started for one and resuming the activity that comes on top; true if any finished.
     */
    private fun endFinishedActivities(): Boolean {
        var any = false
        for (entry in stack.drop(1).asReversed()) {
            val activity = entry.controller.get()
            if (!activity.isFinishing && !activity.isDestroyed) continue
            any = true
            val wasTop = entry === stack.last()
            stack.remove(entry)
            if (wasTop && !activity.isDestroyed) entry.controller.pause()
            val shadow = shadowOf(activity)
            val caller = entry.caller
            if (entry.requestCode >= 0 && caller != null && caller in stack) {
                if (entry.bySender) {
                    shadowOf(caller.controller.get()).callOnActivityResult(entry.requestCode, shadow.resultCode, shadow.resultIntent)
                } else {
                    shadowOf(caller.controller.get()).receiveResult(entry.intent, shadow.resultCode, shadow.resultIntent)
                }
            }
            if (wasTop) stack.last().controller.restart().resume()
            if (!activity.isDestroyed) {
                if (wasTop) entry.controller.stop()
                entry.controller.destroy()
            }
            out.println("(finished ${activity.javaClass.name}, result ${shadow.resultCode})")
        }
        return any
    }

    /** Sets a manifest meta-data value where Utils.getStringFromMetaData reads it. */
    private fun putMetaData(key: String, value: String) {
        val app = RuntimeEnvironment.getApplication()
        val info = shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo
        info.metaData = (info.metaData ?: Bundle()).apply { putString(key, value) }
        app.applicationInfo.metaData = info.metaData
    }

    private fun notificationManager() = RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)

    private fun newestNotification(): StatusBarNotification =
        notificationManager().activeNotifications.maxByOrNull { it.id } ?: error("no notification is shown")

    /** Makes [activityClass] the app's launch activity, as the game's activity is. */
    private fun installLauncher(activityClass: Class<out Activity>) {
        val app = RuntimeEnvironment.getApplication()
        val component = ComponentName(app.packageName, activityClass.name)
        shadowOf(app.packageManager).addActivityIfNotPresent(component)
        shadowOf(app.packageManager).addIntentFilterForActivity(component, IntentFilter(Intent.ACTION_MAIN).apply {
            addCategory(Intent.CATEGORY_LAUNCHER)
        })
    }

    /** Installs [activityClass] as the handler of the intents that [filter] takes, as another app would be. */
    private fun installApp(activityClass: Class<out Activity>, filter: IntentFilter) {
        val app = RuntimeEnvironment.getApplication()
        val component = ComponentName(app.packageName, activityClass.name)
        shadowOf(app.packageManager).addActivityIfNotPresent(component)
        shadowOf(app.packageManager).addIntentFilterForActivity(component, filter.apply { addCategory(Intent.CATEGORY_DEFAULT) })
    }

    /**
     * Installs [store] as the Play Store's billing service (package com.android.vending), which the billing library
     * finds by its BIND action and binds to; it replaces the one installed before. The host installs a
     * [PlayStore] at start; a test may install another before the SDK connects.
     */
    fun installPlayStore(store: PlayStore) {
        val app = RuntimeEnvironment.getApplication()
        val component = ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService")
        val intent = Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage(component.packageName)
        shadowOf(app.packageManager).addServiceIfNotPresent(component)
        shadowOf(app.packageManager).addIntentFilterForService(component, IntentFilter(intent.action))
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(Intent(intent).setComponent(component), component, store)
        PlayStore.installed = store
    }

    /** Wall-clock milliseconds; Robolectric's clock stands still while the looper is paused. */
    private fun now() = Instant.now().toEpochMilli()

    companion object {
        const val ANDROID_ID = "5e1f0a2b3c4d6e7f"
        const val TWITTER_KEY = "example-twitter-key"
        const val TWITTER_SECRET = "example-twitter-secret"
        const val QUIET_MS = 300L
        const val MAX_MS = 20_000L

        /** The `key=value` words of a script line as a map. */
        private fun pairs(words: List<String>) = words.associate { it.substringBefore('=') to it.substringAfter('=', "") }

        /** Splits a script line into words, see [runLine]. */
        fun words(line: String): List<String> {
            val words = mutableListOf<String>()
            var i = 0
            while (i < line.length) {
                if (line[i].isWhitespace()) {
                    i++
                } else if (line[i] == '"') {
                    var end = i + 1
                    while (end < line.length && !(line[end] == '"' && (end + 1 == line.length || line[end + 1].isWhitespace()))) end++
                    require(end < line.length) { "no closing quote in: $line" }
                    words.add(line.substring(i + 1, end))
                    i = end + 1
                } else {
                    var end = i
                    while (end < line.length && !line[end].isWhitespace()) end++
                    words.add(line.substring(i, end))
                    i = end
                }
            }
            return words
        }
    }
}
