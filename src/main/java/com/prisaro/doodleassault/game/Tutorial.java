/*
 * Runs a timed, frame-driven joystick tutorial on top of the game view. Each update call advances
 * a frame counter that shows a toast at every step start and fades and slides a green guide arrow.
 * The counter can also freeze. draw renders a reduced scene through the owning ShooterView:
 * bullets appear after start8, the health bar after start9, and the arrow is drawn last. Toasts
 * are built on the UI thread from the view's context, which must be an Activity, and the latest
 * one is kept so it can be shown again. Nothing in this class sets pause back to false.
 */
package com.prisaro.doodleassault.game;

import android.app.Activity;
import android.view.Gravity;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;

import javax.microedition.khronos.opengles.GL10;

public class Tutorial {
	
	private ShooterView sv;
	Toast currenttoast;
	private int timer;
	/**
	 * Arrow centre in screen units; alpha moves in 0.1 steps over 10 frames, so it climbs from 0
	 * to about 1 and back.
	 */
	private float arrow_x,arrow_y,arrow_alpha;
	/**
	 * Selects the downward sprite when true and the leftward sprite otherwise.
	 */
	private boolean arrow_down;
	//frame at which each tutorial step starts
	int start1=0;
	/**
	 * Steps are 150 frames apart.
	 */
	int start2=150;
	int start3=300;
	int start4=450;
	int start5=600;
	int start6=750;
	int start7=900;
	int start8=1050;
	int start9=1200;
	int start10=1350;
	boolean pause;
	/**
	 * Never changed here, so the step-2 pause always triggers.
	 */
	int phase;
	Tutorial(ShooterView sv_)
	{
		sv=sv_;
		timer=0;
		arrow_x=57;
		arrow_y=170;
		arrow_alpha=0;
		arrow_down=true;
		pause=false;
		phase=0;
	}
	public void update()
	{
		if(pause==false)
		{
		if(timer==start1)
		{
			HashMap<String, String> eventParams = new HashMap<String, String>();
			eventParams.put("Stage","1");
			FlurryAgent.onEvent("Tutorial 2", eventParams);
			displayToast("This mini-tutorial will show you how to fly the plane using the on-screen joystick!");
		}
		if(timer==start2)
			displayToast("Place your thumb on the joystick. Your thumb should be pressing the grey swirl in the middle.");
		// Frames 150–159 raise alpha by ten 0.1 steps.
		if(timer>=start2 && timer<start2+10)
			arrow_alpha+=.1;
		// At frame 160 the counter freezes until pause is cleared.
		if(timer==start2+10 && phase==0)
			pause=true;
		if(timer==start3)
			displayToast("While still touching the screen, slowly drag your thumb to the right to move the plane forward.");
		// Frames 300–349 slide the arrow right from 57 to 107; the step-4 block slides it back to
		// 57.
		if(timer>=start3 && timer<start3+50)
			arrow_x+=1;
		if(timer==start4)
			displayToast("Drag your thumb back to the middle of the joystick to stop the plane.");
		if(timer>=start4 && timer<start4+50)
			arrow_x-=1;
		// Frames 590–599 fade the arrow out before it is moved.
		if(timer>=start5-10 && timer<start5)
			arrow_alpha-=.1;
		if(timer==start5)
			displayToast("Drag your thumb up to move the plane up.");
		// Over frames 600–609 the arrow jumps to (157,270), switches to the left sprite and fades
		// in.
		if(timer>=start5 && timer<start5+10)
		{
			arrow_down=false;
			arrow_x=157;
			arrow_y=270;
			arrow_alpha+=.1;
		}
		// Frames 610–659 raise the arrow from 270 to 220; steps 6 and 7 each lower it 50, to 270
		// and then 320.
		if(timer>=start5+10 && timer<start5+60)
			arrow_y-=1;
		if(timer==start6)
			displayToast("Drag your thumb back to the center of the joystick to stop the plane.");
		if(timer>=start6 && timer<start6+50)
			arrow_y+=1;
		if(timer==start7)
			displayToast("Drag your thumb down to move the plane down.");
		if(timer>=start7 && timer<start7+50)
			arrow_y+=1;
		if(timer>=start8-10 && timer<start8)
			arrow_alpha-=.1;
		if(timer==start8)
			displayToast("Your plane automatically fires bullets. You just need to worry about flying.");
		if(timer==start9)
			displayToast("The game ends when the plane's health bar goes to zero.");
		// Frames 1340–1349 fade the down arrow in over the shockwave area.
		if(timer>=start10-10 && timer<start10)
		{
			arrow_alpha+=.1;
			arrow_down=true;
			arrow_x=135;
			arrow_y=200;
		}
		// Grants one shockwave and pauses; once resumed, the tutorial ends 270 frames later, at
		// frame 1620.
		if(timer==start10)
		{
			displayToast("Press the blue square to activate the shockwave.");
			sv.num_shockwave=1;
			pause=true;
		}
		if(timer==start10+270)
			sv.tutorial_active=false;
		// Shows each step's toast again 30 frames after its step begins, keeping it visible
		// longer; step 10 is not repeated.
		if(currenttoast!=null)
		{
			if(timer==start1+30)
				currenttoast.show();
			if(timer==start2+30)
				currenttoast.show();
			if(timer==start3+30)
				currenttoast.show();
			if(timer==start4+30)
				currenttoast.show();
			if(timer==start5+30)
				currenttoast.show();
			if(timer==start6+30)
				currenttoast.show();
			if(timer==start7+30)
				currenttoast.show();
			if(timer==start8+30)
				currenttoast.show();
			if(timer==start9+30)
				currenttoast.show();
		}
		timer++;
		}
		else
		{
			// While paused, the latest toast is re-shown on every update.
			if(currenttoast!=null)
				currenttoast.show();
		}
		
	}
	public void draw(GL10 gl)
	{
		sv.DrawBackground(gl);
		// Bullets are added and drawn only from step 8 onward, matching its message.
		if(timer>start8)
		{
		sv.AddBullet();
		sv.DUbullet(gl);
		}
		sv.DUplayer(gl);
		sv.wipeout(gl);
		sv.DrawControls(gl);
		if(timer>start9)
			sv.DrawPlayerHealthbar(gl);
		sv.balloc.pausebutton.draw(gl, (float)sv.pause.x-sv.balloc.pausebutton.getWidth()/2, (float)sv.pause.y-sv.balloc.pausebutton.getHeight()/2);
		if(sv.num_shockwave>0)
		{
			sv.balloc.shockwave.draw(gl, (float)sv.shockwave.x-sv.balloc.shockwave.getWidth()/2, (float)sv.shockwave.y-sv.balloc.shockwave.getHeight()/2);
			// Multiplier sign sits 35 units right of the shockwave button, and the count sits 60
			// units right.
			sv.scoremanager.mult.draw(gl,(float)sv.shockwave.x+35-sv.scoremanager.mult.getWidth()/2, (float)sv.shockwave.y-sv.scoremanager.mult.getHeight()/2);
			sv.scoremanager.drawbluenum(gl, sv.num_shockwave,1,sv.shockwave.x+60,sv.shockwave.y);
		}
		if(arrow_down)
			sv.balloc.arrowgreendown.draw(gl, arrow_x-sv.balloc.arrowgreendown.getWidth()/2, arrow_y-sv.balloc.arrowgreendown.getHeight()/2,arrow_alpha);
		else
			sv.balloc.arrowgreenleft.draw(gl, arrow_x-sv.balloc.arrowgreenleft.getWidth()/2, arrow_y-sv.balloc.arrowgreenleft.getHeight()/2,arrow_alpha);
	}
	/**
	 * Posts two closing toasts to the UI thread, in this order.
	 */
	public void launchEnd()
	{
		final Activity activity = (Activity) sv.context;
		activity.runOnUiThread(new Runnable() {
		    @Override
			public void run() {
		           final Toast toast = Toast.makeText(activity, "Excellent! Now you're ready to fight off those doodle baddies!", Toast.LENGTH_LONG);
		           toast.setGravity(Gravity.TOP, 0, 0);
		           toast.show();
		    }
		});
		activity.runOnUiThread(new Runnable() {
		    @Override
			public void run() {
		           final Toast toast = Toast.makeText(activity, "Good luck and don't forget to collect coins and purchase upgrades in the Shop. Here they come!", Toast.LENGTH_LONG);
		           toast.setGravity(Gravity.TOP, 0, 0);
		           toast.show();
		    }
		});

	}
	
	private void displayToast(final String text) {
	    
	    final Activity activity = (Activity) sv.context;
	    activity.runOnUiThread(new Runnable() {
	    @Override
		public void run() {
	           final Toast toast = Toast.makeText(activity, text, Toast.LENGTH_LONG);
	           toast.setGravity(Gravity.TOP, 0, 0);
	           toast.show();
	           // Set on the UI thread, so update may still see the previous toast.
	           currenttoast=toast;
	    }
	});
	}

}
