/*
 * Static helpers used across the shape editor. The two createGrid overloads build the same grid
 * through buildGrid. They differ only in which callback, ContainerCallback or ContainerBinder, is
 * handed the finished grid before it is returned. Every cell is filled through the CellFiller
 * before either callback sees the grid.
 */
package star.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import java.util.List;

/**
 * Shared helpers of the shape editor: the unit quad, list conversions, dialogs and grids.
 */
public class ViewUtils {
    /**
     * Two triangles over the four corners of the unit quad, as EditorRenderer's indexOrder.
     */
    public static final byte[] indices = {1, 0, 3, 1, 3, 2};
    /**
     * The unit square from (0,0) to (1,1); ShapeStrokeRenderer takes its vertices for the stroke
     * quad, and indices above address its four corners.
     */
    public static final Quad defaultQuad = new Quad(new RectF(0, 0, 1, 1), new PointF(0, 0), 1f, 0f);

    /**
     * A disabled button is shown faded.
     */
    public static void setButtonEnabled(ImageButton button, boolean enabled) {
        button.setEnabled(enabled);
        // Alpha is set together with the enabled flag, so the look cannot drift from the state.
        button.setAlpha(enabled ? 1f : 0.3f);
    }

    public static float[] toFloatArray(List<Float> values) {
        float[] array = new float[values.size()];
        // Each Float is unboxed, so a null entry throws NullPointerException; an empty list gives
        // an empty array.
        for (int i = 0; i < array.length; i++) array[i] = values.get(i);
        return array;
    }

    public static byte[] toByteArray(List<Byte> values) {
        byte[] array = new byte[values.size()];
        // Same as toFloatArray for bytes, with the same null and empty rules.
        for (int i = 0; i < array.length; i++) array[i] = values.get(i);
        return array;
    }

    public static void showDialog(Context context, String title, String message, String yes, String no,
            DialogInterface.OnClickListener yesListener, DialogInterface.OnClickListener noListener,
            DialogInterface.OnCancelListener cancelListener) {
        // The dialog is shown at once and not returned, so callers cannot dismiss it themselves;
        // cancelListener runs on back or an outside touch, not after either button.
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(yes, yesListener).setNegativeButton(no, noListener)
                .setOnCancelListener(cancelListener).show();
    }

    public static LinearLayout createGrid(Context context, ContainerCallback callback, CellFiller filler, Point size) {
        LinearLayout grid = buildGrid(context, filler, size);
        // The callback sees the complete grid before the caller gets it back.
        callback.onContainerReady(grid);
        return grid;
    }

    public static LinearLayout createGrid(Context context, ContainerBinder binder, CellFiller filler, Point size) {
        LinearLayout grid = buildGrid(context, filler, size);
        binder.bind(grid);
        return grid;
    }

    /**
     * A vertical list of size.y rows of size.x cells each; fillCell(row, column, row layout) is
     * called for every cell.
     */
    private static LinearLayout buildGrid(Context context, CellFiller filler, Point size) {
        LinearLayout grid = new LinearLayout(context);
        grid.setOrientation(LinearLayout.VERTICAL);
        // Rows are built top to bottom and cells left to right; e.g. size (3,2) calls fillCell for
        // (0,0), (0,1), (0,2), then (1,0), (1,1), (1,2). A zero or negative size.y gives an empty
        // grid.
        for (int row = 0; row < size.y; row++) {
            LinearLayout rowLayout = new LinearLayout(context);
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            for (int column = 0; column < size.x; column++) filler.fillCell(row, column, rowLayout);
            // A row joins the grid only after all its cells are filled, so fillCell always works
            // on a row that is not yet attached.
            grid.addView(rowLayout);
        }
        return grid;
    }
}
