/*
 * Holds one SessionStore, exposed read-only as sharedPrefsStorage.
 */
package app.camera

import app.continuation.SessionStore

class SharedPrefsHolder(
    val sharedPrefsStorage: SessionStore,
)
