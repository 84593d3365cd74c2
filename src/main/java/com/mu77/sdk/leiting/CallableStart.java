/*
 * Re-emits each start result as start_cb, as text from String.valueOf, so a null result arrives as
 * "null".
 */
package com.mu77.sdk.leiting;

import com.leiting.sdk.callback.Callable;
import com.mu77.aam2.JavaHelper;

class CallableStart implements Callable<Object> {
    @Override
    public void call(Object Result) {
        JavaHelper.dispatchEvent("start_cb", String.valueOf(Result));
    }
}
