/*
 * Reads and writes the whole byte array of one file through commons-io, and puts nothing into a
 * parcel except that file's path. getBytes gives an empty array when no regular file is there, and
 * setBytes writes an empty file for null. Reading back after writing null therefore gives an empty
 * array, the same result as when nothing is stored.
 */
package com.veldenia.smma.enrollment;

import android.os.Parcel;
import android.os.Parcelable;
import java.io.File;
import java.io.IOException;
import org.apache.commons.io.FileUtils;

/**
 * Keeps the enrollment bytes in a file. toString() is the file's path, which the JSON form of the
 * params stores.
 */
public class FileEnrollmentStore implements EnrollmentStore {
    protected File file;

    public FileEnrollmentStore(File file) {
        this.file = file;
    }

    /**
     * Reads the single path string that writeToParcel writes, so the two methods must keep the
     * same format.
     */
    protected FileEnrollmentStore(Parcel in) {
        file = new File(in.readString());
    }

    public static final Parcelable.Creator<FileEnrollmentStore> CREATOR = new Parcelable.Creator<FileEnrollmentStore>() {
        @Override
        public FileEnrollmentStore createFromParcel(Parcel in) {
            return new FileEnrollmentStore(in);
        }

        @Override
        public FileEnrollmentStore[] newArray(int size) {
            return new FileEnrollmentStore[size];
        }
    };

    @Override
    public byte[] getBytes() {
        if (!file.isFile())
            return new byte[0];
        try {
            return FileUtils.readFileToByteArray(file);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void setBytes(byte[] bytes) {
        try {
            // writeByteArrayToFile creates any missing parent directories and replaces existing
            // content.
            FileUtils.writeByteArrayToFile(file, bytes == null ? new byte[0] : bytes);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void delete() {
        // deleteQuietly does not throw on a missing file or on failure, so delete() never reports
        // an error.
        FileUtils.deleteQuietly(file);
    }

    @Override
    public String toString() {
        return file.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(file.toString());
    }
}
