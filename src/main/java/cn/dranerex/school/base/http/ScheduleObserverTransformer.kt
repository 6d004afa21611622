package cn.dranerex.school.base.http

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/** Runs a request on the IO scheduler and delivers its result on the main thread. */
class ScheduleObserverTransformer<T> private constructor() : ObservableTransformer<T, T> {
    override fun apply(upstream: Observable<T>): ObservableSource<T> =
        upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    companion object {
        /** Untyped: its values reach ObserverImp.onNext, which takes any value. */
        @JvmField
        val instance = ScheduleObserverTransformer<Any?>()

        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        fun <T> getInstance(): ScheduleObserverTransformer<T> = instance as ScheduleObserverTransformer<T>
    }
}
