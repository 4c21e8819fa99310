/*
 * Runs downloads end to end against a local HTTP server and checks the notifications
 * DownloadNotification posts for them. It covers the progress text halfway, the finished and
 * failed texts, installing on completion and on tap, and downloading again when a failed one is
 * tapped. It also checks that the icon is fetched once and cached by its url's MD5, and that a
 * slow icon does not replace the failure. The server answers icons, a 100000-byte APK sent in two
 * halves that can be held apart, and 404 for anything else, counting hits per path. Each test
 * resets both singletons and polls, since downloads run on the manager's worker thread.
 */
package app.download.notify;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import app.ui.res.ImageAssets;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import crypto.hash.util.md5.Md5Util;

import download.listener.DownloadListener;

import downloader.manager.core.impl.DownloadManager;

import entity.download.task.DownloadTask;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.util.ReflectionHelpers;

import resource.picture.helper.util.PictureHelper;

@RunWith( RobolectricTestRunner.class )
public class DownloadNotificationTest
{
    /**
     * The tag the notifications are looked up under; ids are the numbers in the tasks' pushId,
     * such as 42 for "42".
     */
    private static final String TAG = "DownloadNotification";

    /**
     * Filled from a seeded Random in start, so the bytes are the same on every run and the saved
     * file can be compared byte for byte.
     */
    private final byte[]                       mApk     = new byte[100000];
    /**
     * The body returned for every .png path.
     */
    private final byte[]                       mIcon    = Base64.decode( ImageAssets.LOGO, Base64.DEFAULT );
    /**
     * Requests per path, counted on the server's threads; tests read it to tell whether a url was
     * fetched again.
     */
    private final Map<String, AtomicInteger>   mHits    = new ConcurrentHashMap<String, AtomicInteger>();
    // The server sends the second half of an APK once this holds, so that a test sees it halfway
    private volatile BooleanSupplier           mResume  = () -> true;
    private HttpServer                         mServer;
    private Application                        mApp;
    private ShadowNotificationManager          mNotifications;

    @Before
    public void start() throws IOException
    {
        new Random( 14 ).nextBytes( mApk );
        // Port 0 picks a free port, which url() reads back; the cached pool lets icon and APK
        // requests run at once, so a held-back APK does not block its icon.
        mServer = HttpServer.create( new InetSocketAddress( "127.0.0.1", 0 ), 0 );
        mServer.setExecutor( Executors.newCachedThreadPool() );
        mServer.createContext( "/", this::serve );
        mServer.start();

        // The SDK keeps one notifier and one manager per process; each test has a new application.
        ReflectionHelpers.setStaticField( DownloadNotification.class, "sInstance", null );
        ReflectionHelpers.setStaticField( DownloadManager.class, "sInstance", null );
        mApp = RuntimeEnvironment.getApplication();
        mNotifications = shadowOf( (NotificationManager) mApp.getSystemService( Context.NOTIFICATION_SERVICE ) );
        // Created after both singletons are cleared, so it is a new instance for this test's
        // application.
        DownloadNotification.getIns( mApp );
    }

    @After
    public void stop()
    {
        // A delay of 0 gives open exchanges, such as a held-back APK, no time to finish.
        mServer.stop( 0 );
    }

    private void serve( HttpExchange exchange ) throws IOException
    {
        String path = exchange.getRequestURI().getPath();
        // Counted before answering, so a 404 request also counts as a hit.
        mHits.computeIfAbsent( path, p -> new AtomicInteger() ).incrementAndGet();
        if( path.endsWith( ".png" ) )
        {
            if( path.startsWith( "/late" ) )
            {
                // Answers 300 ms late, long enough for a failing download to report its failure
                // before the icon arrives.
                sleep( 300 );
            }
            exchange.sendResponseHeaders( 200, mIcon.length );
            exchange.getResponseBody().write( mIcon );
        }
        else if( path.equals( "/game.apk" ) )
        {
            exchange.sendResponseHeaders( 200, mApk.length );
            // The first 50000 bytes, flushed so the client can read and report them before the
            // second half is sent.
            exchange.getResponseBody().write( mApk, 0, mApk.length / 2 );
            exchange.getResponseBody().flush();
            // Blocks this server thread until mResume holds, for up to five seconds.
            holdBack();
            exchange.getResponseBody().write( mApk, mApk.length / 2, mApk.length - mApk.length / 2 );
        }
        else
        {
            // -1 means no body; any other path, such as /gone.apk, fails this way.
            exchange.sendResponseHeaders( 404, -1 );
        }
        exchange.close();
    }

    private void holdBack()
    {
        waitUntil( mResume );
        sleep( 100 );
    }

    /** Waits up to five seconds for the condition to hold. */
    private static void waitUntil( BooleanSupplier condition )
    {
        // 250 tries of 20 ms make the five seconds; on timeout it returns quietly and the test's
        // own asserts report the failure.
        for( int i = 0; i < 250 && !condition.getAsBoolean(); i++ )
        {
            sleep( 20 );
        }
    }

    private static void sleep( long millis )
    {
        try
        {
            Thread.sleep( millis );
        }
        catch( InterruptedException e )
        {
            // Turns an interrupt into a test failure, so callers need not declare
            // InterruptedException.
            throw new AssertionError( e );
        }
    }

    private String url( String path )
    {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + path;
    }

    private DownloadTask task( String path, String pushId )
    {
        DownloadTask task = new DownloadTask();
        task.url = url( path );
        // A file per push under the cache dir, such as downloads/42.apk; the folder does not exist
        // yet, so the manager has to create it.
        task.savePath = new File( mApp.getCacheDir(), "downloads/" + pushId + ".apk" ).getPath();
        task.apkName = "Farm";
        // Every task shares one icon url, which is what lets iconIsFetchedOnceAndShown expect a
        // single fetch across two downloads.
        task.iconUrl = url( "/icon.png" );
        task.pushId = pushId;
        return task;
    }

    /** The notification with this id once it has its tap intent, i.e. once it is finished or failed. */
    private Notification finished( int id )
    {
        // Polls for up to five seconds, passing over the progress notifications, which have no
        // contentIntent yet.
        for( int i = 0; i < 250; i++ )
        {
            Notification notification = mNotifications.getNotification( TAG, id );
            if( notification != null && notification.contentIntent != null )
            {
                return notification;
            }
            sleep( 20 );
        }
        throw new AssertionError( "no finished notification " + id );
    }

    private static View show( RemoteViews views )
    {
        // Inflates the remote views into real views so their texts and images can be read.
        return views.apply( RuntimeEnvironment.getApplication(), new FrameLayout( RuntimeEnvironment.getApplication() ) );
    }

    private static String text( View view, String id )
    {
        // Looks up the framework ids android:id/title and android:id/text, which the notification
        // layout is expected to use.
        return ( (TextView) view.findViewById( Resources.getSystem().getIdentifier( id, "id", "android" ) ) ).getText().toString();
    }

    private void assertInstallerOpened( DownloadTask task )
    {
        // Takes the next started activity off the application's queue, so each expected install
        // must correspond to exactly one start.
        Intent installer = shadowOf( mApp ).getNextStartedActivity();
        assertEquals( Intent.ACTION_VIEW, installer.getAction() );
        assertEquals( "application/vnd.android.package-archive", installer.getType() );
        assertEquals( Uri.fromFile( new File( task.savePath ) ), installer.getData() );
    }

    @Test
    public void downloadShowsProgressAndInstalls() throws Exception
    {
        // An array so that the anonymous listener can store the snapshot of notification 42's
        // content view taken at half the bytes.
        final RemoteViews[] midway = new RemoteViews[1];
        DownloadManager.getInst( mApp ).addIDownloadProgress( new RecordingListener()
        {
            @Override
            public void onDownloadProgress( DownloadTask bean )
            {
                // The running total hits 50000 exactly, because the server sends nothing more
                // until midway is set; listeners run in the order added, so this one runs after
                // any added in start.
                if( midway[0] == null && bean.currentBytes == mApk.length / 2 )
                {
                    // Copied so that later updates to notification 42 do not change the snapshot.
                    midway[0] = new RemoteViews( mNotifications.getNotification( TAG, 42 ).contentView );
                }
            }
        } );
        DownloadTask task = task( "/game.apk", "42" );
        // From here the server's second half waits for the snapshot; other tests keep the default,
        // which never waits.
        mResume = () -> midway[0] != null;
        DownloadManager.getInst( mApp ).download( task );

        Notification done = finished( 42 );
        // The saved file must equal the served bytes exactly, across both halves.
        assertArrayEquals( mApk, Files.readAllBytes( new File( task.savePath ).toPath() ) );
        View progress = show( midway[0] );
        assertEquals( "正在下载：Farm", text( progress, "title" ) );
        // 50000 of 100000 bytes gives 50.0%.
        assertEquals( "当前下载进度:50.0%", text( progress, "text" ) );
        assertEquals( "Farm下载完成", text( show( done.contentView ), "title" ) );
        // Runs the work posted to the main thread, where finishing is expected to start the
        // installer.
        shadowOf( Looper.getMainLooper() ).idle();
        assertInstallerOpened( task );

        // Tapping the finished notification installs again
        done.contentIntent.send();
        // The tap's broadcast is delivered on the main looper, after which the installer must have
        // been started a second time.
        shadowOf( Looper.getMainLooper() ).idle();
        assertInstallerOpened( task );
    }

    @Test
    public void tappingAFailedDownloadDownloadsAgain() throws Exception
    {
        // /gone.apk gets a 404, so the manager reports failure after a single request.
        DownloadTask task = task( "/gone.apk", "43" );
        DownloadManager.getInst( mApp ).download( task );
        Notification failed = finished( 43 );
        assertEquals( "Farm下载失败", text( show( failed.contentView ), "title" ) );
        assertEquals( 1, mHits.get( "/gone.apk" ).get() );

        ( (NotificationManager) mApp.getSystemService( Context.NOTIFICATION_SERVICE ) ).cancelAll();
        // With all notifications cancelled just before, finished(43) below can only find one
        // posted for the second attempt.
        failed.contentIntent.send();
        shadowOf( Looper.getMainLooper() ).idle();
        finished( 43 );
        // The second hit shows that the tap started the download again.
        assertEquals( 2, mHits.get( "/gone.apk" ).get() );
    }

    @Test
    public void iconIsFetchedOnceAndShown() throws Exception
    {
        DownloadTask first = task( "/game.apk", "44" );
        DownloadManager.getInst( mApp ).download( first );
        View shown = show( finished( 44 ).contentView );
        ImageView icon = (ImageView) shown.findViewById( Resources.getSystem().getIdentifier( "icon", "id", "android" ) );
        assertNotNull( first.bitmap );
        // The finished view's icon shows a bitmap drawable, and the task itself received the
        // decoded bitmap.
        assertTrue( icon.getDrawable() instanceof BitmapDrawable );

        DownloadTask second = task( "/game.apk", "45" );
        DownloadManager.getInst( mApp ).download( second );
        finished( 45 );
        // The icon must be cached in the cache dir under the MD5 hex of its url.
        File cached = PictureHelper.getIconPath( mApp, Md5Util.string2MD5( first.iconUrl ) );
        assertArrayEquals( mIcon, Files.readAllBytes( cached.toPath() ) );
        assertNotNull( second.bitmap );
        // Two downloads and one icon fetch: the second found the cached file.
        assertEquals( 1, mHits.get( "/icon.png" ).get() );
    }

    @Test
    public void aLateIconLeavesTheFailedNotificationLast() throws Exception
    {
        DownloadTask task = task( "/gone.apk", "46" );
        // An icon that arrives 300 ms after it is requested, well after the 404 has been reported.
        task.iconUrl = url( "/late.png" );
        DownloadManager.getInst( mApp ).download( task );
        finished( 46 );
        // Waits until the late icon has reached the task, then 200 ms more for any notification
        // update that it triggers.
        waitUntil( () -> task.bitmap != null );
        sleep( 200 );

        // The latest notification for 46 must still be the failed one with its tap intent.
        Notification last = mNotifications.getNotification( TAG, 46 );
        assertNotNull( last.contentIntent );
        assertEquals( "Farm下载失败", text( show( last.contentView ), "title" ) );
    }

    /** Records nothing unless a test overrides a callback. */
    private static class RecordingListener implements DownloadListener
    {
        public void onDownloadWait( DownloadTask bean ) {}
        public void onDownloadStart( DownloadTask bean ) {}
        public void onDownloadProgress( DownloadTask bean ) {}
        public void onDownloadEnd( DownloadTask bean ) {}
        public void onDownloadFailed( DownloadTask bean, String error ) {}
        public void onDownloadPaused( DownloadTask bean ) {}
        public void onDownloadCanceled( DownloadTask bean ) {}
    }
}
