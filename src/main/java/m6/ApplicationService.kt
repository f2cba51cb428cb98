package m6

// The application-wide service the application holds, made once by the app component and held by the application.
class ApplicationService
