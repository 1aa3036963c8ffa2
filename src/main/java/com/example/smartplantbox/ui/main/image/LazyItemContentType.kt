/*
 * Turns a per-item contentType lambda into an index lambda via items[index]; indexes outside items
 * throw.
 */
package com.example.smartplantbox.ui.main.image

// インデックスから項目のコンテンツタイプを求めるクラス
class LazyItemContentType<T>(
    private val contentType: (T) -> Any?,
    private val items: List<T>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
