package measurement

import android.content.Context

// Holds the application context the app component hands to the bindings that need one.
class AppContextHolder(val context: Context)
