/*
 * A contentType lambda that returns null for every item, whatever its type.
 */
package com.example.smartplantbox.ui.main.image

// 既定のコンテンツタイプ（常に null）
class NullContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
