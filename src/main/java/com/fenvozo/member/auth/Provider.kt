package com.fenvozo.member.auth

/**
 * The one provider interface: the same provider object goes from Unity or the UI through the
 * com.fenvozo.auth facade into this back end.
 */
typealias Provider = com.fenvozo.auth.Provider
