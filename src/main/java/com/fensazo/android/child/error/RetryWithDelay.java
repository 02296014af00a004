/*
 * Function meant for RxJava's retryWhen: every upstream error goes through flatMap. Connection and
 * timeout errors within the retry limit emit a timer, after which the source is subscribed again
 * after retryDelay seconds. Any other error, or one past the limit, ends the chain with the
 * original throwable.
 */
package com.fensazo.android.child.error;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class RetryWithDelay implements Function<Observable<? extends Throwable>, Observable<?>> {
    /**
     * Defaults are three retries with a 10-second delay.
     */
    private int maxRetries = 3;
    /**
     * Counts every error, including ones that are not retried, and is never reset, so the limit
     * covers the whole life of the instance.
     */
    private int retryCount;
    private long retryDelay = 10;

    public RetryWithDelay() {
    }

    public RetryWithDelay(int maxRetries, long retryDelay) {
        this.maxRetries = maxRetries;
        this.retryDelay = retryDelay;
    }

    @Override
    public Observable<?> apply(Observable<? extends Throwable> throwableObservable) {
        return throwableObservable
                .flatMap(new Function<Throwable, ObservableSource<Long>>() {
                    @Override
                    public ObservableSource<Long> apply(Throwable throwable) throws Exception {
                        //没网，超时时重试
                        boolean shouldRetry = throwable instanceof ConnectException ||
                                throwable instanceof SocketTimeoutException ||
                                throwable instanceof TimeoutException;
                        retryCount++;
                        // With maxRetries 3, errors one to three wait and retry, and the fourth is
                        // passed on; a non-network error is passed on at once but still uses up
                        // one count.
                        if (shouldRetry && retryCount <= maxRetries) {
                            // The delay is in seconds, so the default waits ten seconds before
                            // each retry.
                            return Observable.timer(retryDelay, TimeUnit.SECONDS);
                        }
                        return Observable.error(throwable);
                    }
                });
    }
}
