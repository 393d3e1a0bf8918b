package cn.org.mitaren.net

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * An Observer whose onNetworkError runs when the request fails.
 */
abstract class BaseObserver<T> : Observer<T> {

    override fun onSubscribe(d: Disposable) {}

    /**
     * Any error reaching this observer, not only network ones, ends in onNetworkError.
     */
    override fun onError(e: Throwable) {
        e.printStackTrace()
        onNetworkError()
    }

    override fun onComplete() {}

    open fun onNetworkError() {}
}
