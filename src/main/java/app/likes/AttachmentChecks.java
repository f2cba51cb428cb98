package app.likes;

import app.dispatch.ItemDiffCallback;
import app.websocket.ChatStatus;
import app.websocket.ConnectedState;
import app.websocket.RetryState;
import app.data.Attachment2;
import app.persistence.schema.AudioMessage;
import app.channel2.ChannelMessagesAdapter;
import com.quaranix.messenger.android.io.model.AttachmentType;

/**
 * Two predicates over attachments. isPreviewable needs the chat status to be ConnectedState or
 * RetryState and rejects only animated images. isAudioAttachment needs a non-null mime type that
 * AUDIO_PATTERN matches and a type of AUDIO or VOICE_MESSAGE.
 */
public final class AttachmentChecks {
    public static final boolean isPreviewable(ChatStatus chatStatus, Attachment2 attachment) {
        ItemDiffCallback diffCallback = ChannelMessagesAdapter.DIFF_CALLBACK;
        // For example, a connected chat with an animated IMAGE gives false, and the same chat with
        // a still image or any non-image type gives true. Any other status gives false whatever
        // the attachment.
        return (chatStatus instanceof ConnectedState || chatStatus instanceof RetryState) && (attachment.type != AttachmentType.IMAGE || !attachment.isAnimated());
    }

    public static final boolean isAudioAttachment(AudioMessage message) {
        ItemDiffCallback diffCallback = ChannelMessagesAdapter.DIFF_CALLBACK;
        String str = message.attachment.mimeType;
        // A null mimeType returns false before the pattern is tried, so a VOICE_MESSAGE with no
        // mime type is not counted as audio.
        return str != null && ChannelMessagesAdapter.AUDIO_PATTERN.matches(str) && ((message.attachment.type == AttachmentType.AUDIO) || (message.attachment.type == AttachmentType.VOICE_MESSAGE));
    }
}
