/*
 * Extension that completes an Observable when an androidx LifecycleOwner reaches a given event, by
 * mirroring the owner's events into a BehaviorSubject.
 */
@file:JvmName("RxLifecycleKt")

package com.galvebex.baselibrary.schedule.rxlifecycle2.android.lifecycle.kotlin

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.trello.rxlifecycle2.RxLifecycle
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

/** Completes the stream when the owner's lifecycle reaches [event]. */
fun <T> Observable<T>.bindUntilEvent(owner: LifecycleOwner, event: Lifecycle.Event): Observable<T> {
    val events = BehaviorSubject.create<Lifecycle.Event>()
    // Each call adds a fresh observer, which removes itself on ON_DESTROY; on adding, the registry
    // replays the events up to the current state.
    owner.lifecycle.addObserver(object : LifecycleEventObserver {
        override fun onStateChanged(source: LifecycleOwner, e: Lifecycle.Event) {
            events.onNext(e)
            if (e == Lifecycle.Event.ON_DESTROY) source.lifecycle.removeObserver(this)
        }
    })
    return compose(RxLifecycle.bindUntilEvent(events, event))
}
