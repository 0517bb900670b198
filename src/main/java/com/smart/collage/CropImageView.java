/*
 * Shows a bitmap scaled to fit the view and centred, with a crop frame over it and the area
 * outside the frame shaded. setImageBitmap and onSizeChanged recompute imageRect and scale through
 * fitImage, which then calls fitFrame. setCropMode and setCustomRatio only refit the frame.
 * Refitting makes the frame the largest rectangle of the mode's ratio, centred in the image. At
 * ACTION_DOWN a touch chooses between moving the whole frame and resizing it from one corner, and
 * ACTION_MOVE applies that change, clamped to imageRect.
 */
package com.smart.collage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import unnamed.CropMode;

/**
 * Shows an image fitted into the view with a crop frame over it. A drag inside the frame moves it,
 * a drag at a corner resizes it; the frame keeps the crop mode's ratio and stays within the image.
 * frameRect and imageRect are in view pixels; scale is view pixels per image pixel.
 */
public class CropImageView extends View {

    public final RectF frameRect = new RectF();
    public final RectF imageRect = new RectF();
    public float scale = 1.0f;
    public CropMode cropMode = CropMode.RATIO_FIT_IMAGE;

    /**
     * drag holds 0 to 3 for a corner, MOVE for a whole-frame move, or -1 for no drag. MOVE lies
     * past the corner numbers so the two cannot clash.
     */
    private static final int MOVE = 4;
    private Bitmap bitmap;
    private float customRatio = 1.0f;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    /**
     * This is 24 dp in pixels, for example 72 px at density 3. It is the touch radius of a corner,
     * and it also sets the dot size, the line width and the minimum frame width.
     */
    private final float handle;
    private int drag = -1;
    private float lastX;
    private float lastY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handle = 24 * getResources().getDisplayMetrics().density;
    }

    public Bitmap getImageBitmap() {
        return bitmap;
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        fitImage();
    }

    public void setCropMode(CropMode mode) {
        cropMode = mode;
        fitFrame();
    }

    /** A frame of ratioX:ratioY. */
    public void setCustomRatio(int ratioX, int ratioY) {
        // ratioX is cast before dividing, so 3:4 gives 0.75 rather than the integer 0.
        customRatio = (float) ratioX / ratioY;
        setCropMode(CropMode.CUSTOM);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    private void fitImage() {
        // The image is not placed until there is a bitmap and the view has been laid out. Example:
        // a 4000x3000 bitmap in a 1080x1080 view gives scale = min(0.27, 0.36) = 0.27, an image of
        // 1080x810, and a top edge at 135.
        if (bitmap != null && getWidth() > 0) {
            scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
            float w = bitmap.getWidth() * scale;
            float h = bitmap.getHeight() * scale;
            imageRect.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
        }
        fitFrame();
    }

    private float ratio() {
        switch (cropMode) {
            case RATIO_1_1:
            case CIRCLE:
                return 1.0f;
            case RATIO_4_3:
                return 4.0f / 3;
            case RATIO_16_9:
                return 16.0f / 9;
            case CUSTOM:
                return customRatio;
            default:
                // RATIO_FIT_IMAGE, and any mode not listed, takes the displayed image's own ratio,
                // so its frame covers the whole image.
                return imageRect.width() / imageRect.height();
        }
    }

    /** The largest frame of the ratio, centred in the image. */
    private void fitFrame() {
        if (bitmap != null && !imageRect.isEmpty()) {
            float ratio = ratio();
            float w = imageRect.width();
            // The full image width is tried first. If the height that follows does not fit, the
            // full height is used instead. Example: 16/9 in a 1080x810 image gives h = 607.5,
            // which fits, so the frame is 1080x607.5, centred.
            float h = w / ratio;
            if (h > imageRect.height()) {
                h = imageRect.height();
                w = h * ratio;
            }
            frameRect.set(imageRect.centerX() - w / 2, imageRect.centerY() - h / 2,
                    imageRect.centerX() + w / 2, imageRect.centerY() + h / 2);
        }
        // The view repaints even when there was nothing to fit, so a mode change always shows.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        canvas.drawBitmap(bitmap, null, imageRect, paint);
        // Even-odd filling of the image rectangle plus the frame shape shades only the part of the
        // image outside the frame.
        Path shade = new Path();
        shade.setFillType(Path.FillType.EVEN_ODD);
        shade.addRect(imageRect, Path.Direction.CW);
        if (cropMode == CropMode.CIRCLE) {
            shade.addOval(frameRect, Path.Direction.CW);
        } else {
            shade.addRect(frameRect, Path.Direction.CW);
        }
        // One paint serves the bitmap, the shade, the dots and the border, so style and color are
        // set before each use. Both colors leave alpha at full for the next frame's bitmap.
        paint.setColor(0xAA000000);
        canvas.drawPath(shade, paint);
        paint.setColor(0xFFFFFFFF);
        for (int corner = 0; corner < 4; corner++) {
            canvas.drawCircle(cornerX(corner), cornerY(corner), handle / 3, paint);
        }
        paint.setStyle(Paint.Style.STROKE);
        // The border is a twelfth of handle, for example 6 px at density 3.
        paint.setStrokeWidth(handle / 12);
        canvas.drawRect(frameRect, paint);
    }

    /** Corners 0 to 3: left top, right top, left bottom, right bottom. */
    private float cornerX(int corner) {
        // Even corners lie on the left and odd corners on the right. In cornerY, corners below 2
        // lie on the top.
        return corner % 2 == 0 ? frameRect.left : frameRect.right;
    }

    private float cornerY(int corner) {
        return corner < 2 ? frameRect.top : frameRect.bottom;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A press inside the frame starts a move. A press within handle of a corner
                // overrides that, and if several corners are near, the loop keeps the last match,
                // which is the highest number.
                drag = frameRect.contains(x, y) ? MOVE : -1;
                for (int corner = 0; corner < 4; corner++) {
                    if (Math.hypot(x - cornerX(corner), y - cornerY(corner)) < handle) {
                        drag = corner;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (drag == MOVE) {
                    // Each delta is clamped so no frame edge passes the image. Example: with the
                    // frame 10 px from the image's right edge, a 30 px drag to the right gives
                    // min(30, 10) = 10.
                    frameRect.offset(
                            Math.max(imageRect.left - frameRect.left, Math.min(x - lastX, imageRect.right - frameRect.right)),
                            Math.max(imageRect.top - frameRect.top, Math.min(y - lastY, imageRect.bottom - frameRect.bottom)));
                } else if (drag >= 0) {
                    resizeFrame(x);
                }
                invalidate();
                break;
            default:
                // Up, cancel and any other action end the drag.
                drag = -1;
        }
        // The position is stored after every event, down included, so the first move measures from
        // the press point.
        lastX = x;
        lastY = y;
        // Returning true on every event keeps the rest of the gesture coming to this view.
        return true;
    }

    /** Moves the dragged corner's side to x; the opposite corner stays, the ratio is kept. */
    private void resizeFrame(float x) {
        // Here drag is a corner number. Its parity and its half give the sides being moved, and
        // the opposite edges become the fixed anchor.
        boolean left = drag % 2 == 0;
        boolean top = drag < 2;
        float anchorX = left ? frameRect.right : frameRect.left;
        float anchorY = top ? frameRect.bottom : frameRect.top;
        float maxWidth = left ? anchorX - imageRect.left : imageRect.right - anchorX;
        float maxHeight = top ? anchorY - imageRect.top : imageRect.bottom - anchorY;
        float ratio = ratio();
        // The width follows the finger's horizontal distance to the anchor, capped by the room
        // left to the image edge and held to at least 2 * handle. Vertical finger movement is
        // ignored. Example: anchor at 500, x at 200 and 400 px of room give w = 300, then h = 300
        // / ratio.
        float w = Math.max(2 * handle, Math.min(Math.abs(x - anchorX), maxWidth));
        float h = w / ratio;
        // If the ratio's height does not fit, the height is capped and the width recomputed from
        // it. This can bring the width below the 2 * handle minimum.
        if (h > maxHeight) {
            h = maxHeight;
            w = h * ratio;
        }
        frameRect.set(left ? anchorX - w : anchorX, top ? anchorY - h : anchorY,
                left ? anchorX : anchorX + w, top ? anchorY : anchorY + h);
    }
}
