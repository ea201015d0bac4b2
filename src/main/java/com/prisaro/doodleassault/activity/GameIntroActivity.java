/*
 * Steps through the tutorial screens held in a view flipper, one per press of the next button, and
 * closes after the last. Each press logs a "Tutorial 1" event with the current stage counter. A
 * Flurry session stays open between onStart and onStop.
 */
package com.prisaro.doodleassault.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ViewFlipper;

import com.flurry.android.FlurryAgent;
import com.prisaro.doodleassault.R;
import com.prisaro.doodleassault.common.ApplicationEx;

import java.util.HashMap;

public class GameIntroActivity extends Activity 
{
    /**
     * Starts at 2 although the first screen shows, because the opening event already logs stage 1;
     * it stays one ahead of the shown screen's position.
     */
    private int mChildCount;
    private int mCurrentChild;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        // Hide the window title.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                             WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        // Set view.
        setContentView(R.layout.gameintro_activity);
        
        // Acquire resources.
        Button nextButton = (Button)findViewById(R.id.gameintro_activity_next);
        final ViewFlipper viewFlipper = (ViewFlipper)findViewById(
                                        R.id.gameintro_activity_flipper);
        
        mChildCount = viewFlipper.getChildCount();
        mCurrentChild = 2;
        
        HashMap<String, String> params = new HashMap<String, String>();
        
        // Logged once on open as stage 1; presses then log 2 and up.
        params.put("Stage", "1");
        FlurryAgent.onEvent("Tutorial 1", params);
        
        // Set handler for 'next' button.
        nextButton.setOnClickListener(new OnClickListener()
        {
            public void onClick(View view)
            {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("Stage", String.valueOf(mCurrentChild));
                FlurryAgent.onEvent("Tutorial 1", params);
                
                // If we're at the last screen, close the activity.
                if (mCurrentChild >= mChildCount+1)
                {
                    GameIntroActivity.this.finish();
                }
                // Show next screen.
                else
                {
                    viewFlipper.showNext();
                    mCurrentChild++;
                }
            }
        });
    }
    
    // start flurry tracking //
    @Override
    public void onStart()
    {
        super.onStart();
        // The session opened here is closed in onStop.
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
        
        FlurryAgent.onPageView();
        
        ApplicationEx app = (ApplicationEx)getApplication();
        FlurryAgent.setUserId(app.getPlayerId());
    }
    
    @Override
    public void onStop()
    {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }
}
