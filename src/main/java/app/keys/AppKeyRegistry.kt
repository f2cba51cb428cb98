package app.keys

// Module instance handed to the app component (as coroutineScope and applicationScope).
class AppKeyRegistry
