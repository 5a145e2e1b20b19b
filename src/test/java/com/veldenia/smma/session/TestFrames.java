package com.veldenia.smma.session;

import android.os.Build;
import com.veldenia.smma.AudioDescriptor;
import com.veldenia.smma.DataContainer;
import com.veldenia.smma.ImageDescriptor;
import com.veldenia.smma.smma;
import com.veldenia.smma.session.dataprovider.RecognizerDataProvider;
import java.util.Random;
import org.robolectric.util.ReflectionHelpers;

/**
 * Test data: a data provider the test feeds by hand, and small face frames and voice utterances
 * of two distinct "persons".
 */
public class TestFrames {
    static final int ROWS = 24, COLS = 32;

    /**
     * Robolectric reports the primary ABI armeabi-v7a, for which smma.init checks the host's
     * /proc/cpuinfo for NEON; the tests run as a 64-bit Arm device instead.
     */
    public static void use64BitArm() {
        ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", "arm64-v8a");
    }

    /** A provider that is ready as soon as it starts and released as soon as it stops. */
    static class FedProvider extends RecognizerDataProvider {
        final int mode;
        boolean started;

        FedProvider(int mode) {
            this.mode = mode;
        }

        @Override
        public int getMode() {
            return mode;
        }

        @Override
        public void start() {
            started = true;
            notifyReady();
        }

        @Override
        public void stop() {
            started = false;
            notifyReleased();
        }

        void feed(DataContainer data) {
            notifyListeners(mode, data);
            data.delete();
        }

        void fail() {
            notifyErrored(DataProviderError.UNAVAILABLE);
        }
    }

    /** NV21 frame: a luminance plane (person A: smooth gradient, B: hard stripes) and chroma. */
    static DataContainer faceFrame(boolean personA, Random random) {
        byte[] nv21 = new byte[ROWS * COLS * 3 / 2];
        for (int r = 0; r < ROWS; r++)
            for (int c = 0; c < COLS; c++) {
                int y = personA ? 60 + r * 4 + c * 2 : ((c / 2) % 2 == 0 ? 60 : 240);
                nv21[r * COLS + c] = (byte) (y + random.nextInt(5) - 2);
            }
        for (int i = ROWS * COLS; i < nv21.length; i++)
            nv21[i] = (byte) 128;
        ImageDescriptor descriptor = new ImageDescriptor(ROWS, COLS, 0, false, 11);
        return smma.makeImageContainer(System.currentTimeMillis(), nv21, descriptor);
    }

    /** 100 ms of 16 kHz 16-bit audio: a tone (A: 300 Hz, B: 2500 Hz) or near silence. */
    static DataContainer audioFrame(Integer toneHz, Random random) {
        byte[] pcm = new byte[3200];
        for (int i = 0; i < 1600; i++) {
            double v = toneHz == null ? 0 : 8000 * Math.sin(2 * Math.PI * toneHz * i / 16000.0);
            int s = (int) v + random.nextInt(21) - 10;
            pcm[2 * i] = (byte) s;
            pcm[2 * i + 1] = (byte) (s >> 8);
        }
        return smma.makeAudioContainer(System.currentTimeMillis(), pcm, new AudioDescriptor(16000, 2, 1));
    }

    /** One utterance: speechFrames of tone, then enough silence to end it. */
    static void utterance(FedProvider provider, int toneHz, int speechFrames, Random random) {
        for (int i = 0; i < speechFrames; i++)
            provider.feed(audioFrame(toneHz, random));
        for (int i = 0; i < 3; i++)
            provider.feed(audioFrame(null, random));
    }
}
