/*
 * A custom view that hands all drawing to an AnimationDrawer and redraws continuously by calling
 * invalidate at the end of every onDraw. When animationDrawer is null, nothing is painted and
 * setAnimation does nothing.
 */
package com.belvatro.safe.desktop.animal;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;

import unnamed.AnimationDrawer;

public class TransformationView extends View
{
    private AnimationDrawer animationDrawer;

    public TransformationView( Context context )
    {
        super( context );
    }

    public TransformationView( Context context, AttributeSet attrs )
    {
        super( context, attrs );
    }

    @Override
    protected void onLayout( boolean changed, int left, int top, int right, int bottom )
    {
        super.onLayout( changed, left, top, right, bottom );
    }

    @Override
    protected void onMeasure( int widthMeasureSpec, int heightMeasureSpec )
    {
        super.onMeasure( widthMeasureSpec, heightMeasureSpec );
    }

    @Override
    protected void onDraw( Canvas canvas )
    {
        if ( animationDrawer != null )
        {
            animationDrawer.draw( canvas );
        }
        invalidate();
    }

    @Override
    public void setAnimation( Animation animation )
    {
        if ( animationDrawer != null )
        {
            animationDrawer.setAnimation( animation );
        }
    }

}
