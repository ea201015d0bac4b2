/*
 * Wraps an Android bitmap that is drawn centred on a point and keeps its starting position so
 * callers can measure how far it has moved; Crane.PositionCheck uses that displacement to steer.
 */
package com.prisaro.doodleassault.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

public class Control {

	private Bitmap bitmap;
    public double origx,origy,x,y;
 
    public Control(Bitmap bitmap, int x, int y) {
        this.bitmap = bitmap;
        origx = x; origy = y; this.x=x; this.y=y;
    }
 
    public Bitmap getBitmap() {
        return this.bitmap;
    }
 
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
 
    public double getX() {
        return this.x;
    }
 
    public void setX(double x) {
        this.x = x;
    }
 
    public double getY() {
        return this.y;
    }
 
    public void setY(double y) {
        this.y = y;
    }
    
    public void scale(float swidth, float sheight){
	    // calculate the scale
        float ScaleWidth = swidth / bitmap.getWidth();
        float ScaleHeight = sheight / bitmap.getHeight();
     
        // create a matrix for the manipulation
        Matrix smatrix = new Matrix();
        
        // resize the bit map
        smatrix.postScale(ScaleWidth, ScaleHeight);
     
        // recreate the new Bitmap and set it back
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), smatrix, true);
    }
    
    public void draw(Canvas canvas) {
        canvas.drawBitmap(bitmap, (float) x - (bitmap.getWidth() / 2), (float) y - (bitmap.getHeight() / 2), null);
    }
}
