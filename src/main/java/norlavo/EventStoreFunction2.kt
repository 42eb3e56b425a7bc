package norlavo

internal class EventStoreFunction2(
    private val norlaVo: NorlaVo,
) : (List<RREvent>) -> Unit {
    /**
     * Adapts the background storage call as a (List<RREvent>) -> Unit callback.
     */
    override fun invoke(events: List<RREvent>) {
        norlaVo.storeEventsForSessionInBackgroundQueue(events)
    }
}
