package norlavo.capture

import norlavo.RREvent

// Names the capture files use for classes of the running pipeline.
typealias NorlaVoEvent = RREvent
