package unnamed;

import android.support.v4.widget.DrawerLayout;

import com.smart.collage.MainActivity;

/**
 * Listens to the main screen's drawer, which MainActivity keeps locked closed.
 */
public final class DrawerStateListener implements DrawerLayout.DrawerListener {

    private final MainActivity activity;

    public DrawerStateListener(MainActivity activity) {
        this.activity = activity;
    }
}
