package norlavo.capture

/** Message for when no Owner can be found from an AndroidComposeView. */
private object OwnerNotFoundLog : () -> String {
    /**
     * One shared instance, since the message has no variable parts.
     */
    override fun invoke(): String = "Unable to find Owner from AndroidComposeView."
}
