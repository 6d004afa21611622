@file:JvmName("ReflectExtKt")

package cn.dranerex.school.base.ext

import com.galvebex.baselibrary.adapter.entity.MultiItemEntity

/*扩展Class,获取RecycleView item 最顶层的Bean*/
fun Class<*>.topMultiItemEntitySuperClass(): Class<MultiItemEntity> = ReflectExt.getReflectExtTopClass(this)
