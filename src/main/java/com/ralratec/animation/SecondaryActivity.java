/*
 * Base activity that owns an AnimationManager, running its tick loop between onResume and onPause.
 * It also reports create, resume, pause and finish events to bfgManager.
 */
package com.ralratec.animation;

import android.app.Activity;
import android.os.Bundle;

import com.telvator.bfglib.bfgManager;

public class SecondaryActivity extends Activity {
    /**
     * Created along with the activity on the main thread, so the manager's Handler posts ticks
     * there; subclasses pass it to the animation helpers.
     */
    protected final AnimationManager mAnimationManager = new AnimationManager();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bfgManager.activityCreated(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        bfgManager.resume(this.getClass());
        mAnimationManager.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        bfgManager.pause(this.getClass());
        mAnimationManager.stop();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        bfgManager.activityFinished(this.getClass());
    }

    @Override
    public void finish() {
        super.finish();
        bfgManager.activityFinished(this.getClass());
    }
}
