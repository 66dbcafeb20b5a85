/*
 * Builds the Auth-domain UnauthorizedError result; Auth's lazy unauthorizedError field calls this
 * once, on first access.
 */
package com.fenvozo.member.auth

import com.fenvozo.base.result.Result

internal object UnauthorizedErrorProvider : () -> Result {
    override fun invoke(): Result {
        return Result(Auth.Domain, Auth.UnauthorizedError, "UnauthorizedError")
    }
}
