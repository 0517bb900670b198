// Stand-in for the support library's DrawerLayout. The project keeps its drawer locked closed,
// so this one only holds its content, as a FrameLayout does.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {

    public static final int LOCK_MODE_LOCKED_CLOSED = 1;

    /** Told of the drawer's moves; a drawer locked closed never moves. */
    public interface DrawerListener {
    }

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrimColor(int color) {
    }

    public void setDrawerLockMode(int lockMode) {
    }

    public void setDrawerListener(DrawerListener listener) {
    }
}
