/*
 * Counts uploads per calendar day and reports when the daily cap is reached, keeping the count
 * across restarts in the "upload-history" preference as "date|count". The constructor restores the
 * stored count only when the stored date is today. recordUploads adds to the count and saves it,
 * and enforceLimit returns true once today's count reaches dailyLimit. Days are compared as
 * yyyy-MM-dd strings in the default time zone. Setting enabled to false makes recordUploads do
 * nothing and enforceLimit return false.
 */
package norlavo

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

internal class DailyUploadLimiter(
    val dailyLimit: Int,
    private val storage: PersistentStorage,
    private val logger: DelegatingLogger,
) {
    var enabled: Boolean = true
    private var lastUploadDate: String = ""
    var uploadCount: Int = 0
        private set

    init {
        val today = DATE_FORMAT.format(Date())
        val stored = storage.preferences.getString("upload-history", null)
        if (stored != null) {
            val parts = stored.split("|", limit = 2)
            lastUploadDate = if (parts.isNotEmpty()) parts[0] else ""
            uploadCount =
                if (lastUploadDate == today && parts.size > 1) {
                    // A stored count that does not parse as an integer starts again at zero.
                    parts[1].toIntOrNull() ?: 0
                } else {
                    0
                }
        }
    }

    fun recordUploads(count: Int) {
        if (!enabled || count == 0) return
        val today = DATE_FORMAT.format(Date())
        uploadCount =
            if (lastUploadDate == today) {
                uploadCount + count
            } else {
                count
            }
        lastUploadDate = today
        storage.saveValue("upload-history", "$today|$uploadCount")
    }

    fun enforceLimit(): Boolean {
        if (!enabled) return false
        // Int.MAX_VALUE means there is no cap, so nothing is checked or logged.
        if (dailyLimit == Int.MAX_VALUE) return false
        val today = DATE_FORMAT.format(Date())
        if (lastUploadDate == today && uploadCount >= dailyLimit) {
            logger.logDebug(BandwidthLimitLog(this))
            return true
        }
        return false
    }

    companion object {
        private val DATE_FORMAT = SimpleDateFormat("yyyy-MM-dd", Locale.US)
    }
}
