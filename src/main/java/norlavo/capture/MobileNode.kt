package norlavo.capture

internal typealias MobileNode = norlavo.DiffItem
