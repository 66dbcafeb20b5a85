/*
 * Stand-in for the Unity host's com.unity3d.player.UnityPlayer, which the Unity player supplies at run time and
 * which is not rebuilt here. It holds only what the SDK's wrappers use: the game's current activity and
 * UnitySendMessage, which here records each message and prints it as one line instead of passing it to a game object.
 */
package com.unity3d.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {
    /** The game's activity; the host sets it before calling any wrapper. */
    public static Activity currentActivity;

    private static final List<Message> messages = new ArrayList<>();

    /** One UnitySendMessage call. */
    public static final class Message {
        public final String gameObject;
        public final String method;
        public final String message;

        public Message(String gameObject, String method, String message) {
            this.gameObject = gameObject;
            this.method = method;
            this.message = message;
        }

        @Override
        public String toString() {
            return "UnitySendMessage " + gameObject + " " + method + " " + message;
        }
    }

    /** Records the message and prints it as one line; any thread may call it. */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Message sent = new Message(gameObject, method, message);
        synchronized (messages) {
            messages.add(sent);
        }
        System.out.println(sent);
    }

    /** A copy of the messages recorded since the last {@link #clearMessages()}, oldest first. */
    public static List<Message> getMessages() {
        synchronized (messages) {
            return new ArrayList<>(messages);
        }
    }

    public static void clearMessages() {
        synchronized (messages) {
            messages.clear();
        }
    }
}
