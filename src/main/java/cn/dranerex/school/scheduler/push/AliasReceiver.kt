/*
 * An empty JPush message receiver subclass; every callback keeps the parent's behaviour.
 */
package cn.dranerex.school.scheduler.push

import cn.jpush.android.service.JPushMessageReceiver

class AliasReceiver : JPushMessageReceiver()
