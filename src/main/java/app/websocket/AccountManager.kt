package app.websocket

// The signed-in account's manager, made once by the app component and held by the application.
class AccountManager
