/*
 * Turns download-manager callbacks into status-bar notifications, one per download. The singleton
 * registers itself with DownloadManager when it is created, so every wait, start, progress, end
 * and failure event for a DownloadTask arrives here. Each event is routed to notice, which either
 * builds a plain builder notification or updates a custom RemoteViews notification cached per
 * download URL. Each callback takes its notification id from the task's pushId when that parses as
 * an int, and otherwise from the task's hash code. End and failure post a tappable notification
 * whose broadcast carries the save path or the URL to download again, then drop the cached entry.
 */
package app.download.notify;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;

import installer.broadcast.receiver.InstallReceiver;

import download.listener.DownloadListener;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

import log.util.core.Logger;

import image.loader.core.ImageLoader;

import resource.picture.helper.util.PictureHelper;

import downloader.manager.core.impl.DownloadManager;

import crypto.hash.util.md5.Md5Util;

import entity.download.task.DownloadTask;

/***************************************************************************************************************************************
 * 下载通知中心
 */
public class DownloadNotification implements DownloadListener
{
    /**
     * Single shared instance, created lazily by getIns under a class lock.
     */
    private static DownloadNotification          sInstance;

    private Context                              mContext;
    /**
     * Custom-layout notifications keyed by download URL, so successive progress events update one
     * object instead of building new views; entries are removed when a download ends or fails.
     */
    private ConcurrentHashMap<String, Notification> mNotificationMap;

    /**
     * Ids looked up in the platform's own notification template; getIdentifier returns 0 when a
     * name is missing, and notice treats any value of 0 or below as the template being
     * unavailable.
     */
    private int                                  layoutId;
    private int                                  icon;
    private int                                  title;
    private int                                  text;
    private int                                  progress;

    private DownloadNotification( Context ctx )
    {
        mContext = ctx;
        mNotificationMap = new ConcurrentHashMap<String, Notification>();
        // The constructor runs only from getIns, so the listener is attached once for the shared
        // instance.
        DownloadManager.getInst( ctx ).addIDownloadProgress( this );

        // An exception here leaves the ids not yet assigned at their default 0, which sends notice
        // down the builder path.
        try
        {
            layoutId = Resources.getSystem().getIdentifier( "notification_template_base", "layout", "android" );
            icon = Resources.getSystem().getIdentifier( "icon", "id", "android" );
            title = Resources.getSystem().getIdentifier( "title", "id", "android" );
            text = Resources.getSystem().getIdentifier( "text", "id", "android" );
            progress = Resources.getSystem().getIdentifier( "progress", "id", "android" );
        }
        catch( Exception exception )
        {
        }
    }

    /**
     * Returns the singleton; only the context passed on the first call is kept, and contexts
     * passed later are ignored.
     */
    public static DownloadNotification getIns( Context ctx )
    {
        Logger.i( "DownloadGameNotification:getIns" );
        synchronized( DownloadNotification.class )
        {
            if( null == sInstance )
            {
                sInstance = new DownloadNotification( ctx );
            }
        }
        return sInstance;
    }

    /**
     * Posts the progress notification at once, then loads the task's icon into a file named after
     * the MD5 of its URL; when the bitmap arrives it is stored on the task and the notification is
     * posted again with the image.
     */
    @Override
    public void onDownloadWait( final DownloadTask bean )
    {
        onDownloadProgress( bean );

        File file = PictureHelper.getIconPath( mContext, Md5Util.string2MD5( bean.iconUrl ) );
        PictureHelper.getPicture( bean.iconUrl, file.getAbsolutePath(), new ImageLoader.OnPictureAction() {

            @Override
            public void onLoadBitmap( Bitmap bitmap )
            {
                bean.bitmap = bitmap;
                onDownloadProgress( bean );
            }
        } );
        // Id rule shared by every callback: pushId "42" gives id 42, while a null or non-numeric
        // pushId keeps the task's hash code.
        int id = bean.hashCode();
        try
        {
            id = Integer.parseInt( bean.pushId );
        }
        catch( Exception e )
        {
        }
        cancel( id );
    }

    @Override
    public void onDownloadStart( DownloadTask bean )
    {
        onDownloadProgress( bean );
    }

    /**
     * Builds the title and a one-decimal percentage from the byte counts, for example 512 of 2048
     * bytes gives 25.0%, and posts a notification the user cannot clear.
     */
    @Override
    public void onDownloadProgress( DownloadTask bean )
    {
        String title = "正在下载：" + bean.apkName;
        String content = "当前下载进度:" + String.format( "%.1f", bean.currentBytes * 100.0f / bean.totalBytes ) + "%";

        int id = bean.hashCode();
        try
        {
            id = Integer.parseInt( bean.pushId );
        }
        catch( Exception e )
        {
        }

        notice( bean.url, title, content, title, bean.currentBytes, bean.totalBytes, bean.bitmap, id, false, null );
    }

    /**
     * Replaces the running notification with a tappable, auto-cancelling one whose broadcast to
     * InstallReceiver carries the saved file path, then starts installation straight away.
     */
    @Override
    public void onDownloadEnd( DownloadTask bean )
    {
        String title = bean.apkName + "下载完成";
        String content = "点击安装";

        Intent intent = new Intent();
        intent.setAction( InstallReceiver.class.getName() );

        int id = bean.hashCode();
        try
        {
            id = Integer.parseInt( bean.pushId );
        }
        catch( Exception e )
        {
        }

        // The ongoing entry under this id is cancelled first, so the finished notice is posted
        // fresh under the same tag and id.
        cancel( id );
        intent.putExtra( "save_path", bean.savePath );

        notice( bean.url, title, content, title, bean.currentBytes, bean.totalBytes, bean.bitmap, id, true, intent );
        InstallReceiver.installApp( mContext, bean.savePath );
        // Dropping the cache entry makes a later download of the same URL build a new custom
        // notification.
        mNotificationMap.remove( bean.url );
    }

    /**
     * Posts a tappable failure notice with an empty body, whose broadcast carries the URL under
     * re_download.
     */
    @Override
    public void onDownloadFailed( DownloadTask bean, String error )
    {
        String title = bean.apkName + "下载失败";
        String content = "";

        Intent intent = new Intent();
        intent.setAction( InstallReceiver.class.getName() );
        intent.putExtra( "re_download", bean.url );

        int id = bean.hashCode();
        try
        {
            id = Integer.parseInt( bean.pushId );
        }
        catch( Exception e )
        {
        }

        cancel( id );
        notice( bean.url, title, content, title, bean.currentBytes, bean.totalBytes, bean.bitmap, id, true, intent );
        mNotificationMap.remove( bean.url );
    }

    /**
     * Paused and cancelled downloads leave the current notification as it is.
     */
    @Override
    public void onDownloadPaused( DownloadTask bean )
    {

    }

    @Override
    public void onDownloadCanceled( DownloadTask bean )
    {

    }

    /**
     * Builds or updates the notification for one download and posts it with this class's simple
     * name as tag and the given id. isFinish chooses an auto-cancelling notification carrying the
     * broadcast intent instead of an ongoing one.
     */
    private void notice( String url, String title, String content, String ticker, long currentBytes, long totalBytes, Bitmap bitmap, int id, boolean isFinish, Intent intent )
    {
        Notification notify = null;

        // Without the system template ids, fall back to a plain builder notification
        if( ( layoutId <= 0 ) || ( icon <= 0 ) || ( this.title <= 0 ) || ( text <= 0 ) || ( progress <= 0 ) )
        {
            // On the builder path every event creates a new notification, with the app logo as
            // small icon and the task bitmap as large icon.
            Notification.Builder builder = new Notification.Builder( mContext ).setContentTitle( title ).setContentText( content ).setTicker( ticker ).setSmallIcon( PictureHelper.getLogo( mContext ) )
                    .setLargeIcon( bitmap ).setAutoCancel( true );

            // build() exists only from Jelly Bean on; earlier releases need getNotification().
            if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN )
                notify = builder.build();
            else
                notify = builder.getNotification();
        }
        else
        {
            // On the template path the notification cached for this URL is reused, and only its
            // texts and progress are rewritten.
            notify = mNotificationMap.get( url );
            if( notify != null )
            {
                notify.contentView.setTextViewText( this.title, title );
                notify.contentView.setTextViewText( text, content );

                // The bar is touched only mid-download: zero bytes, or a count equal to the total,
                // leaves it as it was.
                if( ( currentBytes > 0 ) && ( currentBytes != totalBytes ) )
                {
                    notify.contentView.setViewVisibility( progress, View.VISIBLE );
                    // Scale down so the values fit into the int progress bar
                    if( totalBytes > Integer.MAX_VALUE )
                    {
                        // Example: 5,000,000,000 total and 2,500,000,000 done become 500,000,000
                        // and 250,000,000, both within int range, and the ratio stays the same.
                        totalBytes /= 10;
                        currentBytes /= 10;
                    }
                    notify.contentView.setProgressBar( progress, (int) totalBytes, (int) currentBytes, true );

                    if( null != bitmap )
                    {
                        notify.contentView.setImageViewBitmap( icon, bitmap );
                    }
                }
            }
            else
            {
                // On the first event for this URL the platform template is inflated under this
                // app's package and the result is cached.
                RemoteViews view = new RemoteViews( mContext.getPackageName(), layoutId );
                view.setImageViewBitmap( icon, bitmap );
                view.setTextViewText( this.title, title );
                view.setTextViewText( text, content );

                // The logo is the status-bar icon and the content text doubles as the ticker.
                notify = new Notification( PictureHelper.getLogo( mContext ), content, System.currentTimeMillis() );
                notify.contentView = view;
                notify.largeIcon = bitmap;
                mNotificationMap.put( url, notify );
            }
        }

        if( isFinish )
        {
            notify.flags = Notification.FLAG_AUTO_CANCEL;
            // Using the current time as request code gives each finished notice its own
            // PendingIntent, so FLAG_UPDATE_CURRENT does not overwrite the extras of an earlier
            // one.
            PendingIntent pi = PendingIntent.getBroadcast( mContext, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT );
            notify.setLatestEventInfo( mContext, title, ticker, pi );
        }
        else
        {
            // Ongoing downloads are not removed by the clear-all action.
            notify.flags = Notification.FLAG_NO_CLEAR;
        }

        NotificationManager nm = (NotificationManager)mContext.getSystemService( Context.NOTIFICATION_SERVICE );
        nm.notify( DownloadNotification.class.getSimpleName(), id, notify );
    }

    /**
     * Removes the notification with this id under the tag notice uses; notifications under other
     * tags are unaffected.
     */
    public void cancel( int id )
    {
        NotificationManager nm = (NotificationManager) mContext.getSystemService( Context.NOTIFICATION_SERVICE );
        nm.cancel( DownloadNotification.class.getSimpleName(), id );
    }
}
