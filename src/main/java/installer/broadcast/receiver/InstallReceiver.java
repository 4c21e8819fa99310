/*
 * Reads the two extras from the broadcast and acts on the first one present. installApp builds a
 * view intent for an APK file and starts it from the given context.
 */
package installer.broadcast.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

import downloader.manager.core.impl.DownloadManager;

/**
 * Answers the taps on the download notifications: "save_path" installs the saved APK,
 * "re_download" downloads that url again.
 */
public class InstallReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive( Context context, Intent intent )
    {
        String savePath = intent.getStringExtra( "save_path" );
        String url = intent.getStringExtra( "re_download" );
        // save_path wins when both extras are set, and an intent with neither does nothing.
        if( null != savePath )
        {
            installApp( context, savePath );
        }
        else if( null != url )
        {
            // When no task was recorded for this url, for example after the process has restarted
            // and the manager's map is empty, the manager only logs it and nothing is downloaded.
            DownloadManager.getInst( context ).download( url );
        }
    }

    /**
     * Opens the APK at path with the package installer.
     */
    public static void installApp( Context context, String path )
    {
        Intent intent = new Intent( Intent.ACTION_VIEW );
        // A file uri whose MIME type routes the intent to the package installer.
        intent.setDataAndType( Uri.fromFile( new File( path ) ), "application/vnd.android.package-archive" );
        // Needed because the context here is not an activity, and starting an activity from
        // outside one requires a new task.
        intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
        context.startActivity( intent );
    }
}
