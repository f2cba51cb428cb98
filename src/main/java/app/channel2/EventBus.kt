package app.channel2

// The application's event bus, made once by the app component and held by the application.
class EventBus
