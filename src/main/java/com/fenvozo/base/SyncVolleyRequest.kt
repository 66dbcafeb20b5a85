package com.fenvozo.base

import com.android.volley.Response
import com.fenvozo.base.network.Request

/**
 * A VolleyRequest that hands only the body to listener, for a RequestFuture that a caller blocks
 * on; networkTimeMs is read after the future completes.
 */
class SyncVolleyRequest(
    request: Request,
    listener: Response.Listener<ByteArray>,
    errorListener: Response.ErrorListener
) : VolleyRequest(request, { _, _, data, _ -> listener.onResponse(data) }, errorListener)
