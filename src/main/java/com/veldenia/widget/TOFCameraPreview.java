/*
 * Shows time-of-flight camera frames mirrored by default. Any container given to it is cast to
 * TOFContainer, so other types throw ClassCastException. Only the container's preview image is
 * passed on to the base view for display.
 */
package com.veldenia.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.veldenia.smma.ImageContainer;
import com.veldenia.smma.TOFContainer;

/**
 * Provides preview of ImageContainer
 */
public class TOFCameraPreview extends ImageContainerView {

    public TOFCameraPreview(final Context context) {
        this(context, null);
    }

    public TOFCameraPreview(final Context context, final AttributeSet attrs) {
        this(context, attrs,0);
    }

    public TOFCameraPreview(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs,defStyleAttr );
        setMirrored(true);
    }

    @Override
    public void setImageContainer(final ImageContainer container) {
        // The cast picks the TOFContainer overload rather than calling this method again.
        setImageContainer((TOFContainer)container);
    }

    public void setImageContainer(final TOFContainer image) {
        super.setImageContainer(image.getPreview());
    }
}
