/*
 * Runs once after the splash delay and navigates only when the activity made no permission
 * request, because a pending request navigates from its result callback instead.
 */
package soldarix.bimaps.ui.splash;

import soldarix.bimaps.helpers.AppUtils;

/* package */ class SplashDelayRunnable implements Runnable {

    final SplashActivity activity;

    /*package*/ SplashDelayRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        boolean navigateNext = true;
        if(AppUtils.isMarshmallowOrLater()) {
            if(activity.requestMissingPermissions()) {
                navigateNext = false;
            }
        }

        if(navigateNext) {
            activity.navigateNext();
        }
    }
}
