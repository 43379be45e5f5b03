package com.pelreto.rudoplaylist.utils

import android.graphics.Color
import org.joda.time.DateTimeZone

/** The zone times are shown in: the device's. */
val USER_TIMEZONE: DateTimeZone = DateTimeZone.getDefault()

/** "#RRGGBB" or "#AARRGGBB" as a colour; null when it isn't one. */
fun String.parseHexColor(): Int? = runCatching { Color.parseColor(this) }.getOrNull()
