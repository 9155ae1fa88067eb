/*
 * Receives the string arguments a payment operation hands over when it dispatches.
 */
package com.ralvalix.hugong.activity.pay.callback;

public interface PayCallback {

    void onResult(String[] args);
}
