package com.fenvozo.stovesdk.feed.network;

import java.io.OutputStream;

/**
 * One part of a {@link MultipartRequest}: writes its own headers and body, opened by the shared
 * boundary.
 */
public abstract class AbstractContentBody {

    public abstract void writeTo(OutputStream out);
}
