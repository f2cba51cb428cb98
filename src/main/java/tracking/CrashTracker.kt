package tracking

import crash.CrashProxy

/** The network layer's handle on the crash reporting. */
class CrashTracker(val crashProxy: CrashProxy)
