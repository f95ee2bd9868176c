/*
 * Ends the login process with -10 on the UI thread when GuestLoginResultCallback gets a
 * guest-login failure with an Activity context.
 */
package com.sdk.commplatform.dynamic.android;

class GuestLoginFailRunnable implements Runnable {
   final GuestLoginResultCallback outer;

   GuestLoginFailRunnable(GuestLoginResultCallback outer) {
      this.outer = outer;
   }

   @Override
   public void run() {
      this.outer.listener.finishLoginProcess(-10);
   }
}
