/*
 * Runnable that, each time it runs, clears the toobleGlobalPressKey collection held by the
 * HostActivity it was created with.
 */
package com.soldeza.inputset.host.activity;

class ClearGlobalPressKeyRunnable implements Runnable {
    final HostActivity activity;

    ClearGlobalPressKeyRunnable(final HostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.toobleGlobalPressKey.clear();
    }
}
