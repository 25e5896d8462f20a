/*
 * Adapts an index-and-item key function into an index-only lookup.
 */
package com.dordatro.pilatesmatflow.ui

class HomeScreenItemKey<T>(
    private val key: (Int, T) -> Any?,
    private val items: List<T>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(index, items[index])
}
