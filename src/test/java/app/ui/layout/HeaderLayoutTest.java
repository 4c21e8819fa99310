/*
 * Lays out a HeaderLayout holding a picture view and a button view at a known width and checks the
 * geometry: a 20 dp margin around the picture, a height derived from the width, and a 40 dp square
 * button centred on the picture's top-right corner.
 */
package app.ui.layout;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.view.View.MeasureSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith( RobolectricTestRunner.class )
public class HeaderLayoutTest
{
    @Test
    public void pictureFramedByAHalfButtonAndButtonOnItsCorner()
    {
        Context context = RuntimeEnvironment.getApplication();
        // 20 dp in pixels, rounded the same way as DensityUtil; for example, 40 at density 2.0.
        int half = Math.round( 20 * context.getResources().getDisplayMetrics().density );
        HeaderLayout layout = new HeaderLayout( context );
        View header = new View( context );
        View button = new View( context );
        layout.addView( header );
        layout.addView( button );

        // Chosen so that width minus half is 400, which makes the three-quarter term a whole 300.
        int width = 400 + half;
        // Height unspecified, so the layout chooses its own height from the width.
        layout.measure( MeasureSpec.makeMeasureSpec( width, MeasureSpec.EXACTLY ), MeasureSpec.makeMeasureSpec( 0, MeasureSpec.UNSPECIFIED ) );
        layout.layout( 0, 0, width, layout.getMeasuredHeight() );

        // Half a button (20 dp) free on every side of the picture
        assertEquals( half + ( width - half ) * 3 / 4, layout.getHeight() );
        assertEquals( half, header.getLeft() );
        assertEquals( half, header.getTop() );
        assertEquals( half, width - header.getRight() );
        assertEquals( half, layout.getHeight() - header.getBottom() );
        // The 40 dp button at the top-right corner, centred on the picture's corner
        assertEquals( width - 2 * half, button.getLeft() );
        assertEquals( 0, button.getTop() );
        assertEquals( 2 * half, button.getWidth() );
        assertEquals( 2 * half, button.getHeight() );
    }
}
