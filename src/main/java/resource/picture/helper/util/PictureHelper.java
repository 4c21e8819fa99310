/*
 * Helpers for the pictures in notifications: where a cached picture lives, loading one into a
 * Bitmap with a fetch when the file is missing, and the app icon's resource id.
 */
package resource.picture.helper.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import image.loader.core.ImageLoader;

import log.util.core.Logger;

public class PictureHelper
{
    /**
     * The file in the app's cache that holds the picture saved under this name.
     */
    public static File getIconPath( Context ctx, String name )
    {
        // name is used as given; the test passes the MD5 hex of the icon url, so any url maps to a
        // fixed-length name of hex digits.
        return new File( ctx.getCacheDir(), name );
    }

    /**
     * On the calling thread: takes the picture from path, fetching it from url into path first
     * when it isn't there, and hands its Bitmap to the action. A picture that can't be had is
     * only logged.
     */
    public static void getPicture( String url, String path, ImageLoader.OnPictureAction action )
    {
        File file = new File( path );
        // An existing file is used without fetching again, which is what lets one icon url be
        // fetched only once.
        if( !file.exists() )
        {
            // Fetched beside it first, so that no reader ever sees half a picture
            File part = new File( path + ".part" );
            try( InputStream in = new URL( url ).openStream() )
            {
                // Blocks the calling thread until the whole picture is copied; REPLACE_EXISTING
                // overwrites a .part left by an earlier attempt.
                Files.copy( in, part.toPath(), StandardCopyOption.REPLACE_EXISTING );
            }
            catch( IOException e )
            {
                Logger.i( "PictureHelper: can't fetch " + url + ": " + e );
                // The partial file is removed so that a later call starts over.
                part.delete();
                return;
            }
            // The result is not checked; if the rename fails, decodeFile below finds no file and
            // the action is not called.
            part.renameTo( file );
        }
        // Null for a missing or undecodable file, in which case the action is never called.
        Bitmap bitmap = BitmapFactory.decodeFile( path );
        if( bitmap != null )
        {
            action.onLoadBitmap( bitmap );
        }
    }

    /**
     * The app's icon, used as the small icon of its notifications.
     */
    public static int getLogo( Context ctx )
    {
        // The icon resource id from the manifest's application entry, 0 if none is set.
        return ctx.getApplicationInfo().icon;
    }
}
