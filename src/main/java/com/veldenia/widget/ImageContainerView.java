/*
 * Shows image frames in an ImageView. The caller's thread copies each frame's bytes into a shared
 * buffer, and a handler on the main looper turns them into a bitmap and displays it, mirrored when
 * a matrix is set. Both threads lock on the view while using the buffer.
 */
package com.veldenia.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.veldenia.smma.ImageContainer;
import com.veldenia.smma.ImageDescriptor;

import java.nio.ByteBuffer;

/**
 * Displays ImageContainer on View
 */
public class ImageContainerView extends AppCompatImageView implements Handler.Callback {

    /**
     * Four bytes per pixel, matching the ARGB_8888 bitmap.
     */
    static final int numPreviewChannels = 4;
    protected Handler previewHandler;
    protected ByteBuffer previewBuffer;
    protected Bitmap previewBmp;
    protected byte[] previewBytes;
    protected Matrix previewMatrix;


    public ImageContainerView(final Context context) {
        this(context, null);
    }

    public ImageContainerView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageContainerView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        previewHandler = new Handler(Looper.getMainLooper(), this);
    }

    public void setImageContainer(final ImageContainer image) {
        // Buffer and bitmap are sized once, from the first frame. Later frames must hold at most
        // 4*cols*rows bytes, for example 1,228,800 for 640x480.
        if(previewBytes == null) {
            final ImageDescriptor imageDescriptor = image.getImageDescriptor();
            allocPreviewBuffer(imageDescriptor.getCols(), imageDescriptor.getRows());
        }
        synchronized (this) {
            previewBuffer.put(image.getData());
            // put advances the position; reset moves it back to the mark at 0 so the copy starts
            // at the frame's first byte.
            previewBuffer.reset();
        }
        // Message 0 makes handleMessage run on the main thread.
        previewHandler.sendMessage(previewHandler.obtainMessage(0));
    }

    void allocPreviewBuffer(final int width, final int height) {

        previewBuffer = ByteBuffer.allocate(numPreviewChannels*width*height);
        // mark the start so reset() rewinds the buffer for each frame
        previewBuffer.mark();

        previewBytes = previewBuffer.array();
        previewBmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    @Override
    public boolean handleMessage(final Message msg) {

        if(msg.what == 0) {
            synchronized (this) {
                // The copy reads from the current position, so the buffer is reset again
                // afterwards for the next frame.
                previewBmp.copyPixelsFromBuffer(previewBuffer);
                previewBuffer.reset();
            }
            final Bitmap bmp = previewBmp;
            // A new bitmap is made for each frame, with filtering only when a mirror matrix
            // exists.
            setImageBitmap(Bitmap.createBitmap(bmp, 0, 0,
                                        bmp.getWidth(), bmp.getHeight(), previewMatrix, previewMatrix != null));
        }
        return false;
    }

    public void setMirrored(final boolean mirrored) {
        if(mirrored) {
            previewMatrix = makeMirrorMatrix();
        } else {
            previewMatrix = null;
        }
    }

    protected static Matrix makeMirrorMatrix() {
        final Matrix flipY = new Matrix();
        // A scale of -1 on x mirrors left to right.
        flipY.preScale(-1, 1);
        return flipY;
    }
}
