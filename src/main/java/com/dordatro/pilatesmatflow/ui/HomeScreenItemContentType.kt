package com.dordatro.pilatesmatflow.ui

/*
 * Content type lookup for itemsIndexed: every item uses the default null type.
 */
class HomeScreenItemContentType<T>(private val items: List<T>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // The element is read only so that an index outside the list throws, as in the key lookup.
        items[index]
        return null
    }
}
