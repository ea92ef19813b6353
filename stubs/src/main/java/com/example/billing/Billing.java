/*
 * Stand-in for a payment/billing SDK: no payment is made here; every purchase answers unpaid.
 * Only test code may set testPaid to make purchases answer paid.
 */
package com.example.billing;

public final class Billing {
    /** Test hook: set only by tests; the app never sets it. */
    public static boolean testPaid;

    public interface PayCallback {
        void onPayResult(boolean paid);
    }

    private Billing() {
    }

    public static void pay(PayCallback callback) {
        callback.onPayResult(testPaid);
    }
}
