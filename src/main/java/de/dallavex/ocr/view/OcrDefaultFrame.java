package de.dallavex.ocr.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import de.dallavex.ocr.utils.ViewUtils;

/**
 * A custom View which draws a rectangle on the screen.
 *
 */
public class OcrDefaultFrame extends View {
    // Inner paint for drawing lines
    private Paint paint;
    // Stroke width in density independent pixels
    private static final int STROKE_WEIGHT_DP = 6;
    // Aspect ratio to maintain a similar ratio to the ID card in portrait mode.
    private static final double ASPECT_RATIO_WIDTH = 4.854;
    /**
     * Frame height equals width × 3 / 4.854, about 0.618 of the width.
     */
    private static final int ASPECT_RATIO_HEIGHT = 3;


    /**
     * Default constructor invoked during runtime
     *
     * @param context context of activity
     */
    public OcrDefaultFrame(Context context) {
        super(context);
        this.init(context);
    }

    public OcrDefaultFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context);
    }

    public OcrDefaultFrame(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init(context);
    }

    public OcrDefaultFrame(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.init(context);
    }

    private void init(Context context) {
        paint = new Paint();
        paint.setColor(Color.RED);
        // Strokes are centred on the lines, and the lines lie on the canvas edges. About half the
        // stroke width is therefore clipped.
        paint.setStrokeWidth(ViewUtils.convertDpToPixel(context, STROKE_WEIGHT_DP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = canvas.getWidth();
        int height = canvas.getHeight();

        // Draw horizontal top line
        canvas.drawLine(0, 0, width, 0, paint);
        // Draw vertical left line
        canvas.drawLine(0, 0, 0, height, paint);
        // Draw vertical right line
        canvas.drawLine(width, 0, width, height, paint);
        // Draw horizontal bottom line
        canvas.drawLine(0, height, width, height, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Calculate dimensions such that outer view matches parent
        double desiredWidth = MeasureSpec.getSize(widthMeasureSpec);
        // Only the size part of each spec is used; the mode is ignored and the result is forced to
        // EXACTLY.
        double desiredHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Subtract a 10 dp margin on each side (20 dp in total)
        double margin = ViewUtils.convertDpToPixel(getContext(), 10F * 2);
        // The margin is taken from the width only; the height uses the full available size.
        desiredWidth = desiredWidth - margin;

        // Double check if the height is within limits, else vary the width
        if (desiredWidth * ASPECT_RATIO_HEIGHT / ASPECT_RATIO_WIDTH > desiredHeight) {
            desiredWidth = desiredHeight * ASPECT_RATIO_WIDTH / ASPECT_RATIO_HEIGHT;
        } else {
            desiredHeight = desiredWidth * ASPECT_RATIO_HEIGHT / ASPECT_RATIO_WIDTH;
        }

        // The cast truncates fractions, so sizes can be up to one pixel below the exact ratio.
        widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) desiredWidth, MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) desiredHeight, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
