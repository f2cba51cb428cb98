package app.consumers

// Module instance handed to the app component (as networkConfig and networkCache).
class ErrorConsumer
