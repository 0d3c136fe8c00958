package app.core

import android.content.Context
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder

/** Removes a profile's own copy of a per-profile prefs file ("<name>" for profile 1, "<name>_p<id>" otherwise). */
object ProfilePrefsDeleter {
    @JvmStatic
    fun delete(context: Context, name: String, profileId: Long) {
        val file = if (profileId == 1L) name else "${name}_p$profileId"
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().clear().commit()
        context.deleteSharedPreferences(file)
    }

    // JSON format checks of the copied kotlinx.serialization serializers (StringMapSerializer; libs)
    @JvmStatic
    fun asJsonDecoder(decoder: Decoder): JsonDecoder = decoder as? JsonDecoder
        ?: throw IllegalStateException("This serializer can be used only with Json format. Expected Decoder to be JsonDecoder, got ${decoder::class}")

    @JvmStatic
    fun asJsonEncoder(encoder: Encoder): JsonEncoder = encoder as? JsonEncoder
        ?: throw IllegalStateException("This serializer can be used only with Json format. Expected Encoder to be JsonEncoder, got ${encoder::class}")
}
