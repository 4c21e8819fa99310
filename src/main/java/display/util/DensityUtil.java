/*
 * Converts density-independent pixels to physical pixels for the display of the given context.
 */
package display.util;

import android.content.Context;

public class DensityUtil
{
    /**
     * Converts dp to pixels with the display's density, rounded to the nearest pixel.
     */
    public static int dip2px( Context context, float dpValue )
    {
        float density = context.getResources().getDisplayMetrics().density;
        // For example, 20 dp at density 2.0 gives 40 px, and 1.3 px rounds to 1.
        return Math.round( dpValue * density );
    }
}
