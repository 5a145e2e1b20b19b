package com.veldenia.smma.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.veldenia.smma.FaceLivenessChallengeState;
import com.veldenia.vvutils.R;

import java.util.ArrayList;

/**
 * A view to display visual cues to the user.
 */
public class FaceChallengeFeedbackFrameView extends View {

    /**
     * Used to store target data inside view.
     */
    public class ChallengeState {

        /**
         * Variable used to indicate whether or not the challenge is currently running.
         */
        public boolean isRunning = false;

        /**
         * Variable used to indicate whether or not the challenge is currently in training mode.
         */
        public boolean isTraining;

        /**
         * Variable used to indicate whether or not the challenge is currently in calibration mode.
         */
        public boolean isCalibrating = false;

        /**
         * The current head pose target.
         */
        public int target = TARGET_NONE;

        /**
         * The head pose target that was previously hit.
         */
        public int hitTarget = TARGET_NONE;

        /**
         * The last N targets that were hit
         */
        public ArrayList<Integer> delayedFeedback = new ArrayList<>();

        /**
         * The authentication status (pending, success, or failure)
         */
        public int authStatus = -1;

        /**
         * The current nose location
         */
        public PointF location = null;

        /**
         * The amount of time since the last target was hit
         */
        public float timeDelta = 3.0f;

        /**
         * The flc status based off of the header: FaceLivenessChallengeState
         */
        public int flcStatus = 0;

        /**
         * The many target states based off the header: FaceLivenessChallengeState
         */
        public int flcTarget = 0;

        /**
         * The challenge feedback based on the header: FaceLivenessChallengeState
         */
        public int flcFeedback = 8;

        /**
         * The failure status based on the header: FaceLivenessChallengeState
         */
        public int flcFailStatus = 0;
    }

    ChallengeState challengeState;
    protected int framePaddingLeft;
    protected int framePaddingRight;
    protected int framePaddingTop;
    protected int framePaddingBottom;
    RectF framePadding;

    protected int targetColor;
    protected int targetHitColor;
    protected int targetNeutral;

    public static final int TARGET_NONE = 0;
    public static final int TARGET_CENTER = 1;
    public static final int TARGET_UP = 2;
    public static final int TARGET_DOWN = 3;
    public static final int TARGET_RIGHT = 4;
    public static final int TARGET_LEFT = 5;
    /**
     * Every target in drawing order; TARGET_NONE is not listed, so it is never drawn.
     */
    protected static final int[] allTargets = {TARGET_CENTER, TARGET_UP, TARGET_DOWN, TARGET_RIGHT, TARGET_LEFT};

    /**
     * Fractions of the frame's smaller side. For a 600x800 frame, min is 600: the rectangle is 180
     * long and 48 thick (0.08), and the circle has diameter 150 and radius 75.
     */
    protected static final float TARGET_RECT_SPAN = 0.3f;
    protected static final float TARGET_CIRCLE_SPAN = 0.25f;

    protected static final float HIT_TARGET_DISPLAY_TIME = Float.MAX_VALUE;
    public static final int DEFAULT_RADIUS = 32;

    /**
     * Show the side target locations.
     */
    protected boolean showSideTargetLocations = true;

    /**
     * Used to force the target to show during training.
     */
    protected boolean inTrainingMode = false;

    /*
     * Use buttons that are rectangles instead of circles
     */
    Boolean useRectangleTarget = getResources().getBoolean(R.bool.flc_use_rect_target);

    public FaceChallengeFeedbackFrameView(Context context) {
        this(context, null);
    }

    public FaceChallengeFeedbackFrameView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FaceChallengeFeedbackFrameView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Read the UI attributes
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TransparentFrameView, defStyle, 0);
        // Padding comes from the TransparentFrameView attributes and defaults to 0 px.
        framePaddingLeft = ta.getDimensionPixelSize(R.styleable.TransparentFrameView_framePaddingLeft, 0);
        framePaddingRight = ta.getDimensionPixelSize(R.styleable.TransparentFrameView_framePaddingRight, 0);
        framePaddingTop = ta.getDimensionPixelSize(R.styleable.TransparentFrameView_framePaddingTop, 0);
        framePaddingBottom = ta.getDimensionPixelSize(R.styleable.TransparentFrameView_framePaddingBottom, 0);
        ta.recycle();

        // Read the style attributes
        targetColor = context.getResources().getColor(R.color.flc_target);
        targetHitColor = context.getResources().getColor(R.color.flc_target_neutral);
        targetNeutral = context.getResources().getColor(R.color.flc_target_neutral);

        challengeState = new ChallengeState();
    }

    // Challenge status: 1 = running, 3 = success
    public void updateFlcState(FaceLivenessChallengeState state) {
        // Once status 3 is stored, later updates are ignored, so success stays latched with the
        // center target shown; only the redraw still happens.
        if (challengeState.flcStatus != 3) {
            challengeState.flcStatus = state.getChallengeStatus();
            challengeState.flcTarget = state.getChallengeTarget();
            challengeState.flcFeedback = state.getChallengeFeedback();
            challengeState.flcFailStatus = state.getChallengeFailureStatus();
            challengeState.isRunning = challengeState.flcStatus == 1;
            if (challengeState.flcStatus == 3) {
                challengeState.target = TARGET_CENTER;
            } else if (challengeState.target != challengeState.flcTarget) {
                if (challengeState.isRunning) {
                    challengeState.hitTarget = challengeState.target;
                }
                challengeState.target = challengeState.flcTarget;
            }
        }
        // postInvalidate schedules a redraw and may be called off the UI thread.
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = canvas.getWidth();
        int height = canvas.getHeight();
        // A zero-size canvas is skipped. framePadding is rebuilt from the current size on every
        // draw and the side-target methods read it, so they work only when called from here.
        // Example: 640x480 with 20 px padding gives (20, 20, 620, 460).
        if (width != 0 && height != 0) {
            framePadding = new RectF(framePaddingLeft, framePaddingTop, width - framePaddingRight, height - framePaddingBottom);
            drawTargets(canvas);
        }
    }

    /**
     * Draw all of the targets onto the screen. If no target is currently set, the targets are
     * drawn as the "neutral" color.
     *
     * @param canvas Canvas to draw on.
     */
    protected void drawTargets(Canvas canvas) {
        // Priority per target: the current target in targetColor, then the previously hit target,
        // then neutral. With showSideTargetLocations false, only a current or hit side target is
        // drawn.
        if (challengeState != null) {
            int target = challengeState.target;
            int hitTarget = challengeState.hitTarget;

            for (int i = 0; i < allTargets.length; i++) {
                if (allTargets[i] == target) {
                    drawTarget(canvas, allTargets[i], targetColor);
                } else if (allTargets[i] == hitTarget) {
                    if (challengeState.timeDelta < HIT_TARGET_DISPLAY_TIME) {
                        drawTarget(canvas, allTargets[i], targetHitColor);
                    } else {
                        drawTarget(canvas, allTargets[i], targetNeutral);
                    }
                } else {
                    if (allTargets[i] == TARGET_CENTER) {
                        drawTarget(canvas, allTargets[i], targetNeutral);
                    } else if (showSideTargetLocations) {
                        int color = targetNeutral;
                        // Forces display on training
                        if (inTrainingMode && target <= 0 && !challengeState.isCalibrating) {
                            color = targetColor;
                        }
                        drawTarget(canvas, allTargets[i], color);
                    }
                }
            }
        } else {
            for (int i = 0; i < allTargets.length; i++) {
                if (allTargets[i] == TARGET_CENTER) {
                    drawTarget(canvas, allTargets[i], targetNeutral);
                } else if (showSideTargetLocations) {
                    drawTarget(canvas, allTargets[i], targetNeutral);
                }
            }
        }
    }

    /**
     * Draw the given targets onto the given canvas using the given color.
     *
     * @param canvas     Canvas to draw on.
     * @param targetType The target to draw.
     */
    protected void drawTarget(Canvas canvas, int targetType, int color) {
        if (targetType == TARGET_CENTER) {
            // Center
            drawCenterTarget(canvas, color);
        } else {
            drawSideTarget(canvas, targetType, color);
        }
    }

    /**
     * Draw the center target. This is a dashed oval that spans the length of the passed in height and width
     *
     * @param canvas Canvas to draw on.
     */
    protected void drawCenterTarget(Canvas canvas, int color) {
        // The oval is centred, with radii of a quarter of the canvas width and height: an 800x600
        // canvas gives the rect (200, 150, 600, 450). Dashes are 30 px on and 10 px off.
        float height = canvas.getHeight();
        float width = canvas.getWidth();
        float widthMid = width / 2;
        float heightMid = height / 2;

        float min = Math.min(height, width);

        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(10);
        paint.setColor(color);

        PathEffect effect = new DashPathEffect(new float[]{30, 10}, 0);
        paint.setPathEffect(effect);

        float rawRadiusX = widthMid / 2;
        float rawRadiusY = heightMid / 2;

        RectF ovalRect = new RectF(widthMid - rawRadiusX, heightMid - rawRadiusY, widthMid + rawRadiusX, heightMid + rawRadiusY);
        canvas.drawOval(ovalRect, paint);
    }

    /**
     * Draw a side target.
     *
     * @param canvas     Canvas to draw on.
     * @param targetType The type of the given side target.
     * @param color      Color to draw this side target.
     */
    protected void drawSideTarget(Canvas canvas, int targetType, int color) {
        Paint paint = new Paint();
        // FILL_AND_STROKE with a 6 px stroke grows each shape by 3 px on every side.
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(6);
        paint.setColor(color);
        if (useRectangleTarget) {
            drawRectangleTarget(canvas, targetType, paint);
        } else {
            drawCircleTarget(canvas, targetType, paint);
        }
    }

    /**
     * Draw the given targets onto the given canvas using the given paint.
     *
     * @param canvas     Canvas to draw on.
     * @param targetType The target to draw.
     * @param paint      Paint used for drawing.
     */
    protected void drawRectangleTarget(Canvas canvas, int targetType, Paint paint) {
        float height = canvas.getHeight();
        float width = canvas.getWidth();
        float widthMid = width / 2;
        float heightMid = height / 2;

        float frameWidth = framePadding.width();
        float frameHeight = framePadding.height();
        float frameLeft = framePadding.left;
        float frameRight = framePadding.right;
        float frameTop = framePadding.top;
        float frameBottom = framePadding.bottom;

        // The target rect
        RectF targetRect;
        // The min dimension decides the height / width of the edge piece.
        float min = Math.min(frameHeight, frameWidth);
        // The length of the target along the frame edge.
        float rectSpan = min * TARGET_RECT_SPAN;
        float side = min * 0.08f;

        float spanHalf = rectSpan / 2;
        float left = frameLeft;
        float right = frameRight;
        float top = frameTop;
        float bottom = frameBottom;

        // Up and down bars lie along the top and bottom frame edges, and left and right bars along
        // the side edges, each `side` thick into the frame. They are centred on the canvas
        // midpoint, not the frame's, so unequal padding shifts them off the frame centre.
        if (targetType == TARGET_UP) {
            // UP
            left = widthMid - spanHalf;
            right = widthMid + spanHalf;
            bottom = frameTop + side;
        } else if (targetType == TARGET_DOWN) {
            // DOWN
            left = widthMid - spanHalf;
            top = frameBottom - side;
            right = widthMid + spanHalf;
        } else if (targetType == TARGET_RIGHT) {
            // RIGHT
            left = frameRight - side;
            top = heightMid - spanHalf;
            bottom = heightMid + spanHalf;
        } else if (targetType == TARGET_LEFT) {
            // LEFT
            right = frameLeft + side;
            top = heightMid - spanHalf;
            bottom = heightMid + spanHalf;
        } else {
            // Unknown types leave all four coordinates at zero, which the check below uses to skip
            // drawing.
            left = 0;
            right = 0;
            top = 0;
            bottom = 0;
        }

        // Make sure we have valid coordinates set.
        if (left != 0 || top != 0 || right != 0 || bottom != 0) {
            targetRect = new RectF(left, top, right, bottom);
            // The corner radius
            int radius = 4;
            canvas.drawRoundRect(targetRect, radius, radius, paint);
        }
    }

    /**
     * Draw the given targets onto the given canvas using the given paint. These are circular,
     * with the center vertically and horizontally aligned with the edge of the face frame.
     *
     * @param canvas     Canvas to draw on.
     * @param targetType The target to draw.
     * @param paint      Paint used for drawing.
     */
    protected void drawCircleTarget(Canvas canvas, int targetType, Paint paint) {
        float height = canvas.getHeight();
        float width = canvas.getWidth();

        float frameLeft = framePadding.left;
        float frameRight = framePadding.right;
        float frameTop = framePadding.top;
        float frameBottom = framePadding.bottom;
        float frameWidth = framePadding.width();
        float frameHeight = framePadding.height();

        // The min dimension decides the height / width of the edge piece.
        float min = Math.min(frameHeight, frameWidth);
        // The diameter of the target circle.
        float rectSpan = min * TARGET_CIRCLE_SPAN;

        float radius = rectSpan / 2;

        float labelPointX;
        float labelPointY;
        float startAngle;

        float widthMid = width / 2;
        float heightMid = height / 2;

        // Each target is a half disc centred on a frame edge and cut so it lies inside the frame.
        // Angles run clockwise from 3 o'clock: 0 covers the lower half for UP, 180 the upper half
        // for DOWN, 90 the left half for RIGHT, 270 the right half for LEFT.
        if (targetType == TARGET_UP) {
            // UP
            startAngle = 0;
            // labelPoint is the top-left of the circle's bounding box, one radius up and left of
            // the centre.
            labelPointX = widthMid - radius;
            labelPointY = frameTop - radius;
        } else if (targetType == TARGET_DOWN) {
            // DOWN
            startAngle = 180;
            labelPointX = widthMid - radius;
            labelPointY = frameBottom - radius;
        } else if (targetType == TARGET_RIGHT) {
            // RIGHT
            startAngle = 90;
            labelPointX = frameRight - radius;
            labelPointY = heightMid - radius;
        } else if (targetType == TARGET_LEFT) {
            // LEFT
            startAngle = 270;
            labelPointX = frameLeft - radius;
            labelPointY = heightMid - radius;
        } else {
            return;
        }

        RectF circleRect = new RectF(labelPointX, labelPointY, labelPointX + radius * 2, labelPointY + radius * 2);
        // With useCenter true the arc closes through the centre, giving a filled half disc.
        canvas.drawArc(circleRect, startAngle, 180, true, paint);
    }
}
