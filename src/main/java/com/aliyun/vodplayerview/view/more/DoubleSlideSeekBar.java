/*
 * Draws a horizontal track with a playback thumb and, in loop mode, two range thumbs that bound
 * it. The constructor reads styled attributes, then init scales the three bitmaps and seeds
 * positions; onMeasure derives lineStart, lineEnd and lineLength from the width, and onDraw paints
 * the track split at the playback thumb plus the thumbs. onTouchEvent moves thumbs in pixels, and
 * updateRange/updateRangeV turn pixels into values between smallValue and bigValue through
 * computRange and report them to onRangeListener. setProgress goes the other way, from a value to
 * pixels through computRangeDesc.
 */
package com.aliyun.vodplayerview.view.more;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.aliyun.vodplayer.R;

public class DoubleSlideSeekBar extends View {

    //out and in line color小圈与大圈的颜色
    private int inColor = Color.BLUE;
    private int outColor = Color.BLUE;

    private String unit = " ";

    //linewidth
    private int lineWidth;

    //text color text size
    private int textColor;
    private int textSize;

    private int textHeight;

    //images
    private Bitmap bitmapLow;
    private Bitmap bitmapBig;
    private Bitmap bitmapVideo;

    //image width and height
    private int imageWidth;
    /**
     * Both stay 0 unless given in XML, and init then keeps the play bitmap's own size.
     */
    private int imageHeight;

    //linelength
    private int lineLength = 400;

    //image evaluate
    private int bitmapHeight;
    /**
     * After init these hold the scaled thumb size; hit tests, track insets and drag limits all use
     * it or half of it.
     */
    private int bitmapWidth;

    //line 左右两个点的x坐标
    private int lineStart;
    /**
     * Holds the default length only until the first measure replaces it with a width-based value.
     */
    private int lineEnd = lineLength;

    //画线的y坐标
    private int lineY;

    //小球滑动时数据
    private float smallRange;
    /**
     * Values of the low and big thumbs on the smallValue..bigValue scale; videoRange is the
     * playback thumb's value on the same scale.
     */
    private float bigRange;
    private float videoRange;

    //数据变化
    private int bigValue = 100;
    /**
     * smallValue and bigValue are the ends of the value scale that pixel positions map onto.
     */
    private int smallValue = 0;

    //画笔
    private Paint linePaint;
    private Paint bitmapPaint;
    private Paint paintRule;

    //排除越界点击不响应
    private boolean isLowerMoving;
    /**
     * At most one of these is set per ACTION_DOWN and ACTION_UP clears all three, so a drag moves
     * only the thumb it started on.
     */
    private boolean isUpperMoving;
    private boolean isVideoMoving;

    private onRangeListener onRangeListener;

    /**
     * Inner margins kept apart from the View's own padding; only init changes any of them, by
     * adding text space to paddingTop.
     */
    private int paddingLeft = 0;
    private int paddingRight = 0;
    private int paddingTop = 0;
    private int paddingBottom = 0;

    private boolean hasRule;

    //rule
    private int equal = 20;
    //Rule Text Unit
    private String ruleUnit = " ";
    //rule text color
    private int ruleColor = Color.BLUE;
    private int ruleTextColor = Color.BLUE;
    private int ruleTextSize = 20;
    private int ruleLineHeight = 20;

    /**
     * Last value accepted by setProgress; onMeasure and setProgress compare against it.
     */
    private int lastProgress = 0;

    /** Snaps the playback thumb to lineStart on the first measure only. */
    private boolean firstMeasure = true;
    /** True until the low thumb is dragged; while true each measure re-pins it to the line end. */
    private boolean lowUntouched = true;
    /** True until the big thumb is dragged; while true each measure re-pins it to the line end. */
    private boolean bigUntouched = true;
    /** A tap jumped the playback thumb, so ACTION_UP reports stop tracking. */
    private boolean tapJumped = false;
    /** Loop mode. */
    private boolean loopEnabled = false;

    public DoubleSlideSeekBar(Context context) {
        this(context, null);
    }

    public DoubleSlideSeekBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Only attributes present in the typed array are visited, so the field initialisers stand for
     * any attribute that is not given.
     */
    public DoubleSlideSeekBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.DoubleSlideSeekBar, defStyleAttr, 0);

        /*
         *
         * get parameters
         *
         */
        int N = typedArray.getIndexCount();
        for (int i = 0; i < N; i++) {
            int attr = typedArray.getIndex(i);
            if (attr == R.styleable.DoubleSlideSeekBar_inColor) {
                inColor = typedArray.getColor(attr, Color.BLACK);
            } else if (attr == R.styleable.DoubleSlideSeekBar_lineHeight) {
                lineWidth = (int) typedArray.getDimension(attr, dip2px(getContext(), 10));
            } else if (attr == R.styleable.DoubleSlideSeekBar_outColor) {
                outColor = typedArray.getColor(attr, Color.YELLOW);
            } else if (attr == R.styleable.DoubleSlideSeekBar_textColor) {
                textColor = typedArray.getColor(attr, Color.BLUE);
            } else if (attr == R.styleable.DoubleSlideSeekBar_textSize) {
                textSize = typedArray.getDimensionPixelSize(attr, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
            } else if (attr == R.styleable.DoubleSlideSeekBar_imageLow) {
                bitmapLow = BitmapFactory.decodeResource(getResources(), typedArray.getResourceId(attr, 0));
            } else if (attr == R.styleable.DoubleSlideSeekBar_imageVideo) {
                bitmapVideo = BitmapFactory.decodeResource(getResources(), typedArray.getResourceId(attr, 0));
            } else if (attr == R.styleable.DoubleSlideSeekBar_imageBig) {
                bitmapBig = BitmapFactory.decodeResource(getResources(), typedArray.getResourceId(attr, 0));
            } else if (attr == R.styleable.DoubleSlideSeekBar_imageheight) {
                imageHeight = (int) typedArray.getDimension(attr, dip2px(getContext(), 20));
            } else if (attr == R.styleable.DoubleSlideSeekBar_imagewidth) {
                imageWidth = (int) typedArray.getDimension(attr, dip2px(getContext(), 20));
            } else if (attr == R.styleable.DoubleSlideSeekBar_hasRule) {
                hasRule = typedArray.getBoolean(attr, false);
            } else if (attr == R.styleable.DoubleSlideSeekBar_ruleColor) {
                ruleColor = typedArray.getColor(attr, Color.BLUE);
            } else if (attr == R.styleable.DoubleSlideSeekBar_ruleTextColor) {
                ruleTextColor = typedArray.getColor(attr, Color.BLUE);
            } else if (attr == R.styleable.DoubleSlideSeekBar_unit) {
                unit = typedArray.getString(attr);
            } else if (attr == R.styleable.DoubleSlideSeekBar_equal) {
                equal = typedArray.getInt(attr, 10);
            } else if (attr == R.styleable.DoubleSlideSeekBar_ruleUnit) {
                ruleUnit = typedArray.getString(attr);
            } else if (attr == R.styleable.DoubleSlideSeekBar_ruleTextSize) {
                ruleTextSize = typedArray.getDimensionPixelSize(attr, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
            } else if (attr == R.styleable.DoubleSlideSeekBar_ruleLineHeight) {
                ruleLineHeight = (int) typedArray.getDimension(attr, dip2px(getContext(), 10));
            } else if (attr == R.styleable.DoubleSlideSeekBar_bigValue) {
                bigValue = typedArray.getInteger(attr, 100);
            } else if (attr == R.styleable.DoubleSlideSeekBar_smallValue) {
                smallValue = typedArray.getInteger(attr, 100);
            }
        }

        // The typed array is released before init, which works from the fields alone.
        typedArray.recycle();
        init();
    }

    private void init() {
        // Missing images fall back to the launcher icon for the range thumbs and to play_ball for
        // the playback thumb.
        if (bitmapLow == null) {
            bitmapLow = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        }
        if (bitmapBig == null) {
            bitmapBig = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        }
        if (bitmapVideo == null) {
            bitmapVideo = BitmapFactory.decodeResource(getResources(), R.drawable.play_ball);
        }

        // The low and big bitmaps are cut at the video bitmap's source size, so they must be at
        // least that large. imageWidth/imageHeight set the final size (0 keeps the source size),
        // e.g. a 100x100 source with 40x40 attributes scales by 0.4.
        bitmapHeight = bitmapVideo.getHeight();
        bitmapWidth = bitmapVideo.getWidth();

        int newWidth = imageWidth > 0 ? imageWidth : bitmapWidth;
        int newHeight = imageHeight > 0 ? imageHeight : bitmapHeight;
        float scaleWidth = ((float) newWidth) / bitmapWidth;
        float scaleHeight = ((float) newHeight) / bitmapHeight;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);

        // Each bitmap is cut to the play bitmap's source rectangle and scaled by the same matrix,
        // so all three come out the same size.
        bitmapVideo = Bitmap.createBitmap(bitmapVideo, 0, 0, bitmapWidth, bitmapHeight, matrix, true);
        bitmapLow = Bitmap.createBitmap(bitmapLow, 0, 0, bitmapWidth, bitmapHeight, matrix, true);
        bitmapBig = Bitmap.createBitmap(bitmapBig, 0, 0, bitmapWidth, bitmapHeight, matrix, true);

        // The size is read again because the matrix may have scaled it; layout and hit tests use
        // the scaled size.
        bitmapHeight = bitmapVideo.getHeight();
        bitmapWidth = bitmapVideo.getWidth();

        // lineStart and lineEnd still hold their initial values here; the first onMeasure replaces
        // them.
        slideLowX = lineStart;
        videoLowX = lineStart;
        slideBigX = lineEnd;
        smallRange = smallValue;
        bigRange = bigValue;
        // Reserves room above the track for text: with a rule, the larger of textSize and tick
        // plus label height, e.g. textSize 40, ruleLineHeight 20 and ruleTextSize 30 reserve 50.
        if (hasRule) {
            paddingTop += Math.max(textSize, ruleLineHeight + ruleTextSize);
        } else {
            paddingTop += textSize;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getMyMeasureWidth(widthMeasureSpec), getMyMeasureHeight(heightMeasureSpec));
    }

    /**
     * The needed height is both paddings, one thumb height and a 10 px margin. EXACTLY never goes
     * below it; other modes take the smaller of spec size and need, e.g. AT_MOST 200 with a need
     * of 90 gives 90.
     */
    private int getMyMeasureHeight(int heightMeasureSpec) {
        int measureHeight;
        int specSize = MeasureSpec.getSize(heightMeasureSpec);
        int specMode = MeasureSpec.getMode(heightMeasureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            measureHeight = Math.max(specSize, paddingTop + paddingBottom + bitmapHeight + 10);
        } else {
            measureHeight = Math.min(specSize, paddingTop + paddingBottom + bitmapHeight + 10);
        }

        return measureHeight;
    }

    /**
     * The needed width is two thumb widths plus paddings, with modes handled as for the height.
     * The track is inset half a thumb at each side, e.g. width 500 with a 40 px thumb gives
     * lineLength 460, lineStart 20 and lineEnd 480.
     */
    private int getMyMeasureWidth(int widthMeasureSpec) {
        int measureWidth;
        int specSize = MeasureSpec.getSize(widthMeasureSpec);
        int specMode = MeasureSpec.getMode(widthMeasureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            measureWidth = Math.max(specSize, paddingLeft + paddingRight + bitmapWidth * 2);
        } else {
            measureWidth = Math.min(specSize, paddingLeft + paddingRight + bitmapWidth * 2);
        }
        lineLength = measureWidth - paddingLeft - paddingRight - bitmapWidth;
        lineEnd = lineLength + paddingLeft + bitmapWidth / 2;
        lineStart = paddingLeft + bitmapWidth / 2;

        if (firstMeasure) {
            videoLowX = lineStart;
            firstMeasure = false;
        }

        if (lowUntouched) {
            slideLowX = lineStart;
        }

        if (bigUntouched) {
            slideBigX = lineEnd;
        }

        // After a width change, a nonzero videoRange that differs from lastProgress is mapped back to
        // pixels for the new line length.
        if (videoRange != 0 && videoRange != lastProgress) {
            videoLowX = computRangeDesc((int) videoRange);
        }

        return measureWidth;
    }


    /**
     * Pixel x of the playback, low and big thumb centres; touch handling clamps them to
     * lineStart..lineEnd and keeps the playback thumb between the other two.
     */
    private int videoLowX;
    private int slideLowX;
    private int slideBigX;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The track sits half a thumb above the bottom padding, so thumbs centred on it end at
        // that padding.
        lineY = getHeight() - paddingBottom - bitmapHeight / 2;
        textHeight = lineY - bitmapHeight / 2 - 10;

        if (hasRule) {
            drawRule(canvas);
        }

        if (linePaint == null) {
            linePaint = new Paint();
        }
        linePaint.setAntiAlias(true);

        /**
         * 画 线
         */
        linePaint.setStrokeWidth(lineWidth);
        linePaint.setColor(inColor);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        // The track is drawn as two segments split at the playback thumb: inColor up to it and
        // outColor after it.
        canvas.drawLine(lineStart, lineY, videoLowX, lineY, linePaint);

        linePaint.setColor(outColor);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        canvas.drawLine(videoLowX, lineY, lineEnd, lineY, linePaint);

        if (bitmapPaint == null) {
            bitmapPaint = new Paint();
        }
        /**
         * 画 滑块
         */
        canvas.drawBitmap(bitmapVideo, videoLowX - bitmapWidth / 2, lineY - bitmapHeight / 2, bitmapPaint);
        // Range thumbs are drawn only in loop mode. ACTION_DOWN hit tests also check loopEnabled.
        if (loopEnabled) {
            canvas.drawBitmap(bitmapLow, slideLowX - bitmapWidth / 2, lineY - bitmapHeight / 2, bitmapPaint);
            canvas.drawBitmap(bitmapBig, slideBigX - bitmapWidth / 2, lineY - bitmapHeight / 2, bitmapPaint);
        }
    }

    /**
     * Always returns true, so the view keeps receiving MOVE and UP after its DOWN.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);

        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // The low thumb follows x only within lineStart minus half a thumb up to slideBigX
                // minus one thumb width, e.g. a big thumb at 300 with 40 px thumbs stops it at
                // 260; x outside that is ignored, not clamped.
                if (isLowerMoving) {
                    //判断是否越界
                    if (x <= slideBigX - bitmapWidth && x >= lineStart - bitmapWidth / 2) {
                        slideLowX = (int) x;
                        lowUntouched = false;
                        // Brings the half-thumb overshoot the guard allows back to lineStart.
                        if (slideLowX < lineStart) {
                            slideLowX = lineStart;
                        }
                        //左滑块大于了视频滑块就一起滑动
                        if (slideLowX > videoLowX) {
                            videoLowX = slideLowX;
                            updateRangeV();
                        }
                        //刷新getRange数据
                        updateRange();
                        // 刷新invalidate UI
                        postInvalidate();
                    }
                } else if (isUpperMoving) {
                    // Mirrors the low-thumb guard: x must stay one thumb width right of the low
                    // thumb and at most half a thumb past lineEnd.
                    if (x >= slideLowX + bitmapWidth && x <= lineEnd + bitmapWidth / 2) {
                        slideBigX = (int) x;
                        bigUntouched = false;
                        if (slideBigX > lineEnd) {
                            slideBigX = lineEnd;
                        }
                        // Pulls the playback thumb back when the end of the range moves left of
                        // it.
                        if (slideBigX < videoLowX) {
                            videoLowX = slideBigX;
                            updateRangeV();
                        }
                        updateRange();
                        // 刷新invalidate UI
                        postInvalidate();
                    }
                } else if (isVideoMoving) {
                    // The playback thumb is clamped to the track, then to the range thumbs, which
                    // still bound it when loop mode hides them.
                    videoLowX = (int) x;
                    if (videoLowX > lineEnd) {
                        videoLowX = lineEnd;
                    }
                    if (videoLowX < lineStart) {
                        videoLowX = lineStart;
                    }
                    if (videoLowX > slideBigX) {
                        videoLowX = slideBigX;
                    }
                    if (videoLowX < slideLowX) {
                        videoLowX = slideLowX;
                    }
                    updateRangeV();
                    postInvalidate();
                }
                break;
            // Hit tests use a box one thumb in size around each centre; the branch order gives the
            // low thumb priority over the big one, and both over the playback thumb, where they
            // overlap.
            case MotionEvent.ACTION_DOWN:
                //判断是否是需要移动的
                boolean isOkY = Math.abs(y - lineY) < bitmapHeight / 2;
                boolean isVideoX = Math.abs(x - videoLowX) < bitmapWidth / 2;
                boolean isOkX = Math.abs(x - slideLowX) < bitmapWidth / 2;
                boolean isOkBigX = Math.abs(x - slideBigX) < bitmapWidth / 2;
                if (loopEnabled && isOkY && isOkX) {
                    isLowerMoving = true;
                } else if (loopEnabled && isOkY && isOkBigX) {
                    isUpperMoving = true;
                } else if (isOkY && isVideoX) {
                    isVideoMoving = true;
                } else if (x >= lineStart && x <= lineEnd && isOkY) {

                    x = x > slideBigX ? slideBigX : x;
                    x = x < slideLowX ? slideLowX : x;
                    videoLowX = (int) x;

                    tapJumped = true;

                    if (onRangeListener != null) {
                        onRangeListener.onStartTrackingTouch(this);
                    }
                    updateRangeV();
                    updateRange();
                    postInvalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                // Clearing every drag flag ends the drag, so a later MOVE without a new DOWN
                // changes nothing.
                isLowerMoving = false;
                isUpperMoving = false;
                isVideoMoving = false;
                if (tapJumped && onRangeListener != null) {
                    onRangeListener.onStopTrackingTouch(this);
                }

                tapJumped = false;
                break;
        }
        return true;
    }

    /**
     * Recomputes both range values from pixels and reports them with the stored videoRange, which
     * is not recomputed here.
     */
    private void updateRange() {
        smallRange = computRange(slideLowX);
        bigRange = computRange(slideBigX);
        if (onRangeListener != null) {
            onRangeListener.onRange(smallRange, bigRange, (long) videoRange);
        }
    }

    /**
     * Recomputes only the playback value from its pixel position and reports all three values.
     */
    private void updateRangeV() {
        videoRange = computRange(videoLowX);
        if (onRangeListener != null) {
            onRangeListener.onRange(smallRange, bigRange, (long) videoRange);
        }
    }

    /**
     * 根据位置，计算当前区间值
     *
     * @param x position where touch
     * @return range in the seekbar
     */
    private int computRange(float x) {
        // Maps pixels to values in integer math, truncating the pixel offset first. E.g. lineStart
        // 20, lineLength 460 and a 0..100 scale: x 250 gives 230 * 100 / 460 + 0 = 50.
        return (int) (x - lineStart) * (bigValue - smallValue) / lineLength + smallValue;
    }

    /**
     * 根据区间值，计算其对应的在Canvas的位置
     *
     * @param progress no what number in the all range
     * @return responding screen position
     */
    private int computRangeDesc(int progress) {
        // Inverse of computRange; an empty value scale returns x 0. With the same numbers,
        // progress 50 gives 50 * 460 / 100 + 20 = 250.
        if ((bigValue - smallValue) == 0) {
            return 0;
        }
        return (progress - smallValue) * lineLength / (bigValue - smallValue) + lineStart;
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel, e.g. 10 dp at density 2.75 gives
     * 27.5 + 0.5, so 28.
     */
    public int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }


    public void setProgress(int progress) {
        // A repeated progress is ignored unless lastProgress is 0. An accepted one moves the thumb and
        // notifies the listener through updateRange.
        if (progress != lastProgress || lastProgress == 0) {
            videoRange = progress;
            videoLowX = computRangeDesc((int) videoRange);
            // updateRange is used instead of updateRangeV so the stored value is reported as
            // given, not rounded through pixels.
            updateRange();
            postInvalidate();
            lastProgress = progress;
        }
    }

    /**
     * Swaps the playback bitmap for the loop or normal drawable. The new bitmap is drawn at its
     * resource size because init's scaling is not repeated, while bitmapWidth and bitmapHeight
     * keep the values from init.
     */
    public void setEnableLoop(boolean enable) {
        this.loopEnabled = enable;
        if (enable) {
            bitmapVideo = BitmapFactory.decodeResource(getResources(), R.drawable.play_point);
        } else {
            bitmapVideo = BitmapFactory.decodeResource(getResources(), R.drawable.play_ball);
        }
        updateRange();
        postInvalidate();
    }

    public boolean getEnableLoop() {
        return loopEnabled;
    }

    public int getLow() {
        return (int) smallRange;
    }

    public int getBig() {
        return (int) bigRange;
    }

    /**
     * setLow and setBig store the value only; no thumb moves, and the next updateRange recomputes
     * both values from the pixel positions.
     */
    public void setLow(float smallRange) {
        this.smallRange = smallRange;
    }

    public void setBig(float bigRange) {
        this.bigRange = bigRange;
    }

    public int getProgress() {
        return (int) videoRange;
    }

    /**
     * Changes the top of the value scale; positions and values change only when later calls map
     * through computRange or computRangeDesc.
     */
    public void setMax(int max) {
        this.bigValue = max;
    }


    protected void drawRule(Canvas canvas) {
        if (paintRule == null) {
            paintRule = new Paint();
        }
        paintRule.setStrokeWidth(1);
        paintRule.setTextSize(ruleTextSize);
        paintRule.setTextAlign(Paint.Align.CENTER);
        paintRule.setAntiAlias(true);
        // The tick step is (bigValue - smallValue) / equal in integer math, e.g. 0..100 with equal
        // 20 gives a tick every 5. The step is at least 1.
        for (int i = smallValue; i <= bigValue; i = i + Math.max(1, (bigValue - smallValue) / equal)) {
            // E.g. i - smallValue 50, lineLength 460, range 100: per = 230.
            float per = lineLength * (i - smallValue) / (bigValue - smallValue);
            // Each tick rises ruleLineHeight above the track, and its label is centred on the
            // tick's top end.
            float x = lineStart + per;
            float y = lineY - ruleLineHeight;
            paintRule.setColor(ruleColor);
            canvas.drawLine(x, lineY, x, y, paintRule);
            paintRule.setColor(ruleTextColor);
            canvas.drawText(i + ruleUnit, x, y, paintRule);
        }
    }

    /**
     * onRange fires on every thumb or progress change, while start and stop tracking fire only
     * around a tap on the bare track.
     */
    public interface onRangeListener {
        void onRange(float small, float big, long video);

        void onStartTrackingTouch(DoubleSlideSeekBar view);

        void onStopTrackingTouch(DoubleSlideSeekBar view);
    }

    public void setOnRangeListener(onRangeListener onRangeListener) {
        this.onRangeListener = onRangeListener;
    }
}
