package norlavo.capture

internal typealias WebViewController = norlavo.WebViewRecordingChannel
