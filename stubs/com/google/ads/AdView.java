// A plain stand-in for the AdMob SDK's AdView: an empty view that layouts inflate; it loads no ad.
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View implements Ad {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The listener is dropped, so no callback ever runs.
     */
    public void setAdListener(AdListener listener) {
    }
}
