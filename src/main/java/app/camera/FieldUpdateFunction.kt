/*
 * Writes one text value into one of the first four positions of a FormModel's state and then
 * revalidates. Roles 0, 1 and 2 pick the first, second and third positions, and any other role
 * picks the fourth. Each branch rebuilds the state through copy, passing the earlier components
 * back unchanged, and calls validate only after the new state is stored.
 */
package app.camera

// Copies one text value into the form state of [recipient]; [role] picks which one.
class FieldUpdateFunction(val recipient: FormModel, val role: Int) : Function1<String, Unit> {

    override fun invoke(value: String) {
        when (role) {
            0 -> {
                val state = recipient.state
                recipient.state = state.copy(value)
                recipient.validate()
            }
            1 -> {
                val state = recipient.state
                recipient.state = state.copy(state.component1(), value)
                recipient.validate()
            }
            2 -> {
                val state = recipient.state
                recipient.state = state.copy(state.component1(), state.component2(), value)
                recipient.validate()
            }
            else -> {
                val state = recipient.state
                recipient.state = state.copy(state.component1(), state.component2(), state.component3(), value)
                recipient.validate()
            }
        }
    }
}
