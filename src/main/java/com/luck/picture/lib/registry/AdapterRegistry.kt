/*
 * Keeps an ordered list of entries for adapter classes, and get maps a requested class to a
 * registered one; register and unregister are synchronized on this instance.
 */
package com.luck.picture.lib.registry

class AdapterRegistry : BaseRegistry() {

    @Synchronized
    override fun <Model> register(targetClass: Class<Model>) {
        transcoders.add(Entry(targetClass))
    }

    @Synchronized
    override fun <Model> unregister(targetClass: Class<Model>) {
        // Every entry whose handles check accepts targetClass is removed, not only the first.
        transcoders.forEach {
            if (it.handles(targetClass)) {
                transcoders.remove(it)
            }
        }
    }

    // Returns the registered class handling targetClass, or targetClass itself when none does
    override fun <Model> get(targetClass: Class<Model>): Class<Model> {
        var result = targetClass as Any
        // Entries are checked in registration order, so the earliest match wins.
        for (entry in transcoders) {
            if (entry.handles(targetClass)) {
                result = entry.fromClass as Class<Model>
                break
            }
        }
        return result as Class<Model>
    }
}
