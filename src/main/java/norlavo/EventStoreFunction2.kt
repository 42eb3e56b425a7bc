package norlavo

internal class EventStoreFunction2(
    private val norlaVo: NorlaVo,
) : (List<BaseEvent>) -> Unit {
    /**
     * Adapts the background storage call as a (List<BaseEvent>) -> Unit callback.
     */
    override fun invoke(events: List<BaseEvent>) {
        norlaVo.storeEventsForSessionInBackgroundQueue(events)
    }
}
