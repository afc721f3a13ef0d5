/*
 * Maps an error in an Rx chain to a BaseEntity with status 201 and the throwable's message, so a
 * failure reaches subscribers as an ordinary result instead of onError. ErrorReturns and
 * ErrorReturn behave identically.
 */
package com.torvero.qiantuebo.retrofit;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

public class BaseModelImpl {
    /**
     * 返回结果
     * @param <T>
     */
    public static class ErrorReturns<T> implements Function<Throwable, BaseEntity<T>> {

        @Override
        public BaseEntity<T> apply(@NonNull Throwable throwable) throws Exception {
            BaseEntity<T> result = new BaseEntity<>();
            // getMessage may return null, which leaves msg null.
            result.setStatus(201);
            result.setMsg(throwable.getMessage());
            return result;
        }
    }
    public static class ErrorReturn<T> implements Function<Throwable, BaseEntity<T>> {

        @Override
        public BaseEntity<T> apply(@NonNull Throwable throwable) throws Exception {
            BaseEntity<T> result = new BaseEntity<>();
            result.setStatus(201);
            result.setMsg(throwable.getMessage());
            return result;
        }
    }



}
