package app.websocket

// The server configuration store, made once by the app component and held by the application.
class ConfigurationStore
