/*
 * Sets one checkbox field's stored checked value to the field's configured default. update finds
 * the matching checkbox entries in the view model's form fields. For each, it rebuilds the
 * CheckBoxState by reflection, overriding inputValue and copying every other property. It then
 * writes a new copy of the state map back to the view model.
 */
package app.form.ui

import com.quaranix.messenger.android.feature.apps.form.FormAppViewModel
import kotlin.reflect.KProperty1
import kotlin.reflect.full.primaryConstructor

internal class CheckBoxValueUpdater(
    private val viewModel: FormAppViewModel,
    private val fieldId: String
) {
    suspend fun update() {
        // With no loaded form fields, nothing is written.
        val currentFields = viewModel.mutableFormFields.value ?: return

        currentFields.forEach { field ->
            if (field.key == "checkbox" && field.id == fieldId) {
                val defaultChecked = field.settings?.defaultChecked ?: false
                val states = viewModel.mutableCheckBoxStates
                val overrides = arrayOf<Pair<String, Any?>>("inputValue" to defaultChecked)
                val map = states.value.toMutableMap()
                // When no state is stored for the id, a fresh instance is built from the primary
                // constructor with no arguments, which works only if every parameter has a default
                // value.
                val checkBoxClass = FormAppViewModel.CheckBoxState::class

                // Rebuilds the state through its primary constructor, taking overridden properties from the pairs
                val current = map[fieldId]
                    ?: (checkBoxClass.primaryConstructor
                        ?: error("Class $checkBoxClass must have a primary constructor")).callBy(emptyMap())
                val properties = checkBoxClass.members
                    .filterIsInstance<KProperty1<FormAppViewModel.CheckBoxState, *>>()
                    .associateBy { it.name }
                // Example: a stored state with inputValue false and defaultChecked true yields
                // inputValue true, with isError and errorMessage copied unchanged.
                val values = properties.mapValues { (name, property) ->
                    overrides.firstOrNull { it.first == name }?.second ?: property.get(current)
                }
                val constructor = checkBoxClass.primaryConstructor!!
                map[fieldId] = constructor.callBy(
                    checkBoxClass.primaryConstructor!!.parameters.associateWith { values[it.name] }
                )
                // Assigning a new map, not mutating the old one, is what replaces the state's
                // value.
                states.value = map
            }
        }
    }
}
