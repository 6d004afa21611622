package cn.dranerex.school.base.event

/**
 * An EventBus event for the presenters, delivered on the main thread to
 * [cn.dranerex.school.base.RxPresenter.doUIEvent]: [i] says what happened, [obj] carries the value.
 */
class UIMessageEvent(val i: Int, val obj: Any? = null)
