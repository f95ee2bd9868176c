package com.sdk.commplatform.dynamic.android;

/**
 * Delivers the guest login failure code -10 on the UI thread.
 */
class Commplatform$27$2 implements Runnable {
   final Commplatform$27 outer;

   Commplatform$27$2(Commplatform$27 outer) {
      this.outer = outer;
   }

   @Override
   public void run() {
      this.outer.listener.finishLoginProcess(-10);
   }
}
