package deeplink

/** The launcher's deep-link helper; MainActivity stores the link itself and calls no member of it. */
class DeepLinkHelper
