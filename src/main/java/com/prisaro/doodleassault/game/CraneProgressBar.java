/*
 * Draws a four-segment meter whose filled width grows with the count passed to draw; reaching four
 * starts a fade of the bar and icon, and when the fade ends it restores full alpha and shrinks the
 * bar back.
 */
package com.prisaro.doodleassault.game;

import android.graphics.Paint;
import android.graphics.Rect;

import javax.microedition.khronos.opengles.GL10;

public class CraneProgressBar {

	private GLSprite craneb, barcolor;
	private Rect bar;
	private int segmentwidth, defalpha, width, height;
    private Paint rectpaint;
    public boolean baranim;
	
	public CraneProgressBar(GLSprite sprite, GLSprite barcolor, int width, int height){
		this.width	=	width;
		this.height	=	height;
		craneb	=	sprite;
		this.barcolor = barcolor;
		defalpha		=	250;
		baranim	=	false;
		bar		=	new Rect();
		bar.bottom	= this.height - 47;
		bar.top	= this.height - 57;
		bar.left	= 125;
		bar.right	= 128;
		segmentwidth	=	25;
		rectpaint	=	new Paint();
		rectpaint.setARGB(defalpha, 10, 10, 250);
	}
	
    public void draw(GL10 gl, int numcraneboost) {

    	if(numcraneboost == 1){
    		// Each segment adds 25 pixels past 128 while left stays at 125; for example, a count
    		// of 3 gives right = 203.
    		bar.right	=	segmentwidth + 128;
    	}
    	else if(numcraneboost == 2){
    		bar.right	=	segmentwidth * 2 + 128;
    	}
    	else if(numcraneboost == 3){
    		bar.right	=	segmentwidth * 3 + 128;
    	}
    	else if(numcraneboost == 4){
    		if(!baranim){
    			baranim	=	true;
    		}
    		bar.right	=	segmentwidth * 4 + 128;
    		// BarAnim runs once per draw while the count is 4 and lowers alpha by 30 each frame:
    		// going from 250 to 10 takes 8 frames, and the ninth call resets.
    		BarAnim();
    	}
    	float opacity = (float)rectpaint.getAlpha()/255;
    	if(numcraneboost > 0)	craneb.draw(gl, 217f, this.height - 67, opacity);
    	barcolor.set_width_and_height(bar.width(), bar.height());
    	barcolor.draw(gl, bar.left, bar.top, opacity);
    }
    
    public void BarAnim(){

    	if(rectpaint.getAlpha() > 30){
    		rectpaint.setAlpha(rectpaint.getAlpha() - 30);
    	}
    	else{
    		rectpaint.setAlpha(defalpha);
    		baranim	=	false;
    		bar.right	= 128;
    	}
    }
}
