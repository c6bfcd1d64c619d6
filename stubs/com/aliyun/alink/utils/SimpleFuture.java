// Stand-in for the Alink SDK's SimpleFuture (not served): one value, set once by one thread and
// waited for by another.
package com.aliyun.alink.utils;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class SimpleFuture<T> {
    private final CountDownLatch done = new CountDownLatch(1);
    private volatile T value;

    public void set(T value) {
        this.value = value;
        done.countDown();
    }

    // Throws TimeoutException when nothing was set in time.
    public T get(long timeout, TimeUnit unit) throws InterruptedException, TimeoutException {
        if (!done.await(timeout, unit)) {
            throw new TimeoutException("SimpleFuture, no value after " + timeout + " " + unit);
        }
        return value;
    }
}
