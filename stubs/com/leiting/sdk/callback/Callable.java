// Stand-in for the Leiting SDK's one-answer callback; the SDK can't be had here.
package com.leiting.sdk.callback;

public interface Callable<T> {
    void call(T result);
}
