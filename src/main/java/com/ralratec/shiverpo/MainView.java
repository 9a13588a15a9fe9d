/*
 * Hosts the game's OpenGL surface and connects Android input and rendering callbacks to a native
 * engine through static native methods. The constructor starts the engine, installs the inner
 * renderer, takes focus, registers itself as key listener and builds a pinch detector. Touches,
 * keys and pinches become native touch, key and command calls. The renderer passes surface sizes
 * to the engine and renders each frame once downloading is complete, shutting the app down on a
 * nonzero result. The static helpers forward keyboard visibility and engine commands to ArgoApp.
 */
package com.ralratec.shiverpo;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Rect;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

//--------------------------------------------------------------------------------------------------

class MainView extends GLSurfaceView implements View.OnKeyListener
{
    // constructor
    public MainView( Context context, AttributeSet attrs )
    {
        super( context, attrs );

        // call native method to perform initial ARGO-engine initialization
        NativeStart();

        // NativeStart runs first so the engine is set up before setRenderer starts the GL thread,
        // whose callbacks call NativeResize and NativeRender.
        setRenderer( new MyRenderer() );

        Log.v("ARGO", "==MainView->setRenderer(new MyRenderer())[2]");

        setFocusableInTouchMode( true );
        requestFocus();
        setOnKeyListener(this);

        mScaleGestureDetector = new ScaleGestureDetector ( context,  new ScaleGestureDetector.OnScaleGestureListener()  {
            @Override
            public void onScaleEnd( ScaleGestureDetector detector )
            {
                NativeSendArgoCommand("cm:level.zoom-e", "");
            }

            @Override
            public boolean onScaleBegin( ScaleGestureDetector detector )
            {
                NativeSendArgoCommand("cm:level.zoom-b", "");
                return true;
            }

            @Override
            public boolean onScale( ScaleGestureDetector detector )
            {
                NativeSendArgoCommand ("cm:level.zoom-f", Float.toString(detector.getScaleFactor()));
                // Returning false tells the detector the event was not handled, so it keeps
                // accumulating movement; since no event is ever handled here, each reported factor
                // is measured from the start of the pinch.
                return false;
            }
        });

        Log.v("ARGO", "==MainView[2]");
    } // end constructor


    // Called when focus is lost and gained
    @Override
    protected void onFocusChanged( boolean gainFocus, int direction, Rect previouslyFocusedRect )
    {
        Log.v ( "ARGO", "==MainView.onFocusChanged( " + Boolean.toString(gainFocus) + ", " + Integer.toString(direction) + " )" );
        super.onFocusChanged( gainFocus, direction, previouslyFocusedRect );
    }

    @Override
    public boolean onKey( View v, int keyCode, KeyEvent event )
    {
        // The back key is always consumed: a press sends the main-menu command, and both its down
        // and up events return true. Other keys go to NativeKeyDown or NativeKeyUp by action and
        // return false, so the system still sees them.
        switch ( keyCode )
        {
        case KeyEvent.KEYCODE_BACK:
            // the back key is handed to the engine as a main menu request
            if ( event.getAction() == KeyEvent.ACTION_DOWN )
                NativeSendArgoCommand("cm:gotomainmenu","");
            break;

        default:
            if (event.getAction() == KeyEvent.ACTION_DOWN)
                NativeKeyDown( keyCode );

            if ( event.getAction() == KeyEvent.ACTION_UP )
                NativeKeyUp( keyCode );

            return false;
        }
        return true;
    }

    @Override
    public boolean onTouchEvent( MotionEvent event )
    {
        // The detector sees every event first. Because getAction is not masked, second-finger
        // actions such as ACTION_POINTER_DOWN match no case and reach only the detector.
        // Coordinates are truncated, so 10.7 becomes 10.
        mScaleGestureDetector.onTouchEvent( event );
        int x = (int)event.getX();
        int y = (int)event.getY();

        switch ( event.getAction() )
        {
        case MotionEvent.ACTION_DOWN:
            NativeTouch( x, y );
            break;

        case MotionEvent.ACTION_UP:
            NativeUntouch( x, y );
            break;

        case MotionEvent.ACTION_MOVE:
            NativeMove( x, y );
            break;
        }
        // Returning true, including for ACTION_DOWN, keeps the rest of the gesture coming to this
        // view.
        return true;
    }

    // renderer

    class MyRenderer implements GLSurfaceView.Renderer
    {
        public void onSurfaceCreated(GL10 gl, EGLConfig c)
        {
            Log.v("ARGO", "==MyRenderer->onSurfaceCreated()" );
            // The engine is sized to 0x0 here, and the real size follows in onSurfaceChanged.
            NativeResize(0, 0);
        }
        public void onSurfaceChanged(GL10 gl, int w, int h)
        {

			Log.v("ARGO", "==MyRenderer->onSurfaceChanged() " + w + "x" + h);
            // Forces landscape with an XOR swap: for 600x1024, w becomes 600^1024=1624, h becomes
            // 1624^1024=600, then w becomes 1624^600=1024. Equal sides are left alone.
            if (w < h) {
                Log.v("ARGO", "Width and height were swapped");
                w = w^h;
                h = w^h;
                w = w^h;
            }
            // Kindle Fire "fullscreen" mode fix
            if (ArgoApp.getInstance().getPackageName().contains("amzn"))
            {
                // Only when the package name contains "amzn" is a height of 600 lowered, so
                // 1024x600 reaches the engine as 1024x580.
                if (h == 600) {
                    Log.v("ARGO", "Correct height for Kindle 1024x600");
                    h = 580;
                }
            }
            NativeResize(w, h);
        }

        public void onDrawFrame(GL10 gl)
        {
            // Until the download flag is set, frames are left undrawn.
            if ( DownloaderActivity.downloadingComplete.get() == true)
            {
                int res = NativeRender();

                if (res != 0 )
                {
                    Log.v("ARGO", "==NativeRender() returns " + Integer.toString(res) );

                    // quit application
                    ArgoApp.forceShutdown();
                }
            }
        }
    }

    public static void showKeyboard()
    {
        Log.d("ARGO", "showKeyboard()" );
        ArgoApp.showKeyboard();
    }

    public static void hideKeyboard()
    {
        Log.d("ARGO", "hideKeyboard()" );
        ArgoApp.hideKeyboard();
    }

    public static void onArgoCommand( final String commandID, final String param )
    {
        // The command reaches ArgoApp through ArgoApp.post rather than a direct call. The
        // parameters are final so the Runnable can capture them.
        ArgoApp.post(new Runnable() {
            @Override
            public void run() {
                ArgoApp.getInstance().onArgoCommand(commandID, param);
            }});
    }

    // private

    // gesture detector for zooming
    private ScaleGestureDetector mScaleGestureDetector = null;

    // Native events called from Java

    public static native void NativeStart();
    public static native void NativeSetFolders(String data_folder, String apk_path, String language, AssetManager assets);
    public static native void NativeResize(int w, int h);
    public static native int NativeRender();
    public static native void NativePause(int state);
    public static native void NativeQuit();
    public static native void NativeKeyDown(int keyCode);
    public static native void NativeKeyUp(int keyCode);
    public static native void NativeTouch( int x, int y );
    public static native void NativeUntouch( int x, int y );
    public static native void NativeMove( int x, int y );
    public static native void NativeSendArgoCommand( String commandID, String param );
}
