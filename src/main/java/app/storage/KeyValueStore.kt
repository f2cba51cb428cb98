package app.storage

// Module instance handed to the app component (as keyValueStore and cacheStore).
class KeyValueStore
