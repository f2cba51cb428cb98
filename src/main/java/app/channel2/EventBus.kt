package app.channel2

// The the application's event bus, made once by the app component and held by the application.
class EventBus
