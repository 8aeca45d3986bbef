// Stand-in for React Native's PromiseImpl: resolve calls the resolve callback with the value; reject
// calls the reject callback with a map of code and message. A promise settles once.
package com.facebook.react.bridge;

public class PromiseImpl implements Promise {
    private Callback mResolve;
    private Callback mReject;

    public PromiseImpl(Callback resolve, Callback reject) {
        mResolve = resolve;
        mReject = reject;
    }

    @Override
    public synchronized void resolve(Object value) {
        if (mResolve != null) {
            mResolve.invoke(value);
        }
        mResolve = null;
        mReject = null;
    }

    @Override
    public void reject(String code, String message) {
        reject(code, message, null);
    }

    @Override
    public void reject(Throwable throwable) {
        reject("EUNSPECIFIED", throwable.getMessage(), throwable);
    }

    @Override
    public void reject(String message) {
        reject("EUNSPECIFIED", message, null);
    }

    private synchronized void reject(String code, String message, Throwable throwable) {
        if (mReject != null) {
            JavaOnlyMap error = new JavaOnlyMap();
            error.putString("code", code);
            error.putString("message", message);
            mReject.invoke(error);
        }
        mResolve = null;
        mReject = null;
    }
}
