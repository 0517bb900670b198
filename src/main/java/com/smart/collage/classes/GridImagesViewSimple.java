package com.smart.collage.classes;

import android.content.Context;

/**
 * A regular grid: layout n has n + 1 rows and n + 1 columns, so the startup layout 0 is one cell.
 */
public class GridImagesViewSimple extends GridImagesView {

    public GridImagesViewSimple(Context context) {
        super(context);
    }

    @Override
    protected float[][] cells(int gridNumber) {
        int n = gridNumber + 1;
        float[][] cells = new float[n * n][];
        for (int i = 0; i < cells.length; i++) {
            int row = i / n;
            int column = i % n;
            cells[i] = new float[]{(float) column / n, (float) row / n, (float) (column + 1) / n, (float) (row + 1) / n};
        }
        return cells;
    }
}
