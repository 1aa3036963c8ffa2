/*
 * Checks the statistics tab for the first pot, then calls its helpers directly.
 * statsLoadHistoryForSelectedDevice runs for each period against the local server, and onPan runs
 * on a plain list to see how a drag shifts the visible window of records.
 */
package com.example.smartplantbox.ui.main.stats

import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.performClick
import com.example.smartplantbox.MainActivity
import com.example.smartplantbox.StubServerRule
import com.example.smartplantbox.data.repository.AuthRepositoryImpl
import com.example.smartplantbox.domain.model.PlantHistoryData
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StatsScreenTest {
    @get:Rule(order = 0) val stub = StubServerRule()
    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun showsTheWeekOfTheFirstPot() {
        rule.onNode(hasText("Statistics") and hasClickAction()).performClick()
        // With 9 records in the week and a 7-record window, the newest seven show: indices 2 up to
        // 9 from zero, displayed as 3–9.
        rule.waitUntil(10_000) { rule.onAllNodes(hasText("Records 3–9 of 9")).fetchSemanticsNodes().isNotEmpty() }
        rule.onNode(hasText("Onion (8zL2Xq1111)")).assertExists()
    }

    @Test
    fun periodsKeepTheRecordsInsideThem() {
        val filter = mutableStateOf("")
        val start = mutableLongStateOf(0L)
        val end = mutableLongStateOf(0L)
        val filtered = mutableStateOf<List<PlantHistoryData>>(emptyList())
        val startIndex = mutableIntStateOf(0)
        val endIndex = mutableIntStateOf(0)
        // Sets the period and runs the loader for the first pot with a 7-record window. The text
        // arguments are its messages and period names, and its results land in the state holders
        // above.
        fun load(period: String): List<PlantHistoryData> = runBlocking {
            filter.value = period
            statsLoadHistoryForSelectedDevice(
                mutableStateOf("8zL2Xq1111"), stub.context, "not logged in", AuthRepositoryImpl(), "no data", "failed",
                "network", mutableStateOf(false), mutableStateOf(""), mutableStateOf(emptyList()), filter,
                "Day", "Week", "Month", "Custom", start, end, filtered, 7, startIndex, endIndex
            )
            filtered.value
        }
        // The seed has records half an hour inside and outside each period's start.
        assertEquals(4, load("Day").size)
        assertEquals(9, load("Week").size)
        val month = load("Month")
        assertEquals(14, month.size)
        // Records come back oldest first, and the window holds the newest 7 of 14: start 14 − 7 =
        // 7 and end 14, which equals the size, so end is exclusive.
        assertEquals(month.sortedBy { it.timestamp }, month)
        assertEquals(7 to 14, startIndex.intValue to endIndex.intValue)

        val now = System.currentTimeMillis()
        start.value = now - 50 * 3_600_000L
        end.value = now - 48 * 3_600_000L // counts to the end of that day: 24.5 and 48 hours ago
        assertEquals(2, load("Custom").size)
    }

    @Test
    fun panMovesTheWindowAndStopsAtBothEnds() {
        val data = mutableStateOf(List(10) { PlantHistoryData(it.toLong(), 0.0, 0.0, 0.0, 0.0, false, false, false) })
        val start = mutableIntStateOf(3)
        val end = mutableIntStateOf(10)
        // A positive delta moves toward older records: 80 shifts both ends back by 2 and keeps the
        // width at 7.
        onPan(data, end, start, delta = 80f)
        assertEquals(1 to 8, start.intValue to end.intValue)
        // A large delta stops at the first record, giving 0 to 7.
        onPan(data, end, start, delta = 1000f)
        assertEquals(0 to 7, start.intValue to end.intValue)
        // A small negative delta still moves one step toward newer records.
        onPan(data, end, start, delta = -5f)
        assertEquals(1 to 8, start.intValue to end.intValue)
        // Forward movement stops when end reaches the size, 10.
        onPan(data, end, start, delta = -1000f)
        assertEquals(3 to 10, start.intValue to end.intValue)
    }
}
