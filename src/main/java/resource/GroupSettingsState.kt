/*
 * Models a value loaded from the server as one of four states that a screen can switch over
 * exhaustively; the type aliases let code name each state without the outer class.
 */
package resource

/**
 * State of a value loaded from the server: nothing asked yet (ResourceEmpty), loading
 * (GroupSettingsStateDefault), loaded (ResourceSuccess) or failed (ResourceError).
 */
sealed class GroupSettingsState {
    /**
     * The data is untyped, so readers must cast it.
     */
    data class ResourceSuccess(val data: Any?) : GroupSettingsState()

    data class ResourceError(val error: String) : GroupSettingsState()

    data object GroupSettingsStateDefault : GroupSettingsState()

    data object ResourceEmpty : GroupSettingsState()
}

typealias ResourceSuccess = GroupSettingsState.ResourceSuccess
typealias ResourceError = GroupSettingsState.ResourceError
typealias GroupSettingsStateDefault = GroupSettingsState.GroupSettingsStateDefault
typealias ResourceEmpty = GroupSettingsState.ResourceEmpty
