package com.example.smartplantbox.ui.main.stats

// Default content type for list items: none.
object StatsItemsDefaultContentType : (Any?) -> Any? {
    /**
     * Returning null means every item shares one content type.
     */
    override fun invoke(item: Any?): Nothing? = null
}
