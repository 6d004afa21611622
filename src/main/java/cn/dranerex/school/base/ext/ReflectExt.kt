/*
 * Climbs a class's superclass chain while each parent still implements MultiItemEntity, and
 * returns the highest such class.
 */
package cn.dranerex.school.base.ext

import com.galvebex.baselibrary.adapter.entity.MultiItemEntity

object ReflectExt {
    /**
     * 获取RecycleView item 最顶层的Bean
     */
    fun getReflectExtTopClass(clazz: Class<*>): Class<MultiItemEntity> {
        if (clazz.isInterface) {
            val interfaceName = clazz.canonicalName
            if (interfaceName == MultiItemEntity::class.java.canonicalName.toString())
            {
                return clazz as Class<MultiItemEntity>
            }
        }
        val superClass = clazz.superclass
        val superClassName = superClass?.canonicalName
        // Example: C extends B extends A, and A implements MultiItemEntity while Object does not,
        // so the walk goes C, B, A and stops at A.
        if (superClass != null && MultiItemEntity::class.java.isAssignableFrom(superClass)) {
            return getReflectExtTopClass(superClass!!)
        }
        // The cast is unchecked, so an unrelated class is returned as itself with no error here.
        return clazz as Class<MultiItemEntity>
    }
}
