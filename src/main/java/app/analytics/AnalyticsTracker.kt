package app.analytics

// Module instance handed to the app component (as analyticsTracker).
class AnalyticsTracker
