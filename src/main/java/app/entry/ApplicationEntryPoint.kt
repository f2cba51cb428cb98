package app.entry

// Implemented by the app component; the application casts its component to this before injecting.
interface ApplicationEntryPoint
