package com.sdk.commplatform.dynamic.android;

/**
 * Delivers the guest login success code 0 on the UI thread.
 */
class Commplatform$27$1 implements Runnable {
   final Commplatform$27 outer;

   Commplatform$27$1(Commplatform$27 outer) {
      this.outer = outer;
   }

   @Override
   public void run() {
      this.outer.listener.finishLoginProcess(0);
   }
}
