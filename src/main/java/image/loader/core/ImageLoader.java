/*
 * Declares the callback through which a loaded picture's Bitmap is handed back.
 */
package image.loader.core;

import android.graphics.Bitmap;

public class ImageLoader
{
    public interface OnPictureAction
    {
        public void onLoadBitmap( Bitmap bitmap );
    }
}
