package cn.org.mitaren.data

import cn.org.mitaren.model.Result
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

object RxSchedulers {

    /** A result's data, or an error for a failed result. */
    fun <T> handleResult(): Function<Result<T>, T> = Function { result ->
        val data = result.data
        // Any code but 200, or 200 with null data, becomes an error with the server's message, or
        // "code 500" style text when it sent none.
        if (result.code != 200 || data == null) throw IllegalStateException(result.msg ?: "code ${result.code}")
        data
    }
}

/** Works on the io scheduler and answers on the main thread. */
fun <T> applySchedulers(): ObservableTransformer<T, T> = ObservableTransformer { upstream ->
    upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
}
