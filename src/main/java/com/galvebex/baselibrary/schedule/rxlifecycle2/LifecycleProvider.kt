package com.galvebex.baselibrary.schedule.rxlifecycle2

/** A screen whose lifecycle events bind Rx streams (RxLifecycle 2's LifecycleProvider). */
interface LifecycleProvider<E> : com.trello.rxlifecycle2.LifecycleProvider<E>
