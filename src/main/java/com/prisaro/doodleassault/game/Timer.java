/*
 * Draws a five-minute countdown through Score.drawnum: draw turns elapsed time into the time left
 * out of 300, and convertNdraw splits that into minutes and seconds.
 */
package com.prisaro.doodleassault.game;

import android.graphics.Paint;

import javax.microedition.khronos.opengles.GL10;

public class Timer {

	int height;
	int width;
	Paint tpaint;
	Score score;
	
	public Timer(int w, int h, Score s){
		height = h;
		width = w;
		tpaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		tpaint.setARGB(250, 240, 89, 71);
		tpaint.setTextSize(36);
		score = s;
	}
	
	public void draw(GL10 gl, int time){
		convertNdraw(gl, 300 - time);
	}

	public void convertNdraw(GL10 gl, int time) {// draws remaining time as minutes and seconds
		int seconds = time;
		int minutes = 0;
		// Example: time 125 leaves 175, which becomes 2 minutes 55 seconds; a negative value draws
		// nothing.
		if (seconds >= 0) {
			while (seconds >= 60) {
				seconds -= 60;
				minutes++;
			}
			score.drawnum(gl, minutes, 1, (float)(width * .50), (float)(height*.95));
			score.drawnum(gl, seconds, 2, (float)(width * .53), (float)(height*.95));
		} else {
			return;
		}
	}
}
