/*
 * Ends the login process with 0 on the UI thread once GuestLoginResultCallback has stored a
 * successful guest login.
 */
package com.sdk.commplatform.dynamic.android;

class GuestLoginSuccessRunnable implements Runnable {
   final GuestLoginResultCallback outer;

   GuestLoginSuccessRunnable(GuestLoginResultCallback outer) {
      this.outer = outer;
   }

   @Override
   public void run() {
      this.outer.listener.finishLoginProcess(0);
   }
}
