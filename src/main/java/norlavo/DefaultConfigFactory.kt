package norlavo

private object DefaultConfigFactory : () -> DefaultSessionConfig {
    /**
     * Each call returns a new DefaultSessionConfig.
     */
    override fun invoke(): DefaultSessionConfig {
        return DefaultSessionConfig()
    }
}
