/*
 * Base fragment that runs camera start and stop on its own worker thread, tied to the fragment's
 * resume and pause. Each resume creates a fresh HandlerThread and posts startCamera to it. Each
 * pause posts stopCamera and then blocks until that thread has ended.
 */
package com.veldenia.video;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.HandlerThread;

import androidx.fragment.app.Fragment;

public abstract class CameraBaseFragment extends Fragment {
    protected HandlerThread _workerThread;
    protected Handler _workerHandler;

    /**
     * Android lifecycle handlers.
     */
    @Override
    public void onResume() {
        super.onResume();
        // start asynchronous camera
        asyncStartCamera();
    }

    @Override
    public void onPause() {
        super.onPause();
        // stop asynchronous camera
        asyncStopCamera();
        try {
            // Waits for the worker to exit, which only happens once stopCamera has quit its
            // looper. Subclasses that override stopCamera must call super, or this join never
            // returns.
            _workerThread.join();
        } catch (InterruptedException e) {
        }
    }

    /**
     * Async camera.
     */
    protected void asyncStartCamera() {
        try {
            // A new thread is made on every resume because the previous one was quit and joined in
            // onPause.
            _workerThread = new HandlerThread(getClass().getSimpleName() + "Worker");
            _workerThread.start();
            _workerHandler = new Handler(_workerThread.getLooper());
            _workerHandler.post(new Runnable() {
                @Override
                public void run() {
                    startCamera();
                }
            });
        } catch (Exception e) {
            new AlertDialog.Builder(getActivity())
                    .setTitle(e.getClass().getSimpleName())
                    .setMessage(e.getMessage())
                    .setPositiveButton(android.R.string.ok, null)
                    .create()
                    .show();
        }
    }

    protected void asyncStopCamera() {
        // Posted behind startCamera on the same queue, so a start already queued runs before the
        // stop.
        _workerHandler.post(new Runnable() {
            @Override
            public void run() {
                stopCamera();
            }
        });
    }


    /**
     * Start camera.
     */
    protected void startCamera() {
    }

    /**
     * Stop camera.
     */

    protected void stopCamera() {
        // Drops any work still queued after the stop, then ends the looper so the thread finishes
        // and the join in onPause can return.
        _workerHandler.removeCallbacksAndMessages(null);
        _workerHandler.getLooper().quit();
    }
}
