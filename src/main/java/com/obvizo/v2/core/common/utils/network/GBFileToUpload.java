/*
 * Describes one file for a multipart upload: the file itself, its content type, its name and an
 * optional progress listener.
 */
package com.obvizo.v2.core.common.utils.network;

import java.io.File;

/** A file to send in a multipart upload, under a unique name, telling its listener how much was sent. */
public class GBFileToUpload {

    public interface UploadListener {
        /**
         * Receives the running total of bytes sent so far, not the size of each chunk.
         */
        void onProgress(long uploadedBytes);
    }

    private final File file;
    private UploadListener listener;
    private String contentType;
    private String uniqueFileName;

    public GBFileToUpload(File file) { this.file = file; }

    public File getFile() { return file; }

    /**
     * Reads the file's length on each call; a missing file gives 0.
     */
    public long getFileTotalSize() { return file.length(); }

    public UploadListener getListener() { return listener; }

    public void setListener(UploadListener listener) { this.listener = listener; }

    public String getContentType() { return contentType; }

    public void setContentType(String contentType) { this.contentType = contentType; }

    public String getUniqueFileName() { return uniqueFileName; }

    public void setUniqueFileName(String uniqueFileName) { this.uniqueFileName = uniqueFileName; }
}
