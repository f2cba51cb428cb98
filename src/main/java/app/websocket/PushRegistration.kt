package app.websocket

// The registration of the device for push messages, made once by the app component and held by the application.
class PushRegistration
