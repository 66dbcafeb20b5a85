package com.fenvozo.member.auth

import com.fenvozo.base.result.Result

/**
 * The outcome of a suspending request: the data, or the failed result.
 */
internal sealed class Resource<out T> {
    class Success<T>(val data: T) : Resource<T>()
    class Fail(val result: Result) : Resource<Nothing>()
}
