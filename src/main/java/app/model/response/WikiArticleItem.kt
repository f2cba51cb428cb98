package app.model.response

/**
 * A wiki article hit of the global search. safeTitle falls back to the title, the text or the
 * default title; senderId, appId and senderType to the entries of the target's params.
 */
@kotlinx.serialization.Serializable(with = WikiArticleItemSerializer::class)
data class WikiArticleItem(
    val id: String,
    val modifiedDate: Long? = 0L,
    val context: FileContext?,
    val title: String? = "",
    val defaultTitle: String? = "",
    val textContent: String? = "",
    val target: SearchDataTarget? = null,
    val safeTitle: String = title ?: textContent ?: defaultTitle ?: "",
    val senderId: String = target?.params?.get("senderId")?.toString() ?: "",
    val appId: String = target?.params?.get("appId")?.toString() ?: "",
    val senderType: String = target?.params?.get("senderType")?.toString() ?: ""
) : FormBase() {
    /** Decoding constructor: bitMask has one bit for each element that was present. */
    constructor(bitMask: Int, id: String?, modifiedDate: Long?, context: FileContext?, title: String?, defaultTitle: String?, textContent: String?, target: SearchDataTarget?, safeTitle: String?, senderId: String?, appId: String?, senderType: String?) : this(
        id as String,
        if (bitMask and 2 != 0) modifiedDate else 0L,
        context,
        if (bitMask and 8 != 0) title else "",
        if (bitMask and 16 != 0) defaultTitle else "",
        if (bitMask and 32 != 0) textContent else "",
        if (bitMask and 64 != 0) target else null,
        if (bitMask and 128 != 0) safeTitle as String
        else (if (bitMask and 8 != 0) title else "") ?: (if (bitMask and 32 != 0) textContent else "") ?: (if (bitMask and 16 != 0) defaultTitle else "") ?: "",
        if (bitMask and 256 != 0) senderId as String else (if (bitMask and 64 != 0) target else null)?.params?.get("senderId")?.toString() ?: "",
        if (bitMask and 512 != 0) appId as String else (if (bitMask and 64 != 0) target else null)?.params?.get("appId")?.toString() ?: "",
        if (bitMask and 1024 != 0) senderType as String else (if (bitMask and 64 != 0) target else null)?.params?.get("senderType")?.toString() ?: ""
    )
}
