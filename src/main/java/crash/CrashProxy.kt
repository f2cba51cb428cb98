package crash

/**
 * The app's crash reporting, handed to the network layer so that its failures reach the report.
 */
interface CrashProxy
