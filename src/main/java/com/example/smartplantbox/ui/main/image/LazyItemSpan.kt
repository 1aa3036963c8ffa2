/*
 * Adapts a per-item span lambda into the (scope, index) form that grid span callbacks take,
 * resolving each index against items.
 */
package com.example.smartplantbox.ui.main.image

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

// インデックスから項目のスパンを求めるクラス
class LazyItemSpan<T>(
    private val span: (LazyGridItemSpanScope, T) -> GridItemSpan,
    private val items: List<T>
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    /**
     * The scope is passed through unchanged, so the lambda can read grid values such as
     * maxLineSpan.
     */
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan =
        span(scope, items[index])
}
