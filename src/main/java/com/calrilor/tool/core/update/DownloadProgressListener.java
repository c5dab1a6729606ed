package com.calrilor.tool.core.update;

/**
 * An interface to listen to the file download progress. Can be triggered by the {@link DownloadService}.
 */
public interface DownloadProgressListener {

    /**
     * Return the downloaded file size (in bytes) progressively.
     *
     * @param bytes An int showing the current written bytes.
     */
    void downloadProgress(int bytes);

    /**
     * Sets the target file size for showing a progress bar.
     *
     * @param size An int in bytes of the full file size.
     */
    void setFileSize(int size);

}
