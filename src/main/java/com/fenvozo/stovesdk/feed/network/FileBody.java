/*
 * Streams one file as a single part of a multipart/form-data body. writeTo first writes the part
 * header, built from MultipartRequest.BOUNDARY, the field name, the file's own name and an
 * optional content type. It then copies the file's bytes to the given stream and ends the part
 * with a CRLF. The name, file and content type are fixed at construction and only read afterwards.
 */
package com.fenvozo.stovesdk.feed.network;

import android.text.TextUtils;
import android.util.Log;

import com.fenvozo.stovesdkcore.utils.StoveLogger;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class FileBody extends AbstractContentBody {

    /**
     * Upper bound of one read, 1024 bytes; each chunk is the smaller of this and what the stream
     * reports as available.
     */
    private static final int BUFFER_SIZE = 1024 * 1;
    private final String mContentType;
    private final File mFile;
    private final String mName;

    public FileBody(String name, File file, String contentType) {
        mName = name;
        mFile = file;
        mContentType = contentType;
    }

    public String getName() {
        return mName;
    }

    public File getFile() {
        return mFile;
    }

    public String getContentType() {
        return mContentType;
    }

    @Override
    public void writeTo(OutputStream out) {

        InputStream in = null;
        try {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("--").append(MultipartRequest.BOUNDARY).append("\r\n")
                    .append("Content-Disposition: form-data; ").append("name=\"").append(mName).append("\"; ")
                    .append("filename=\"").append(mFile.getName()).append("\" ").append("\r\n");


            // The Content-Type line is left out when the type is null or empty, so the header then
            // holds only the disposition and transfer-encoding lines.
            if (!TextUtils.isEmpty(mContentType))
                stringBuilder.append("Content-Type: ").append(mContentType).append("\r\n");

            // The blank line after the last header marks where the raw file bytes begin.
            stringBuilder.append("Content-Transfer-Encoding: binary").append("\r\n").append("\r\n");

            out.write(stringBuilder.toString().getBytes());

            in = new BufferedInputStream(new FileInputStream(mFile));

            int bufferSize = Math.min(in.available(), BUFFER_SIZE);
            byte[] buffer = new byte[bufferSize];

            int read = in.read(buffer, 0, bufferSize);

            while (read > 0) {
                out.write(buffer, 0, read);
                bufferSize = Math.min(in.available(), BUFFER_SIZE);
                read = in.read(buffer, 0, bufferSize);
            }
            out.write("\r\n".getBytes());
            out.flush();

        } catch (Exception e) {
            Log.e("", "", e);
            // Callers see an open or I/O failure as a RuntimeException; bytes already written to
            // out stay written.
            throw new RuntimeException(e);
        } finally {
            try {
                if (in != null) in.close();
            } catch (Exception e) {
                StoveLogger.w("FileBody", e.getMessage(), e);
            }
        }
    }

    @Override
    public String toString() {
        return String.format("%s : %s", mName, mFile.getAbsolutePath());
    }

}
