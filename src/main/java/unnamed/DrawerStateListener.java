/*
 * Receives the drawer's slide, open, close and state events and does nothing for each one, so the
 * drawer behaves as DrawerLayout alone makes it.
 */
package unnamed;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.smart.collage.MainActivity;

/**
 * Listens to the main screen's drawer, which MainActivity keeps locked closed.
 */
public final class DrawerStateListener implements DrawerLayout.DrawerListener {

    private final MainActivity activity;

    public DrawerStateListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
    }

    @Override
    public void onDrawerOpened(View drawerView) {
    }

    @Override
    public void onDrawerClosed(View drawerView) {
    }

    /**
     * newState is one of DrawerLayout's STATE_IDLE, STATE_DRAGGING or STATE_SETTLING constants.
     */
    @Override
    public void onDrawerStateChanged(int newState) {
    }
}
