package cn.dranerex.school.base.event

/**
 * An EventBus event for the presenter of class [target], delivered off the main thread to its
 * [cn.dranerex.school.base.RxPresenter.doIOEvent]; [i] says what happened.
 */
class IOMessageEvent(val target: Class<*>, val i: Int?)
