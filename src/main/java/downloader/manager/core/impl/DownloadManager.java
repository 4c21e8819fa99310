/*
 * Downloads files over HTTP into local paths. download(task) records the task by url and queues it
 * on a single worker. The worker reports wait, start, every chunk of progress and then end or
 * failure to each listener in that order. download(url) replays a recorded task. Listeners and
 * tasks sit in concurrent collections because callers' threads and the worker both touch them. One
 * instance per process is created on the first getInst.
 */
package downloader.manager.core.impl;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import download.listener.DownloadListener;

import entity.download.task.DownloadTask;

import log.util.core.Logger;

/**
 * Runs downloads one after another on a worker thread and reports each step to its listeners from it.
 */
public class DownloadManager
{
    /**
     * Created lazily and kept for the life of the process; the Context passed to getInst is not
     * used.
     */
    private static DownloadManager        sInstance;

    /**
     * Copy-on-write, so a listener added while the worker is mid-loop is picked up by the next
     * loop without a ConcurrentModificationException, and listeners run in the order added.
     */
    private List<DownloadListener>        mListeners = new CopyOnWriteArrayList<DownloadListener>();
    // Every task handed in, by url, so that a download can be started again from its url alone
    private Map<String, DownloadTask>     mTasks     = new ConcurrentHashMap<String, DownloadTask>();
    /**
     * A single thread, so queued downloads never overlap and their callbacks never interleave.
     */
    private ExecutorService               mWorker    = Executors.newSingleThreadExecutor();

    /**
     * synchronized so that two threads making the first call cannot create two instances.
     */
    public static synchronized DownloadManager getInst( Context ctx )
    {
        if( null == sInstance )
        {
            sInstance = new DownloadManager();
        }
        return sInstance;
    }

    public void addIDownloadProgress( DownloadListener listener )
    {
        // A listener added twice is called twice per event; this class never removes one.
        mListeners.add( listener );
    }

    /**
     * Queues the task: on the worker thread, its wait is reported right before its url is fetched
     * into its savePath, so that every callback of a download comes from the worker, in order.
     */
    public void download( final DownloadTask task )
    {
        // A later task with the same url replaces the earlier one, so download(url) restarts the
        // most recent.
        mTasks.put( task.url, task );
        // Reset on the caller's thread so a restarted task counts from zero; totalBytes is only
        // set again once a 200 response arrives.
        task.currentBytes = 0;
        mWorker.execute( new Runnable()
        {
            @Override
            public void run()
            {
                for( DownloadListener listener : mListeners )
                {
                    listener.onDownloadWait( task );
                }
                fetch( task );
            }
        } );
    }

    /**
     * Starts again the task that was handed in with this url; false if there was none.
     */
    public boolean download( String url )
    {
        DownloadTask task = mTasks.get( url );
        if( null == task )
        {
            Logger.i( "DownloadManager: no task for " + url );
            return false;
        }
        // Queues the stored object itself, so listeners get the same instance, with whatever
        // fields were set on it earlier.
        download( task );
        return true;
    }

    private void fetch( DownloadTask task )
    {
        HttpURLConnection connection = null;
        try
        {
            connection = (HttpURLConnection) new URL( task.url ).openConnection();
            // Sends the request; any code but 200, after the connection's own redirect handling,
            // becomes an IOException and so a failure report before any start report.
            int code = connection.getResponseCode();
            if( code != HttpURLConnection.HTTP_OK )
            {
                throw new IOException( "HTTP " + code );
            }
            // -1 when the server sends no Content-Length, so listeners computing a percentage must
            // allow for it.
            task.totalBytes = connection.getContentLengthLong();
            for( DownloadListener listener : mListeners )
            {
                listener.onDownloadStart( task );
            }

            File file = new File( task.savePath );
            // savePath must name a parent folder, since getParentFile returns null for a bare file
            // name; missing folders such as downloads/ are created.
            file.getParentFile().mkdirs();
            // Both streams are closed, even when a read or write fails, before end or failure is
            // reported.
            try( InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream( file ) )
            {
                byte[] buffer = new byte[8192];
                int count;
                while( ( count = in.read( buffer ) ) != -1 )
                {
                    out.write( buffer, 0, count );
                    // Progress goes out after every read, with the running total; a 100000-byte
                    // file gives many callbacks of up to 8192 bytes each.
                    task.currentBytes += count;
                    for( DownloadListener listener : mListeners )
                    {
                        listener.onDownloadProgress( task );
                    }
                }
            }
            // Reported only after the output stream is closed, so listeners find the whole file on
            // disk.
            for( DownloadListener listener : mListeners )
            {
                listener.onDownloadEnd( task );
            }
        }
        catch( IOException e )
        {
            // Only IOException lands here; other exceptions, including one thrown by a listener,
            // leave the runnable without a failure report.
            Logger.i( "DownloadManager: " + task.url + " failed: " + e );
            for( DownloadListener listener : mListeners )
            {
                listener.onDownloadFailed( task, e.toString() );
            }
        }
        finally
        {
            if( null != connection )
            {
                // Released in every case, after all callbacks for this download have run.
                connection.disconnect();
            }
        }
    }
}
