/*
 * Draws a completion mark whose progress comes from one ValueAnimator running from 0 to 1. Each
 * animator update stores the value and invalidates the view. onDraw then works out how much of the
 * ring and how much of the check to stroke, sizing both from the shorter side of the view. A
 * running animator is cancelled both when startAnim is called again and when the view is detached,
 * and a cancelled run never reaches the listener.
 */
package best.game.global.joy.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import best.game.global.joy.listener.AnimListener;

/**
 * The "done" mark of the result block: startAnim draws a ring and then a check inside it, and
 * calls the AnimListener once the check is complete.
 */
public class CleanOKView extends View {
    /**
     * Run length in milliseconds: the ring fills during the first 450 ms and the check during the
     * last 450 ms.
     */
    private static final long DURATION = 900;

    private Paint paint;
    private RectF ringRect = new RectF();
    private Path checkPath = new Path();
    /**
     * drawnPath is rebuilt each frame from the part of checkPath that should be visible, and
     * pathMeasure is used to cut that part.
     */
    private Path drawnPath = new Path();
    private PathMeasure pathMeasure = new PathMeasure();
    /**
     * 0..1: the first half draws the ring, the second half the check.
     */
    private float progress;
    private ValueAnimator animator;
    private AnimListener animListener;

    public CleanOKView(Context context) {
        this(context, null);
    }

    public CleanOKView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.WHITE);
    }

    public void setAnimListener(AnimListener animListener) {
        this.animListener = animListener;
    }

    /**
     * Restarts the mark from empty; the listener is called once per run, when the check is done.
     */
    public void startAnim() {
        // Cancelling the previous animator stops two animators from writing progress at once, and
        // its own cancelled flag keeps it from calling the listener.
        if (animator != null) animator.cancel();
        setVisibility(VISIBLE);
        progress = 0;
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            // Kept per run because ValueAnimator also delivers onAnimationEnd after
            // onAnimationCancel, so the end callback needs this flag to tell a cancel from a
            // finished run.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (cancelled) return;
                // Snapping to exactly 1 makes the last frame show the full ring and the full
                // check, whatever the last animated value was.
                progress = 1f;
                invalidate();
                if (animListener != null) animListener.onAnimEnd();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        // Before layout the size is 0, and nothing is drawn.
        if (size <= 0) return;
        // The stroke is one sixteenth of the shorter side, and the radius is pulled in by one
        // stroke. For example, a size of 160 gives a stroke of 10 and r = 70, so the outer edge of
        // the stroke lies at 75, inside the bounds.
        float stroke = size / 16f;
        paint.setStrokeWidth(stroke);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float r = size / 2f - stroke;
        ringRect.set(cx - r, cy - r, cx + r, cy + r);

        // The ring starts at 12 o'clock (-90°) and sweeps clockwise. For example, progress 0.25
        // gives ring = 0.5, which is a 180° sweep; the ring is full from progress 0.5 on.
        float ring = Math.min(progress * 2f, 1f);
        canvas.drawArc(ringRect, -90, 360 * ring, false, paint);

        // check stays at 0 until progress passes 0.5. For example, progress 0.75 gives check =
        // 0.5, so half the length of the check is drawn.
        float check = Math.max(0f, progress * 2f - 1f);
        if (check > 0) {
            checkPath.reset();
            checkPath.moveTo(cx - r * 0.45f, cy);
            checkPath.lineTo(cx - r * 0.1f, cy + r * 0.35f);
            checkPath.lineTo(cx + r * 0.5f, cy - r * 0.3f);
            pathMeasure.setPath(checkPath, false);
            drawnPath.reset();
            // Passing true makes the segment begin with a moveTo, so the drawn part starts at the
            // check's left end.
            pathMeasure.getSegment(0, pathMeasure.getLength() * check, drawnPath, true);
            canvas.drawPath(drawnPath, paint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling here stops updates from invalidating a detached view, and the cancelled flag
        // keeps the listener from being called.
        if (animator != null) animator.cancel();
        super.onDetachedFromWindow();
    }
}
