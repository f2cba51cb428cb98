package app.events

// Module instance handed to the app component (as eventBus).
class EventBus
