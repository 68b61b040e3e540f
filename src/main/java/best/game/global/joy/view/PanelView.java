/*
 * Draws a gauge: a 260-degree background arc, a fan of dots, a thick progress arc filled with a
 * gradient up to mPercent, and a pointer bitmap turned to match that percentage. setProgress
 * animates mPercent, and each animation frame calls invalidate, so onDraw repaints from the
 * current value. Every size is recomputed inside onDraw from fixed dp figures and the measured
 * width and height. The color and text setters only store values and do not invalidate, so a
 * change shows on the next redraw.
 */
package best.game.global.joy.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;

import best.game.global.joy.R;
import best.game.global.joy.bestutils.UiUtils;

/**
 * 圆形Loading环
 */
public class PanelView extends View {
    private Context mContext;

    public PanelView(Context mContext) {
        this(mContext, null);
    }

    public PanelView(Context mContext, @Nullable AttributeSet attrs) {
        this(mContext, attrs, 0);
    }

    public PanelView(Context mContext, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(mContext, attrs, defStyleAttr);
        this.mContext = mContext;
    }

    private Paint bigCirclePaint;
    /*小圆点数量*/
    private int mCircleCount=20;
    /*渐进颜色*/
    private int startColor=Color.BLUE,endColor=Color.RED;
    /*中心文本*/
    private String mMiddleText="CLEAN";
    /*显示的百分比*/
    private float mPercent=60f;
    /*大圆颜色*/
    private int bigCircleColor=Color.RED;
    /*小圆点颜色*/
    private int pointColor=Color.RED;
    /**
     * Color of the unfilled rest of the progress arc; at percent 0 it is also set on the paint
     * before the gradient shader is applied.
     */
    private int progressNoFillColor=Color.WHITE;

    /**
     * Set in onMeasure and read by every draw step; the arcs, dots and pointer are all inset or
     * rotated around the point (mWidth/2, mHeight/2).
     */
    private int  mWidth;
    private int mHeight;

    private int strokeWidth;// 20
    private int strokepadding;// 80
    private int secondWidth;// 100
    /**
     * Assigned in onDraw just before drawPointerColor, which places the pointer using half of it,
     * so it has to be set before that call or the first frame would use 0.
     */
    private int thirdWidth;
    private int secondRecentHeight;


    public void setMiddleText(String text){
        this.mMiddleText=text;
    }
    /**
     * Goes through setValue, so the value is animated up from 0 rather than set at once; the draw
     * code divides it by 100, so 0..100 fills the arc from empty to full.
     */
    public void setProgress(int percent){
        this.setValue(percent);
    }

    public void setProgressStartColor(int startColor){
        this.startColor=startColor;
    }

    public void setProgressEndColor(int endColor){
        this.endColor=endColor;
    }

    public void setProgressNoFillColor(int endColor){
        this.progressNoFillColor=endColor;
    }

    public void setBigCircleColor(int bigCircleColor){
        this.bigCircleColor=bigCircleColor;
    }

    public void setPointColor(int pointColor){
        this.pointColor=pointColor;
    }


    /**
     * 设置的中心值
     * @param value
     */
    private void setValue(float value) {
        // A new animator starting at 0 is built on each call, so the shown value always climbs
        // from zero over 3000 ms.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0,value);
        valueAnimator.setDuration(3000);
        valueAnimator.setInterpolator(new Interpolator() {
            @Override
            public float getInterpolation(float v) {
                // Ease-out cubic, 1 - (1 - v)^3: at v = 0.5 it gives 1 - 0.125 = 0.875, so most of
                // the climb happens early and it slows near the end.
                float inverse = 1-v;
                return 1-inverse*inverse*inverse;
            }
        });
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // Storing the frame's value and invalidating makes onDraw redraw the arc and
                // pointer for this frame.
                mPercent = (float) valueAnimator.getAnimatedValue();
                invalidate();
            }
        });
        valueAnimator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the spec sizes whatever the mode, so under an AT_MOST spec the view fills the
        // largest size it is offered.
        mWidth = MeasureSpec.getSize(widthMeasureSpec);
        mHeight = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(mWidth,mHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Order matters: the big arc and dots first, the progress arc over them, and the pointer
        // last so it is painted on top.
        strokepadding =(int) UiUtils.dpToPx(80);

        drawBigCircle(canvas, strokepadding);
        drawMoreCircles(canvas);

        drawProgress(canvas, strokepadding);
        thirdWidth = (int) UiUtils.dpToPx(480);

        drawPointerColor(canvas);

    }

    //画指针
    private void drawPointerColor(Canvas canvas) {
        try{
            // Maps 0..100 onto -130..+130 degrees, the same 260-degree span as the arcs: 0 gives
            // -130, 50 gives 0, 60 gives 156 - 130 = 26.
            float degrees = (mPercent/100)*260f-130f;
            canvas.rotate(degrees, mWidth / 2,
                    mHeight / 2);
            Bitmap bmp= BitmapFactory.decodeResource(getResources() ,R.drawable.g5);
            int fromHeight = (int) UiUtils.dpToPx(30);//图片与进度条的距离

            // src is the destination box here, centred on mWidth/2, starting fromHeight below
            // thirdWidth/2 and as large as the bitmap; rect is the whole bitmap used as the
            // source.
            Rect src = new Rect(mWidth/2-bmp.getWidth()/2,
                    thirdWidth/2+fromHeight,mWidth/2+bmp.getWidth()/2,
                    fromHeight+thirdWidth/2+bmp.getHeight());

            Rect rect = new Rect(0, 0,
                    bmp.getWidth() , bmp.getHeight());

            canvas.drawBitmap(bmp, rect, src, null);

            // Turning back by the same angle restores the canvas so later drawing is not rotated.
            canvas.rotate(-degrees, mWidth / 2,
                    mHeight / 2);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void drawBigCircle(Canvas canvas, int strokepadding) {
        try {
            Paint Paint02=new Paint();

            strokeWidth=(int) UiUtils.dpToPx(20);
            Paint02.setStrokeWidth(strokeWidth);//线条的宽度

            Paint02.setAntiAlias(true);

            Paint02.setStyle(Paint.Style.STROKE);//空心
            Paint02.setColor(bigCircleColor);

            // Android angles run clockwise from 3 o'clock, so starting at 140 and sweeping 260
            // ends at 400 (that is 40), leaving a 100-degree gap centred on the bottom.
            canvas.drawArc(new RectF(strokepadding, strokepadding,  mWidth-strokepadding,  mHeight-strokepadding), 140, 260, false, Paint02);

        }catch (Exception e){
            e.printStackTrace();
        }
    }


    //画中心文本
    private void drawCentreText(Canvas canvas) {

        try{
            Paint bigTextPaint = new Paint();
			bigTextPaint.setColor(Color.BLUE);
			bigTextPaint.setStyle(Paint.Style.STROKE);
			bigTextPaint.setTextSize(UiUtils.dpToPx(150));
			bigTextPaint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText(mMiddleText,  mWidth/2,  mHeight/2, bigTextPaint);
        }catch (Exception e){
            e.printStackTrace();
        }
	}

    //画进度条
    private void drawProgress(Canvas canvas, int padding) {
        try{
            Paint mPaint = new Paint();
            mPaint.setAntiAlias(true);
            secondWidth =(int) UiUtils.dpToPx(100);

            // Inset by padding plus secondWidth on each side, so this oval sits inside the big arc
            // and is drawn as a 60dp-wide band.
            RectF rect=new RectF(padding+secondWidth, padding+ secondWidth,  mWidth-padding-secondWidth,  mHeight-padding-secondWidth);
            secondRecentHeight = mHeight -secondWidth-padding;
            float percent = mPercent/100;
            // Same 260-degree span as the big arc: at 60 percent the lit part sweeps 156 degrees
            // and the rest, starting at 296, sweeps 104.
            float lightSweepAngle = percent * 260;

            float otherSweepAngle = 260 - lightSweepAngle;
            if(percent==0){
                mPaint.setColor(progressNoFillColor);
            }

            mPaint.setStyle(Paint.Style.STROKE);

            mPaint.setStrokeWidth(UiUtils.dpToPx( 60));
            // The gradient runs horizontally from x = 0 to x = mWidth * percent and clamps past
            // that, so color depends on x and not on angle; at 50 percent everything right of
            // mWidth/2 gets endColor.
            mPaint.setShader(new LinearGradient(0, 0,  mWidth * percent, 0, startColor, endColor, Shader.TileMode.CLAMP));
            canvas.drawArc(rect, 140, lightSweepAngle, false, mPaint);
            mPaint.setColor(progressNoFillColor);
            // The shader has to be cleared, or it would override progressNoFillColor on the
            // remaining arc.
            mPaint.setShader(null);
            canvas.drawArc(rect, 140 + lightSweepAngle, otherSweepAngle, false, mPaint);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    //画圆点
    private void drawMoreCircles(Canvas canvas) {
        try {
            Paint pointPaint = new Paint();
            pointPaint.setAntiAlias(true);
            pointPaint.setColor(pointColor);
            pointPaint.setStyle(Paint.Style.FILL);
            // The first dot sits at top centre with its centre as far down as its radius, so it
            // touches the top edge.
            canvas.drawCircle( mWidth / 2, UiUtils.dpToPx(15), UiUtils.dpToPx(15), pointPaint);
            // With 20 dots ag is 11.5 degrees; each loop draws mCircleCount / 2 dots, giving 10 on
            // each side of the top dot, 21 in all, reaching 115 degrees either way.
            float ag = 230f / this.mCircleCount;

            for (int i = 0; i < mCircleCount / 2; i++) {
                canvas.rotate(ag,  mWidth / 2,  mHeight / 2);
                canvas.drawCircle( mWidth / 2, UiUtils.dpToPx(15), UiUtils.dpToPx(15), pointPaint);
            }


            // Turns back the 115 degrees the first loop added, so the second loop fans out from
            // the top dot; the final rotate undoes the second loop the same way, leaving the
            // canvas unrotated for drawProgress.
            canvas.rotate(-ag * mCircleCount / 2,  mWidth / 2,  mHeight / 2);
            for (int i = 0; i < mCircleCount / 2; i++) {
                canvas.rotate(-ag,  mWidth / 2,  mHeight / 2);
                canvas.drawCircle( mWidth / 2, UiUtils.dpToPx(15), UiUtils.dpToPx(15), pointPaint);
            }
            canvas.rotate(ag * mCircleCount / 2,  mWidth / 2,  mHeight / 2);
        }catch (Exception e){
        }
    }
}
