package device

/** The launcher's device helper (the activity component creates it); MainActivity calls no member of it. */
class DeviceHelper
