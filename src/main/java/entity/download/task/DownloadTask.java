/*
 * Plain data for one download, shared by reference between the caller, the manager's worker and
 * the listeners. The worker updates currentBytes and totalBytes in place.
 */
package entity.download.task;

import android.graphics.Bitmap;

/**
 * One download: where it comes from, where it goes, how it is shown, and how far it has got.
 */
public class DownloadTask
{
    public String url;
    public String savePath;
    public String apkName;
    public String iconUrl;
    public String pushId;
    public long   currentBytes;
    public long   totalBytes;
    public Bitmap bitmap;
}
