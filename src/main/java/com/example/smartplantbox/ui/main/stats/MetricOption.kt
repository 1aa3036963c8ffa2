package com.example.smartplantbox.ui.main.stats

import androidx.compose.ui.graphics.Color

// Metric data class
data class MetricOption(
    val name: String,
    val unit: String,
    val color: Color,
    val icon: String
)
