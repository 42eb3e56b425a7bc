/*
 * Counts uploads per calendar day and stores them in shared preferences as "date|count", so a
 * daily limit carries over across restarts. The constructor restores the stored day and count,
 * addUploads adds to the count or resets it when the day changes, and isDailyLimitReached compares
 * the count with dailyLimit. With enabled set to false, nothing is counted and the limit is never
 * reported as reached.
 */
package norlavo.capture

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

internal class UploadHistoryTracker(
    private val dailyLimit: Int,
    private val storage: ReplayStorage,
    private val logger: ReplayLogger,
) {
    var enabled = true

    private var today: String = ""
    private var uploadCountToday: Int = 0

    init {
        val now = Date()
        val todayStr = DATE_FORMAT.format(now)
        val uploadHistory = storage.sharedPreferences.getString(UPLOAD_HISTORY_STORAGE_KEY, null)
        val historyData = uploadHistory?.split(Regex("\\|"), 2)
        if (historyData != null && historyData.isNotEmpty()) {
            this.today = historyData[0]
            // A count stored for an earlier date is dropped, so a stored 40 from a past date
            // starts at 0 while today keeps the old date. A count that does not parse also falls
            // back to 0.
            if (todayStr == this.today && historyData.size > 1) {
                // count exists and is for today
                this.uploadCountToday =
                    try {
                        historyData[1].toInt()
                    } catch (ignored: NumberFormatException) {
                        0
                    }
            }
        }
    }

    fun addUploads(count: Int) {
        if (!enabled) return
        if (count == 0) return

        val now = Date()
        val todayStr = DATE_FORMAT.format(now)
        if (this.today == todayStr) {
            this.uploadCountToday += count
        } else {
            this.today = todayStr
            this.uploadCountToday = count
        }

        storage.putString(UPLOAD_HISTORY_STORAGE_KEY, "$todayStr|${uploadCountToday}")
    }

    fun isDailyLimitReached(): Boolean {
        if (!enabled) return false
        // Int.MAX_VALUE means no limit.
        if (dailyLimit == Int.MAX_VALUE) return false

        val now = Date()
        val todayStr = DATE_FORMAT.format(now)
        // Until addUploads runs on a new day, today still holds the old date, so the limit is
        // reported as not reached.
        if (this.today == todayStr) {
            if (this.uploadCountToday >= dailyLimit) {
                logger.logDebugLazy(DailyLimitReachedMessage(this))
                return true
            }
        }

        return false
    }

    companion object {
        /**
         * Formats in the default time zone, so a new day starts at local midnight.
         */
        val DATE_FORMAT: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        private const val UPLOAD_HISTORY_STORAGE_KEY = "upload-history"
    }
}
