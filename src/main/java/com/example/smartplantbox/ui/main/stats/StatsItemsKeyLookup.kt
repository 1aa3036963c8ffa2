package com.example.smartplantbox.ui.main.stats

// Maps an item index to the key of the item at that index.
class StatsItemsKeyLookup(
    private val key: ((Any) -> Any),
    private val items: List<Any>
) : (Int) -> Any {
    /**
     * Throws IndexOutOfBoundsException for an index outside items; callers must pass indices
     * within its size.
     */
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
