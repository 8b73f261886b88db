/*
 * Draws a category button as a square filled with its colour, with a white shape icon centred on
 * it and a thicker line along the bottom edge while selected. setSelected only stores the flag, so
 * the caller must invalidate the button before the change shows.
 */
package star.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.widget.Button;

class CategoryButton extends Button
{
    public PathShape iconPainter;
    private int size;
    public int index;
    private int color;
    final ShapeCatalogFragment owner;
    private boolean selected=false;

    @SuppressLint("NewApi")
	public CategoryButton(ShapeCatalogFragment owner,Context context,PathShape iconPainter,int index,int size,int color)
	{
	    super(context);
	    this.owner=owner;
	    this.iconPainter=iconPainter;
	    this.size=size;
	    this.index=index;
	    this.color=color;

	    setBackground(null);
	    if(Build.VERSION.SDK_INT>=21) setStateListAnimator(null);
	}


    @Override
    protected void onDraw(Canvas canvas)
	{
		if(iconPainter!=null)
	    {
			canvas.drawColor(color);

	    	Paint shapePaint=iconPainter.createPaint(size);
	    	shapePaint.setColor(0xFFFFFFFF);

	    	// The bounds must be computed before centerX and centerY are read for the translation
	    	// below.
	    	iconPainter.computeBounds(size);

	    	if(selected)
		    {
		    	shapePaint.setStrokeWidth(owner.activity.dpToPx(2.4f));
		    	canvas.drawLine(0,size,size,size,shapePaint);
		    }
		    shapePaint.setStrokeWidth(owner.activity.dpToPx(1.2f));

			canvas.translate(size/2-iconPainter.centerX,size/2-iconPainter.centerY);
    		Float dashScale=this.iconPainter.dashScale;
	    	// The path is drawn at the midpoint of the dash and pixel scales; for example, 1 and 3
	    	// give 2.
	    	Float scale=dashScale+(this.iconPainter.pixelScale-dashScale)/2;
    		canvas.drawPath(this.iconPainter.toPath(scale),shapePaint);
		}
	}

    @Override
    public void setSelected(boolean flag)
	{
	    selected=flag;
	}
}
