package com.veldenia.smma.session.dataprovider;

import android.media.AudioRecord;

import com.veldenia.audio.AudioUtil;
import com.veldenia.smma.AudioContainer;
import com.veldenia.smma.AudioDescriptor;
import com.veldenia.smma.param.SmmaParams;
import com.veldenia.smma.smma;

/**
 * This is the Data Provider responsible for emitting AudioContainer data to listeners
 */
public class AudioDataProvider extends RecognizerDataProvider implements Runnable {

    // Member fields
    volatile Thread _audioThread;
    volatile AudioRecord _audioRecord;
    AudioDescriptor _audioDescriptor;

    public AudioDataProvider() {
        _audioThread = null;
        _audioRecord = null;
    }

    @Override
    public int getMode() {
        // Mode 1 is the value passed to notifyListeners below, and GetPermissions maps it to
        // RECORD_AUDIO.
        return 1;
    }

    @Override
    public synchronized void start() {
        try {
            // Shut down a previous recording before creating a new one
            if (_audioThread != null && _audioThread.isAlive()) {
                // stop() joins the old read thread, releases its record and notifies listeners of
                // the release before a new record is made.
                stop();
            }

            _audioRecord = AudioUtil.makeAudioRecord();

            _audioDescriptor = SmmaParams.makeAudioDescriptor(_audioRecord);
            _audioRecord.startRecording();

            // startRecording does not report every failure by throwing, so the state is checked
            // before a read thread is started.
            if (_audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                release();
                notifyErrored(DataProviderError.UNAVAILABLE);
            } else {
                _audioThread = new Thread(this, getClass().getSimpleName());
                _audioThread.start();
                notifyReady();
            }
        } catch (RuntimeException ex) {
            release();
            notifyErrored(DataProviderError.UNAVAILABLE);
        }
    }

    @Override
    public synchronized void stop() {
        try {
            // Stopping the record first is what ends the loop in run(); joining before this would
            // wait for a thread that never leaves its loop.
            if (_audioRecord != null)
                _audioRecord.stop();
        } catch (Exception e) {
        }


        try {
            if (_audioThread != null)
                _audioThread.join();
        } catch (InterruptedException e) {
        }

        release();
        notifyReleased();
    }

    protected void release() {
        try {
            if (_audioRecord != null)
                _audioRecord.release();
            _audioRecord = null;
        } catch (Exception e) {
        }
    }

    @Override
    public void run() {
        try {
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);

            byte[] buffer = new byte[AudioUtil.getDefaultBufferSizeInBytes()];

            // The loop ends only when stop() takes the record out of the recording state.
            while (_audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                int result = _audioRecord.read(buffer, 0, buffer.length);

                //Only pass on reads that returned data
                if (result > 0) {
                    AudioContainer audioContainer = smma.makeAudioContainer(System.currentTimeMillis(), buffer, _audioDescriptor);

                    notifyListeners(1, audioContainer);
                    // The container is deleted as soon as listeners return and the buffer is
                    // overwritten by the next read, so listeners must not keep either.
                    audioContainer.delete();
                }

                //This entire method is in a busy loop to minimize lag on the incoming audio
                //but we need to put at least a little sleep in so that we don't starve other threads
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    // Do nothing.  Loop again
                }

            }
        } catch (Exception ex) {
            notifyErrored(DataProviderError.UNAVAILABLE);
        }
    }
}
