package com.luck.picture.lib.registry

import java.util.concurrent.CopyOnWriteArrayList

/**
 * Maps a class to the registered class that stands in for it. The list is copy-on-write, so
 * entries can be removed while it is being iterated.
 */
abstract class BaseRegistry {
    var transcoders = CopyOnWriteArrayList<Entry<*>>()

    abstract fun <Model> register(targetClass: Class<Model>)

    abstract fun <Model> unregister(targetClass: Class<Model>)

    abstract fun <Model> get(targetClass: Class<Model>): Class<Model>

    class Entry<Model>(var fromClass: Class<Model>) {
        fun handles(targetClass: Class<*>): Boolean {
            return targetClass.isAssignableFrom(fromClass)
        }
    }
}
