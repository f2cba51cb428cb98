package app.dispatch

// Variant 0 supplies a navigator for the hosting activity, any other variant the activity itself.
class NavigatorSupplier(val fragment: ChannelSettingsFragment, val variant: Int) : () -> Any? {

    override fun invoke(): Any? {
        when (variant) {
            0 -> {
                val fragment = this.fragment
                val factory = fragment.navigatorFactory
                val activity = fragment.requireActivity()
                // A new navigator is created from the factory on every call, not cached.
                return factory.create(activity)
            }
            else -> {
                // requireActivity throws if the fragment is not attached when this runs.
                return fragment.requireActivity()
            }
        }
    }
}
