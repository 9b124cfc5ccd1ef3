/*
 * Toggles MainActivity's sliding menu when the runnable runs, but only if the activity is still
 * reachable and the menu is not null.
 */
package com.torridex.ddop_buyer.asynctask;

import com.torridex.ddop_buyer.activity.MainActivity;
import com.torridex.ddop_buyer.widget.CustomSlidingMenu;

public class ToggleMenuForComodityRunnable extends BaseRunnable<MainActivity> {
    public ToggleMenuForComodityRunnable(MainActivity mainActivity) {
        super(mainActivity);
    }

    @Override
    protected void runOn(MainActivity mainActivity) {
        CustomSlidingMenu menu = mainActivity.getSlidingMenu();
        if (null != menu) {
            menu.toggleMenu();
        }
    }
}
