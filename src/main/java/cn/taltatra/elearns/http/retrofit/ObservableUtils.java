/*
 * Turns Retrofit streams of HttpModle into streams of the bare data: a server-side failure becomes
 * an error, the request runs on the io scheduler, and results arrive on the main thread.
 */
package cn.taltatra.elearns.http.retrofit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 描述：RxJava的辅助工具类
 */

public class ObservableUtils {

    public static <T> Observable.Transformer<HttpModle<T>, T> httpModleTransformer() {
        return new Observable.Transformer<HttpModle<T>, T>() {
            @Override
            public Observable<T> call(Observable<HttpModle<T>> observable) {
                return observable.flatMap(new Func1<HttpModle<T>, Observable<T>>() {
                    @Override
                    public Observable<T> call(HttpModle<T> httpModle) {
                        // A failed HttpModle becomes a ServerException carrying errorInfo, which
                        // ResultSubscriber shows as its message; on success, data is passed on
                        // even when it is null.
                        if (httpModle.isSuccess()) {
                            return justData(httpModle.data);
                        } else {
                            return Observable.error(new ServerException(httpModle.errorInfo));
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * Emits one value and completes; an exception thrown from the subscriber's onNext goes to its
     * onError instead of escaping.
     */
    public static <T> Observable<T> justData(final T data) {
        return Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                try {
                    subscriber.onNext(data);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        });
    }
}
