package com.mirinix.hyprandroidcommon.uiadapter.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * An EditText that stores a focus flag for callers. The view itself never reads this flag.
 */
public class HyprStatefullEditText extends AppCompatEditText {

    /**
     * state whether moving the focus forward is still incomplete </br>
     * the state value is default set to false
     */
    private boolean nextFocusStateIncomplete;

    public HyprStatefullEditText(Context context) {
        super(context);
    }

    public HyprStatefullEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HyprStatefullEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * view is default set to false {@link #setNextFocusStateIncomplete}
     * @return the stored next focus state
     */
    public boolean isNextFocusStateIncomplete() {
        return nextFocusStateIncomplete;
    }

    /**
     * @param nextFocusStateIncomplete <i>(see getter description {@link #isNextFocusStateIncomplete})</i>
     */
    public void setNextFocusStateIncomplete(boolean nextFocusStateIncomplete) {
        this.nextFocusStateIncomplete = nextFocusStateIncomplete;
    }

    /**
     * the view never reports itself as text editor
     */
    @Override
    public boolean onCheckIsTextEditor() {
        // The input framework therefore does not treat this view as a text editor, so the soft
        // keyboard is not shown for it by default.
        return false;
    }
}
