package com.veldenia.util;

import java.io.Closeable;
import java.io.IOException;

public class StreamUtils {

    /**
     * Closes the stream, if any. A failure to close is thrown only when the work on the stream
     * succeeded (priorFailure null); otherwise it is attached to priorFailure as suppressed, so
     * the original failure is the one that propagates.
     */
    public static void closeStream(Closeable stream, Throwable priorFailure) throws IOException {
        if (stream == null)
            return;
        try {
            stream.close();
        } catch (IOException e) {
            if (priorFailure == null)
                throw e;
            priorFailure.addSuppressed(e);
        }
    }
}
