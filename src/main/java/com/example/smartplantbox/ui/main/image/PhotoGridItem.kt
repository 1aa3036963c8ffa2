/*
 * Renders one photo-grid cell: takes photoItems[index], formats its time with formatDateTime, and
 * shows it through PhotoCardWithRealImage. A tap calls openPhoto with the three state holders.
 */
package com.example.smartplantbox.ui.main.image

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

// 写真グリッドの個別アイテム
@Composable
fun LazyGridItemScope.PhotoGridItem(
    index: Int,
    photoItems: List<PhotoItem>,
    selectedPhotoUrl: MutableState<String>,
    selectedPhotoTime: MutableState<String>,
    showPhotoDialog: MutableState<Boolean>
) {
    val photoItem = photoItems[index]
    val imageUrl = photoItem.url
    val formattedTime = formatDateTime(photoItem.time)

    // ラムダをremember化して毎回のインスタンス生成を防ぐ
    val onPhotoClick = remember(photoItem) {
        {
            // openPhoto gets the raw time, not formattedTime.
            openPhoto(selectedPhotoUrl, selectedPhotoTime, showPhotoDialog, photoItem.url, photoItem.time)
        }
    }

    PhotoCardWithRealImage(
        imageUrl,
        formattedTime,
        onPhotoClick
    )
}
