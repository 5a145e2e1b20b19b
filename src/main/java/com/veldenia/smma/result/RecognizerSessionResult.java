/*
 * Holds the outcome of a recognition session (exit reason, parameters, session log file and
 * recognizer) and moves it across Android parcels. The Parcel constructor reads the four fields
 * back in exactly the order writeToParcel writes them. The log file travels as a nullable string
 * and the recognizer travels through DataCache. Concrete subclasses fix the recognizer and
 * parameter types and inherit this parcel handling.
 */
package com.veldenia.smma.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.veldenia.smma.MultiRecognizer;
import com.veldenia.smma.param.SmmaParams;
import com.veldenia.smma.session.ExitReason;
import com.veldenia.util.DataCache;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * An object that contains all of the information about the completed session.  This is passed back from all session calls that return
 * a result, and must be parcelable.
 */
public abstract class RecognizerSessionResult<T extends MultiRecognizer, P extends SmmaParams<T>> implements Parcelable {
    /**
     * Always the base class name, even when getClass() is a subclass.
     */
    public static final String FIELD_NAME = RecognizerSessionResult.class.getSimpleName();
    Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * Stays None until setExitReason is called.
     */
    ExitReason exitReason = ExitReason.None;
    P params;

    File sessionLogPath;

    T recognizer;

    public RecognizerSessionResult(P params) {
        this.params = params;
    }

    protected RecognizerSessionResult(Parcel in) {
        // The concrete subclass's class loader lets readParcelable find the concrete params class.
        ClassLoader classLoader = getClass().getClassLoader();
        exitReason = (ExitReason) in.readSerializable();
        params = in.readParcelable(classLoader);
        sessionLogPath = fileFromString(in.readString());
        // noinspection unchecked
        recognizer = (T) DataCache.getParcelField(in);
    }

    public void setExitReason(ExitReason exitReason) {
        this.exitReason = exitReason;
    }

    public ExitReason getExitReason() {
        return exitReason;
    }

    public P getParams() {
        return params;
    }

    public void setParams(P params) {
        this.params = params;
    }

    public File getSessionLogPath() {
        return sessionLogPath;
    }

    public void setSessionLogPath(File sessionLogPath) {
        this.sessionLogPath = sessionLogPath;
    }

    public T getRecognizer() {
        return recognizer;
    }

    public void setRecognizer(T recognizer) {
        this.recognizer = recognizer;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this order in step with the Parcel constructor, or values are read into the wrong
        // fields.
        dest.writeSerializable(exitReason);
        dest.writeParcelable(params, flags);
        dest.writeString(fileToString(sessionLogPath));

        DataCache.putParcelField(dest, recognizer);
    }

    protected static String fileToString(File file) {
        // Null maps to null, so a missing log path survives the round trip; a path "/data/log" is
        // written as that string and read back as the same File path.
        return (file == null) ? null : file.toString();
    }

    protected static File fileFromString(String filePath) {
        return (filePath == null) ? null : new File(filePath);
    }
}
