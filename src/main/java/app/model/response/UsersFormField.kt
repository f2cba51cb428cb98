/*
 * Represents a form value that holds a list of users, serialized under an explicit serial name.
 */
package app.model.response

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Keep
@Serializable
@SerialName("com.haiilo.mobile.shared.data.model.response.DynamicFormFieldValue.UsersFormField")
data class UsersFormField(
      val users: List<Author>,
): FormValue()
