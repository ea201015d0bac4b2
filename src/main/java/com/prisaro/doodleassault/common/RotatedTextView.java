/*
 * A TextView that draws its content rotated by a fixed angle in degrees around its own centre.
 * save and restore keep the rotation out of later drawing.
 */
package com.prisaro.doodleassault.common;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.TextView;

public class RotatedTextView extends TextView
{
	protected int mAngle;
	
	public RotatedTextView(Context context, int angle)
	{
		super(context);
		mAngle = angle;
	}
	
	@Override
 	public void onDraw(Canvas canvas)
	{
		canvas.save();
		float py = ((float)getHeight()) / 2;
		float px = ((float)getWidth()) / 2;
		canvas.rotate(mAngle, px, py);
		super.onDraw(canvas);
		canvas.restore();
	}	
}
