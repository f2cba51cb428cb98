package app.persistence.dao

// Module instance handed to the app component (as cacheDirectory and appStorage).
class CacheStorage
