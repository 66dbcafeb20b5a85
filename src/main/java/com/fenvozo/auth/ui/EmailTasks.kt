/*
 * Each task class stores one listener, one Result and one string map when it is built, and its run
 * calls that listener with exactly those stored references; none of them reads or changes the
 * values. The task classes share one body and differ only in type, so behaviour is the same
 * whichever one is posted. The last class adapts a nullable button callback to the (Int) -> Unit
 * shape that an alert listener takes.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

/*
 * EmailUI's hand-overs to the UI thread: each runs its listener with the result and data of an
 * e-mail screen (the fragment-mode login, register, find password, verify and e-mail input flows).
 */

internal class EmailResultTask(
    private val listener: (Result, Map<String, String>) -> Unit,
    private val result: Result,
    private val data: Map<String, String>
) : Runnable {
    /**
     * Every call of run invokes the listener again with the same values, since nothing limits it
     * to one run, and an exception thrown by the listener propagates to whatever thread runs the
     * task.
     */
    override fun run() = listener(result, data)
}

/**
 * Same constructor and run as EmailResultTask; only the class name differs, and the same holds for
 * every task class below.
 */
internal class LegacyEmailResultTask(
    private val listener: (Result, Map<String, String>) -> Unit,
    private val result: Result,
    private val data: Map<String, String>
) : Runnable {
    override fun run() = listener(result, data)
}

internal class FindPasswordGuidResultTask(
    private val listener: (Result, Map<String, String>) -> Unit,
    private val result: Result,
    private val data: Map<String, String>
) : Runnable {
    override fun run() = listener(result, data)
}

internal class FindPasswordResultTask(
    private val listener: (Result, Map<String, String>) -> Unit,
    private val result: Result,
    private val data: Map<String, String>
) : Runnable {
    override fun run() = listener(result, data)
}

internal class LoginGuidResultTask(
    private val listener: (Result, Map<String, String>) -> Unit,
    private val result: Result,
    private val data: Map<String, String>
) : Runnable {
    override fun run() = listener(result, data)
}

internal class LoginResultTask(
    private val listener: (Result, Map<String, String>) -> Unit,
    private val result: Result,
    private val data: Map<String, String>
) : Runnable {
    override fun run() = listener(result, data)
}

/**
 * The link variants take the same listener type as the plain login ones, so one listener can serve
 * either.
 */
internal class LoginForLinkGuidResultTask(
    private val listener: (Result, Map<String, String>) -> Unit,
    private val result: Result,
    private val data: Map<String, String>
) : Runnable {
    override fun run() = listener(result, data)
}

internal class LoginForLinkResultTask(
    private val listener: (Result, Map<String, String>) -> Unit,
    private val result: Result,
    private val data: Map<String, String>
) : Runnable {
    override fun run() = listener(result, data)
}

internal class RegisterGuidResultTask(
    private val listener: (Result, Map<String, String>) -> Unit,
    private val result: Result,
    private val data: Map<String, String>
) : Runnable {
    override fun run() = listener(result, data)
}

internal class RegisterResultTask(
    private val listener: (Result, Map<String, String>) -> Unit,
    private val result: Result,
    private val data: Map<String, String>
) : Runnable {
    override fun run() = listener(result, data)
}

internal class RegisterForLinkGuidResultTask(
    private val listener: (Result, Map<String, String>) -> Unit,
    private val result: Result,
    private val data: Map<String, String>
) : Runnable {
    override fun run() = listener(result, data)
}

internal class RegisterForLinkResultTask(
    private val listener: (Result, Map<String, String>) -> Unit,
    private val result: Result,
    private val data: Map<String, String>
) : Runnable {
    override fun run() = listener(result, data)
}

internal class VerifyGuidResultTask(
    private val listener: (Result, Map<String, String>) -> Unit,
    private val result: Result,
    private val data: Map<String, String>
) : Runnable {
    override fun run() = listener(result, data)
}

internal class VerifyResultTask(
    private val listener: (Result, Map<String, String>) -> Unit,
    private val result: Result,
    private val data: Map<String, String>
) : Runnable {
    override fun run() = listener(result, data)
}

internal class VerifyAnotherGuidResultTask(
    private val listener: (Result, Map<String, String>) -> Unit,
    private val result: Result,
    private val data: Map<String, String>
) : Runnable {
    override fun run() = listener(result, data)
}

internal class VerifyAnotherResultTask(
    private val listener: (Result, Map<String, String>) -> Unit,
    private val result: Result,
    private val data: Map<String, String>
) : Runnable {
    override fun run() = listener(result, data)
}

/** The unregistered-e-mail alert's listener: hands the pressed button on to the caller's callback. */
internal class UnregisteredEmailConfirmHandler(private val callback: ((Int) -> Unit)?) : (Int) -> Unit {
    /**
     * Receives the pressed button's code and passes it through unchanged, so whatever value the
     * alert gives is the value the callback gets.
     */
    override fun invoke(which: Int) {
        // With a null callback the press is dropped and nothing else happens.
        callback?.invoke(which)
    }
}
