/*
 * Lays out two children: a main view offset down and in by half of 40dp, and a 40dp square pinned
 * to the top-right corner so that its lower half overlaps the main view. onMeasure sizes both
 * children before onLayout places them by their measured sizes.
 */
package app.ui.layout;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import display.util.DensityUtil;

public class HeaderLayout extends ViewGroup
{

    public HeaderLayout( Context context )
    {
        super( context );
    }

    @Override
    protected void onLayout( boolean changed, int left, int top, int right, int bottom )
    {
        int width = getMeasuredWidth();

        // Half of 40dp, the offset that leaves room for the upper half of the square.
        top = DensityUtil.dip2px( getContext(), 40 ) / 2;
        View view = getChildAt( 0 );
        if( view != null )
        {
            left = top;
            right = getWidth() - left;
            bottom = view.getMeasuredHeight();
            view.layout( left, top, right, bottom );
        }

        view = getChildAt( 1 );
        if( view != null )
        {
            top = 0;
            left = width - view.getMeasuredWidth();
            right = left + view.getMeasuredWidth();
            bottom = view.getMeasuredHeight();
            view.layout( left, top, right, bottom );
        }

    }

    @Override
    protected void onMeasure( int widthMeasureSpec, int heightMeasureSpec )
    {
        // Child 1 is a 40dp square; child 0 takes the remaining width at a 4:3 ratio
        int height = 0;
        View view = getChildAt( 1 );
        if( view != null )
        {
            int size = DensityUtil.dip2px( getContext(), 40 );
            int childMeasureSpec = MeasureSpec.makeMeasureSpec( size, MeasureSpec.EXACTLY );
            // Only half the square adds to the height, because its lower half overlaps child 0.
            height += size / 2;
            view.measure( childMeasureSpec, childMeasureSpec );
        }

        view = getChildAt( 0 );
        if( view != null )
        {
            int width = MeasureSpec.getSize( widthMeasureSpec );
            width -= height;
            // Example: a width of 1080px with a 120px square leaves 1020px, giving a 765px-tall
            // child and 825px in total.
            int h = width * 3 / 4;
            height += h;
            view.measure( MeasureSpec.makeMeasureSpec( width, MeasureSpec.EXACTLY ), MeasureSpec.makeMeasureSpec( h, MeasureSpec.EXACTLY ) );
        }
        // Passing an exact height makes the group report exactly the summed height, whatever
        // height the parent offered.
        super.onMeasure( widthMeasureSpec, MeasureSpec.makeMeasureSpec( height, MeasureSpec.EXACTLY ) );
    }
}
