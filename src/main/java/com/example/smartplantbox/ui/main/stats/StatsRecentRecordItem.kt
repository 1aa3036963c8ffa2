/*
 * Adds recent plant history records to a lazy list: each record becomes one card followed by an 8
 * dp gap, and the lamp and water labels are passed through to every card.
 */
package com.example.smartplantbox.ui.main.stats

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.example.smartplantbox.domain.model.PlantHistoryData

/**
 * The labels arrive as already resolved strings because a LazyListScope lambda is not composable
 * and cannot call stringResource itself.
 */
val StatsRecentRecordItem: LazyListScope.(
    items: List<PlantHistoryData>,
    lampOnText: String,
    lampOffText: String,
    waterYesText: String,
    waterNoText: String,
    wateringOnText: String,
    wateringOffText: String
) -> Unit = { items, lampOnText, lampOffText, waterYesText, waterNoText, wateringOnText, wateringOffText ->

    items(
        count = items.size,
        key = StatsItemsKeyLookup(key = { (it as PlantHistoryData).timestamp }, items = items),
        contentType = StatsItemsDefaultContentType
    ) { index ->
        val item = items[index]

        RecentRecordCard(
            item,
            lampOnText,
            lampOffText,
            waterYesText,
            waterNoText,
            wateringOnText,
            wateringOffText
        )

        // The spacer sits inside each item, so the gap also follows the last record.
        Spacer(
            modifier = Modifier.height(8.dp)
        )
    }
}
