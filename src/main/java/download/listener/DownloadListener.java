/*
 * Callbacks for a download's stages: waiting, started, progressing, then ended or failed. Each one
 * receives the same task object, whose byte counts show how far the download has got.
 */
package download.listener;

import entity.download.task.DownloadTask;

public interface DownloadListener
{
    public void onDownloadWait( DownloadTask bean );

    public void onDownloadStart( DownloadTask bean );

    public void onDownloadProgress( DownloadTask bean );

    public void onDownloadEnd( DownloadTask bean );

    public void onDownloadFailed( DownloadTask bean, String error );

    public void onDownloadPaused( DownloadTask bean );

    public void onDownloadCanceled( DownloadTask bean );
}
