/*
 * Stand-in for com.google.firebase.messaging.FirebaseMessaging's token fetch. firebase-messaging 22.0.0 is served and
 * used (FirebaseMessagingService, RemoteMessage), but its token comes from Google's servers through Play services,
 * which cannot be had here; this class, compiled over the served one, keeps only the members the SDK calls:
 * getInstance() and getToken(). The token is computed for this install: an installation id made at the first fetch
 * and kept in the app's storage (so it changes when the app's data is cleared, as an FCM token does), with a hash of
 * the package name and that id after it, in the shape of an FCM token.
 */
package com.google.firebase.messaging;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.UUID;

public class FirebaseMessaging {
    private static FirebaseMessaging instance;

    private FirebaseMessaging() {
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) instance = new FirebaseMessaging();
        return instance;
    }

    /** A completed task with this install's token; its listeners run on the main thread. */
    public Task<String> getToken() {
        Context context = application();
        SharedPreferences preferences = context.getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE);
        String installationId;
        synchronized (FirebaseMessaging.class) {
            installationId = preferences.getString("installation_id", null);
            if (installationId == null) {
                installationId = UUID.randomUUID().toString().replace("-", "").substring(0, 22);
                preferences.edit().putString("installation_id", installationId).commit();
            }
        }
        return Tasks.forResult(installationId + ":APA91b" + hash(context.getPackageName() + ":" + installationId));
    }

    /** The app, as the real class gets it from FirebaseApp (which the app's start-up initializes). */
    private static Context application() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no application", e);
        }
    }

    private static String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            return Base64.getUrlEncoder().withoutPadding().encodeToString(digest);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
