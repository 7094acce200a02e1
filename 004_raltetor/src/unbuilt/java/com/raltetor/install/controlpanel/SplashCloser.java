package com.raltetor.install.controlpanel;

// Clears out the Splash Screen.
//
class SplashCloser implements Runnable {
    // The outer instance
    //
    final Install install;

    // constructor
    //
    SplashCloser(Install install) {
        this.install = install;
    }

    // do the operation
    //
    public void run() {
        // hide splash
        //
        Install.splash.setVisible(false);

        // clear resources
        //
        Install.splash.dispose();
        Install.splash = null;
    }

}
