/*
 * Holds the optional settings of a dynamic form field, each defaulting to null, so an absent key
 * and an explicit null read the same. The seen-taking constructor drops its mask and forwards the
 * values. The companion keeps lazily built list serializers for the options element.
 */
package app.model.response

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer

/**
 * Settings of a dynamic form field as the shared models name them: bounds and lengths, the line
 * and selection modes, the options, the placeholder and the preselection. Every one is optional.
 */
@kotlinx.serialization.Serializable
data class FormFieldSettings(
    val max: String? = null,
    val maxlength: String? = null,
    val min: String? = null,
    val minlength: String? = null,
    val multi: Boolean? = null,
    val multiline: Boolean? = null,
    val multiple: Boolean? = null,
    val options: List<Value>? = null,
    val placeholder: String? = null,
    val preselect: Boolean? = null
) {
    /** Decoding constructor: the absent elements are null, as their defaults are. */
    constructor(seen: Int, max: String?, maxlength: String?, min: String?, minlength: String?, multi: Boolean?, multiline: Boolean?, multiple: Boolean?, options: List<Value>?, placeholder: String?, preselect: Boolean?) :
        this(max, maxlength, min, minlength, multi, multiline, multiple, options, placeholder, preselect)

    /**
     * Array(8) makes eight separate Lazy holders, each building its own ListSerializer of
     * ValueSerializer on first get; a slot that is never read is never built.
     */
    companion object {
        /** FormFieldSettingsSerializer takes the serializer of options (index 7) from here, built on first use. */
        @JvmField
        val childSerializers: Array<Lazy<KSerializer<List<Value>>>> = Array(8) { lazy { ListSerializer(ValueSerializer) } }
    }
}
