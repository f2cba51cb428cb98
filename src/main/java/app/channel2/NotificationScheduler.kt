package app.channel2

// The scheduler of the app's notifications, made once by the app component and held by the application.
class NotificationScheduler
