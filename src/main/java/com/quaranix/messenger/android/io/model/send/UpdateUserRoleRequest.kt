package com.quaranix.messenger.android.io.model.send

import androidx.annotation.Keep
import com.quaranix.messenger.android.io.model.UserRole
import kotlinx.serialization.Serializable

/**
 * Role is serialized through UserRole's own serializer, so its JSON form follows that enum.
 */
@Serializable
@Keep
data class UpdateUserRoleRequest(val role: UserRole)
