/*
 * Maps an index to the key computed for items[index]; the key lambda must return non-null.
 */
package com.example.smartplantbox.ui.main.image

// インデックスから項目のキーを求めるクラス
class LazyItemKey<T>(
    private val key: (T) -> Any,
    private val items: List<T>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
