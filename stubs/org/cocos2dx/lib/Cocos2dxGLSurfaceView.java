// Stand-in for the Cocos2d-x engine's GL view (a host program, not rebuilt): queueEvent runs the
// events in order on one thread, the GL thread.
package org.cocos2dx.lib;

import android.content.Context;
import android.view.View;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Cocos2dxGLSurfaceView extends View {
    private final ExecutorService glThread = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "GLThread");
        thread.setDaemon(true);
        return thread;
    });

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
    }

    public void queueEvent(Runnable event) {
        glThread.execute(event);
    }
}
