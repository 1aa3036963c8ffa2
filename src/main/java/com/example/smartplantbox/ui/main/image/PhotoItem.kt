package com.example.smartplantbox.ui.main.image

// 写真アイテムデータクラス
data class PhotoItem(
    val time: String,
    val url: String
)
