package app.persistence

import com.quaranix.messenger.android.io.model.AttachmentType
import com.quaranix.messenger.android.io.model.receive.AttachmentStorage
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

/** Type converters of the app's databases: the text a column holds for a value of an entity. */
class Converters(val kind: Int) {

    companion object {
        private val stringList = ListSerializer(String.serializer())

        fun toAttachmentType(value: String?): AttachmentType? = value?.let { AttachmentType.valueOf(it) }

        fun toAttachmentStorage(value: String?): AttachmentStorage? = value?.let { AttachmentStorage.valueOf(it) }

        fun toStringList(value: String?): List<String>? = value?.let { Json.decodeFromString(stringList, it) }

        fun stringListToJson(list: List<String>?): String? = list?.let { Json.encodeToString(stringList, it) }
    }
}
