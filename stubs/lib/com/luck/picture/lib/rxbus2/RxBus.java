/*
 * Stand-in for PictureSelector 2's RxBus (com.luck.picture.lib.rxbus2), which no registry serves:
 * one app-wide bus on an RxJava 2 processor. A posted object reaches, on the posting thread, every
 * subscriber to its class.
 */
package com.luck.picture.lib.rxbus2;

import io.reactivex.Flowable;
import io.reactivex.processors.FlowableProcessor;
import io.reactivex.processors.PublishProcessor;

public class RxBus {

    private static final RxBus DEFAULT = new RxBus();

    private final FlowableProcessor<Object> bus = PublishProcessor.create().toSerialized();

    public static RxBus getDefault() {
        return DEFAULT;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    public <T> Flowable<T> toObservable(Class<T> type) {
        return bus.ofType(type);
    }
}
