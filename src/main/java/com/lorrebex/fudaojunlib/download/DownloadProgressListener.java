package com.lorrebex.fudaojunlib.download;

/**
 * Download progress listener
 */
public interface DownloadProgressListener {

    /**
     * Callback
     * @param bytesRead         Number of bytes have been read
     * @param contentLength     byte's length
     * @param done              finish
     */
    void update(long bytesRead, long contentLength, boolean done);
}
