/*
 * Draws a square collage in an inner view, gridContent, whose onDraw calls drawCollage with its
 * width. The subclass supplies each layout's cells as fractions of the square. Each setter stores
 * its value and invalidates gridContent, so the next draw combines them all. The background
 * setters also write CollageUtils' shared color and pattern indices, which drawCollage reads. A
 * tap on a cell that stays within the touch slop records the cell in
 * GridImagesViewFancy.selectedCellIndex. It then asks the context, which must be a
 * PreviewClickCallback, for a popup at the tap point.
 */
package com.smart.collage.classes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.io.IOException;
import java.io.InputStream;

import unnamed.CollageUtils;
import unnamed.AppLog;
import unnamed.PreviewClickCallback;

/**
 * The square collage: a background, the layout's cells with their photos (an empty cell shows
 * CollageUtils.placeholderBitmap), and a frame over them, drawn by gridContent; the sticker layer
 * is added above it. A tap on a cell selects it and asks the activity for its popup.
 */
public abstract class GridImagesView extends RelativeLayout {

    public final View gridContent;

    /**
     * Photos are kept by cell index and are not cleared when the layout changes, so cell i of a
     * new layout shows what cell i held before. Twelve slots match the largest fancy layouts.
     */
    private final Bitmap[] images = new Bitmap[12];
    private int gridNumber;
    private float lineThickness;
    private float shadowSize;
    private float cornerRadius;
    private Bitmap pattern;
    private Bitmap customBackground;
    private Bitmap border;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private float downX;
    private float downY;

    public GridImagesView(Context context) {
        super(context);
        gridContent = new View(context) {
            @Override
            protected void onDraw(Canvas canvas) {
                drawCollage(canvas, getWidth());
            }
        };
        // The collage is drawn in this first child, so views added afterwards, such as the sticker
        // layer, are drawn above it.
        addView(gridContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * The cells of the layout: for each, left, top, right and bottom as fractions of the square.
     */
    protected abstract float[][] cells(int gridNumber);

    public int getCellCount() {
        // The layout's cell array is built afresh on each call.
        return cells(gridNumber).length;
    }

    public void setGridNumber(int gridNumber) {
        this.gridNumber = gridNumber;
        gridContent.invalidate();
    }

    public void setImageBitmap(Bitmap bitmap, int cell) {
        images[cell] = bitmap;
        gridContent.invalidate();
    }

    /** The gap between cells, as a fraction of the size. */
    public void setLineThickness(float thickness) {
        lineThickness = thickness;
        gridContent.invalidate();
    }

    /** The shadow under each cell, from 0 (none) to 1. */
    public void setShadowSize(float size) {
        shadowSize = size;
        gridContent.invalidate();
    }

    /** The cells' corner radius, from 0 to 50 (a tenth of the size). */
    public void setCornerRadius(float radius) {
        cornerRadius = radius;
        gridContent.invalidate();
    }

    /** Paints the background in CollageUtils.colors[index]. */
    public void setCustomBackgroundColorId(int index) {
        // Choosing a color clears the pattern index and the custom image. The decoded pattern
        // stays in memory but is not drawn while backgroundImageId is -1.
        CollageUtils.backgroundColorId = index;
        CollageUtils.backgroundImageId = -1;
        customBackground = null;
        gridContent.invalidate();
    }

    /** Tiles CollageUtils.bitmapPatternIds[index] as the background. */
    public void setCustomBackgroundImageId2(int index) {
        CollageUtils.backgroundImageId = index;
        CollageUtils.backgroundColorId = -1;
        customBackground = null;
        // The pattern is decoded once here, not on every draw.
        pattern = BitmapFactory.decodeResource(getResources(), CollageUtils.bitmapPatternIds[index]);
        gridContent.invalidate();
    }

    /** Shows the image, cropped to the square, as the background. */
    public void setCustomBackgroundBitmap(Bitmap background) {
        // The shared indices are left as they are. A non-null image takes priority over the
        // pattern and the color in drawCollage.
        customBackground = background;
        gridContent.invalidate();
    }

    /** Draws images/frames/s_frame_{id}.png over the collage; -1 draws no frame. */
    public void setCustomBorderId(int id) {
        // The frame is cleared first, so a missing asset leaves no frame rather than the previous
        // one.
        border = null;
        if (id >= 0) {
            try (InputStream in = getContext().getAssets().open("images/frames/s_frame_" + id + ".png")) {
                border = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                AppLog.log("No frame " + id + ": " + e);
            }
        }
        gridContent.invalidate();
    }

    /** Makes the collage a square of the smaller of the two sizes. */
    public void setSize(int size, int maxSize) {
        ViewGroup.LayoutParams params = getLayoutParams();
        // Both sides take the smaller size, for example setSize(1200, 1080) gives a 1080 square.
        // getLayoutParams has to return params here, so the view needs params from a parent or a
        // caller first.
        params.width = Math.min(size, maxSize);
        params.height = params.width;
        setLayoutParams(params);
    }

    /** The collage is square: the smaller side of the room it is given. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both specs become EXACTLY the smaller side, for example 1080 x 1500 gives 1080 x 1080,
        // so the children are measured to the square too.
        int side = MeasureSpec.makeMeasureSpec(Math.min(MeasureSpec.getSize(widthMeasureSpec),
                MeasureSpec.getSize(heightMeasureSpec)), MeasureSpec.EXACTLY);
        super.onMeasure(side, side);
    }

    private void drawCollage(Canvas canvas, int size) {
        if (customBackground != null) {
            // Takes the image's centre square. Example: 1200x800 gives side 800, left 200 and top
            // 0.
            int side = Math.min(customBackground.getWidth(), customBackground.getHeight());
            int left = (customBackground.getWidth() - side) / 2;
            int top = (customBackground.getHeight() - side) / 2;
            canvas.drawBitmap(customBackground, new Rect(left, top, left + side, top + side),
                    new Rect(0, 0, size, size), paint);
        } else if (CollageUtils.backgroundImageId >= 0 && pattern != null) {
            // The shader is removed after the rectangle so that later draws with this paint are
            // not tiled.
            paint.setShader(new BitmapShader(pattern, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
            canvas.drawRect(0, 0, size, size, paint);
            paint.setShader(null);
        } else if (CollageUtils.backgroundColorId >= 0) {
            // If none of the three cases applies, nothing is drawn behind the cells.
            canvas.drawColor(CollageUtils.colors[CollageUtils.backgroundColorId]);
        }
        // Cells are placed within size - gap, shifted by gap/2, then inset by gap/2. Neighbours
        // are therefore one gap apart and outer edges are one gap from the border. Example: size
        // 1000 and thickness 0.02 give gap 20 and inner 980. A cell from 0 to 0.5 spans 10 to 500,
        // then is inset to 20 to 490.
        float gap = lineThickness * size;
        float inner = size - gap;
        // cornerRadius 50 gives a tenth of the size, for example 100 px on a 1000 px collage.
        float radius = cornerRadius * size / 500;
        float[][] cells = cells(gridNumber);
        for (int i = 0; i < cells.length; i++) {
            RectF cell = new RectF(gap / 2 + cells[i][0] * inner, gap / 2 + cells[i][1] * inner,
                    gap / 2 + cells[i][2] * inner, gap / 2 + cells[i][3] * inner);
            cell.inset(gap / 2, gap / 2);
            // A white rounded rectangle carries the shadow under the cell, scaled to the size.
            // Example: size 1000 and shadowSize 1 give a blur of 25 and an offset of 10 down and
            // right.
            if (shadowSize > 0) {
                paint.setColor(Color.WHITE);
                paint.setShadowLayer(shadowSize * size / 40, shadowSize * size / 100, shadowSize * size / 100, 0xA0000000);
                canvas.drawRoundRect(cell, radius, radius, paint);
                paint.clearShadowLayer();
            }
            // save and restore keep this cell's rounded clip from affecting the next cell.
            canvas.save();
            Path clip = new Path();
            clip.addRoundRect(cell, radius, radius, Path.Direction.CW);
            canvas.clipPath(clip);
            // A recycled bitmap is treated as an empty cell, since drawing a recycled bitmap
            // throws.
            if (images[i] != null && !images[i].isRecycled()) {
                canvas.drawBitmap(images[i], centerCrop(images[i], cell), cell, paint);
            } else {
                canvas.drawColor(0xFFE0E0E0);
                Bitmap add = CollageUtils.placeholderBitmap;
                // The placeholder is half the cell's shorter side, but never larger than its own
                // width. Example: a 300x400 cell and a 200 px icon give 150.
                float side = Math.min(Math.min(cell.width(), cell.height()) / 2, add.getWidth());
                canvas.drawBitmap(add, null, new RectF(cell.centerX() - side / 2, cell.centerY() - side / 2,
                        cell.centerX() + side / 2, cell.centerY() + side / 2), paint);
            }
            canvas.restore();
        }
        if (border != null) {
            // The frame is stretched over the whole square and drawn last, so it lies over the
            // cells.
            canvas.drawBitmap(border, null, new Rect(0, 0, size, size), paint);
        }
    }

    /** The middle part of the image with the cell's proportions. */
    private static Rect centerCrop(Bitmap image, RectF cell) {
        // Taking the larger scale makes the image cover the cell, and the cell's size divided by
        // that scale gives the crop in image pixels. Example: a 1000x500 image in a 200x200 cell
        // gives scale max(0.2, 0.4) = 0.4 and a 500x500 crop from left 250.
        float scale = Math.max(cell.width() / image.getWidth(), cell.height() / image.getHeight());
        int w = Math.round(cell.width() / scale);
        int h = Math.round(cell.height() / scale);
        int left = (image.getWidth() - w) / 2;
        int top = (image.getHeight() - h) / 2;
        return new Rect(left, top, left + w, top + h);
    }

    /** The cell under the point, or -1. */
    private int cellAt(float x, float y) {
        float[][] cells = cells(gridNumber);
        // Hit testing uses fractions of the whole view without the gap, so a tap on a gap counts
        // for the cell it falls in. Right and bottom edges are exclusive, so a shared edge belongs
        // to one cell only.
        float fx = x / getWidth();
        float fy = y / getHeight();
        for (int i = 0; i < cells.length; i++) {
            if (fx >= cells[i][0] && fx < cells[i][2] && fy >= cells[i][1] && fy < cells[i][3]) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            int cell = cellAt(event.getX(), event.getY());
            // Only a release within touch slop of the press selects a cell, so drags do nothing.
            // getContext has to be a PreviewClickCallback, or the cast throws.
            if (cell >= 0 && Math.abs(event.getX() - downX) < slop && Math.abs(event.getY() - downY) < slop) {
                GridImagesViewFancy.selectedCellIndex = cell;
                ((PreviewClickCallback) getContext()).showPopupAt(cell,
                        new Point(Math.round(event.getX()), Math.round(event.getY())));
            }
        }
        // Every event is consumed, so the release that follows a press reaches this view.
        return true;
    }
}
