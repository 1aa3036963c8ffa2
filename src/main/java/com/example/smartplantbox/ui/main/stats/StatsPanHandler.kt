/*
 * Implements PointerInputEventHandler so it can act as a pointerInput handler. It keeps references
 * to the shared data and window-index states, not copies of their values, so every drag works on
 * the current window.
 */
package com.example.smartplantbox.ui.main.stats

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import com.example.smartplantbox.domain.model.PlantHistoryData

// Pans the visible chart window by the horizontal drag distance.
class StatsPanHandler(
    private val filteredData: MutableState<List<PlantHistoryData>>,
    private val visibleEndIndex: MutableIntState,
    private val visibleStartIndex: MutableIntState
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        // Each drag movement consumes its change so that other pointer handlers don't also act on
        // it. Only the horizontal distance is handed to onPan, so vertical motion never moves the
        // window.
        detectDragGestures { change, dragAmount ->
            change.consume()
            onPan(
                data = filteredData,
                endIdxState = visibleEndIndex,
                startIdxState = visibleStartIndex,
                delta = dragAmount.x
            )
        }
    }
}
