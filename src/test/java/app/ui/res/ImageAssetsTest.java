/*
 * Checks that each ImageAssets getter decodes its embedded image to the expected pixel size,
 * marked with density 320, and returns a new Bitmap on every call.
 */
package app.ui.res;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith( RobolectricTestRunner.class )
public class ImageAssetsTest
{
    private static void assertImage( Bitmap bitmap, int width, int height )
    {
        assertEquals( width, bitmap.getWidth() );
        assertEquals( height, bitmap.getHeight() );
        // 320 is DisplayMetrics.DENSITY_XHIGH, so drawing scales each asset as an xhdpi image.
        assertEquals( 320, bitmap.getDensity() );
    }

    @Test
    public void gettersDecodeNewBitmapsAt320Dpi()
    {
        assertImage( ImageAssets.getLOGO(), 126, 126 );
        assertImage( ImageAssets.getCcPlay(), 283, 127 );
        assertImage( ImageAssets.getNOTICE(), 286, 97 );
        assertImage( ImageAssets.getDownloadBtnBg(), 42, 40 );
        // Separate objects per call, so a caller can change or recycle its Bitmap without
        // affecting any other caller.
        assertNotSame( ImageAssets.getLOGO(), ImageAssets.getLOGO() );
    }
}
