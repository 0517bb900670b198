/*
 * Draws a sticker, either text in textPaint (optionally over a ground image) or a picture inset by
 * padding, and sizes itself to that content. Both constructors derive padding and sizes from
 * CollageUtils.pageIndex and centre the view in its RelativeLayout parent. Each style setter
 * stores its value in a public field and updates the paint, so the fields match what is drawn. The
 * alpha and color setters go through setTextColor or setShadowSize so that the current values are
 * combined. A press activates the sticker through CollageUtils, and a move shifts it by the raw
 * finger delta.
 */
package com.smart.collage.classes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.smart.collage.MainActivity;

import java.io.IOException;
import java.io.InputStream;

import unnamed.CollageUtils;
import unnamed.AppLog;
import unnamed.TextFragment;

/**
 * A text or a picture that stands on the collage's sticker layer. It starts in the middle of the
 * layer and can be dragged; a touch makes it the active one (a dashed frame), and an active text
 * becomes CollageUtils.activeSticker, whose style the text tools change.
 */
public class StickerImageView extends View {

    public String text;
    public int font;
    public int textAlpha = 255;
    public float stickerAlpha = 1.0f;
    public int textColor = Color.WHITE;
    public int shadowAlpha = 255;
    public float shadowSize;
    public int shadowColor = Color.BLACK;
    /** The ground number of images/ground, or -1 for none. */
    public int textBackground = -1;
    public boolean selected;

    private Bitmap picture;
    private Bitmap ground;
    /**
     * When false, onTouchEvent returns false, so touches pass on to views below.
     */
    private boolean isResponse = true;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float padding;
    private float lastX;
    private float lastY;

    /** A text sticker in the font numbered as in CollageUtils.fontFileNames. */
    public StickerImageView(Context context, String text, int font, TextFragment owner) {
        super(context);
        // Padding and text size follow CollageUtils.pageIndex. Example: 1080 gives a padding of 27
        // and a text size of 120.
        padding = CollageUtils.pageIndex / 40f;
        this.text = text;
        textPaint.setTextSize(CollageUtils.pageIndex / 9f);
        // The typeface and the default white at full alpha are applied before the first measure
        // and draw.
        setFont(font);
        setTextColor(textColor);
        init();
    }

    /** A picture sticker. */
    public StickerImageView(Context context, Bitmap picture) {
        super(context);
        padding = CollageUtils.pageIndex / 40f;
        this.picture = picture;
        init();
    }

    private void init() {
        framePaint.setStyle(Paint.Style.STROKE);
        // The line is a quarter of padding but at least 2 px. Dashes are padding long, with gaps
        // half that.
        framePaint.setStrokeWidth(Math.max(2, padding / 4));
        framePaint.setColor(Color.WHITE);
        framePaint.setPathEffect(new DashPathEffect(new float[]{padding, padding / 2}, 0));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The sticker starts centred, and setX and setY later move it away from there.
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        setLayoutParams(params);
    }

    public void setText(String text) {
        this.text = text;
        // requestLayout is needed because the measured size depends on the text.
        requestLayout();
        invalidate();
    }

    public void setFont(int font) {
        this.font = font;
        // Font 0 is the default bold face. Any other number is loaded from the assets' fonts
        // folder under its file name.
        textPaint.setTypeface(font == 0 ? Typeface.DEFAULT_BOLD : Typeface.createFromAsset(
                getContext().getAssets(), "fonts/" + CollageUtils.fontFileNames[font]));
        requestLayout();
        invalidate();
    }

    public void setTextAlpha(int alpha) {
        textAlpha = alpha;
        setTextColor(textColor);
    }

    public void setTextColor(int color) {
        textColor = color;
        textPaint.setColor(color);
        // Setting alpha after setColor replaces the color's own alpha with textAlpha.
        textPaint.setAlpha(textAlpha);
        invalidate();
    }

    public void setShadowAlpha(int alpha) {
        shadowAlpha = alpha;
        setShadowSize(shadowSize);
    }

    public void setShadowColor(int color) {
        shadowColor = color;
        setShadowSize(shadowSize);
    }

    /** The shadow's offset, from 1 (down right) to -1 (up left); 0 is no shadow. */
    public void setShadowSize(float size) {
        shadowSize = size;
        // The offset is an eighth of the text size per unit of size. Example: size 1 at text size
        // 120 gives an offset of 15 and a blur of 15 / 2 + 1 = 8.5.
        float offset = size * textPaint.getTextSize() / 8;
        if (size == 0) {
            textPaint.clearShadowLayer();
        } else {
            // A negative size gives negative offsets, which move the shadow up and left. The blur
            // is always positive. The color's alpha byte is replaced by shadowAlpha.
            textPaint.setShadowLayer(Math.abs(offset) / 2 + 1, offset, offset,
                    (shadowColor & 0x00FFFFFF) | (shadowAlpha << 24));
        }
        invalidate();
    }

    public void setTextBackground(int ground) {
        textBackground = ground;
        // The ground is cleared first, so a missing asset leaves no ground rather than the
        // previous one.
        this.ground = null;
        if (ground >= 0) {
            try (InputStream in = getContext().getAssets().open("images/ground/ground_" + ground + ".png")) {
                this.ground = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                AppLog.log("No ground " + ground + ": " + e);
            }
        }
        invalidate();
    }

    @Override
    public void setAlpha(float alpha) {
        stickerAlpha = alpha;
        super.setAlpha(alpha);
    }

    /** Whether touches move and activate the sticker. */
    public void setIsResponse(boolean isResponse) {
        this.isResponse = isResponse;
    }

    public void setActive(boolean active) {
        selected = active;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (picture != null) {
            // A picture sticker is always a square of a quarter of pageIndex, for example 270 at
            // 1080, whatever the bitmap's shape. The parent's measure specs are ignored.
            int side = CollageUtils.pageIndex / 4;
            setMeasuredDimension(side, side);
            return;
        }
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // Width is the text's width plus padding on both sides. Height runs from ascent to descent
        // plus padding on both sides.
        setMeasuredDimension(Math.round(textPaint.measureText(text) + 2 * padding),
                Math.round(metrics.descent - metrics.ascent + 2 * padding));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        RectF bounds = new RectF(0, 0, getWidth(), getHeight());
        if (picture != null) {
            bounds.inset(padding, padding);
            canvas.drawBitmap(picture, null, bounds, null);
        } else {
            if (ground != null) {
                // The ground is stretched over the whole view, behind the text.
                canvas.drawBitmap(ground, null, bounds, null);
            }
            // Ascent is negative, so a baseline at padding minus ascent puts the top of the
            // tallest glyph at padding.
            canvas.drawText(text, padding, padding - textPaint.getFontMetrics().ascent, textPaint);
        }
        if (selected) {
            bounds.set(0, 0, getWidth(), getHeight());
            // The frame is inset by the stroke width so the whole dashed line stays inside the
            // view.
            bounds.inset(framePaint.getStrokeWidth(), framePaint.getStrokeWidth());
            canvas.drawRect(bounds, framePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isResponse) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Other stickers are deselected first, so only this one shows the frame.
                CollageUtils.deselectStickers();
                setActive(true);
                if (picture == null) {
                    CollageUtils.activeSticker = this;
                    MainActivity.instance.enableTextButtons();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw screen coordinates are used because the view itself moves, and event
                // coordinates relative to the view would shift with it.
                setX(getX() + event.getRawX() - lastX);
                setY(getY() + event.getRawY() - lastY);
                break;
            default:
                break;
        }
        // The position is stored on every event, down included, so the first move measures from
        // the press.
        lastX = event.getRawX();
        lastY = event.getRawY();
        // Returning true keeps the move events coming to this sticker.
        return true;
    }
}
