// Stand-in for the STOMP client library's frame (the library is not served by Maven Central):
// a STOMP 1.1 frame, written with compile() and read with from().
package ua.naiksoftware.stomp.dto;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StompMessage {
    private static final String TERMINATOR = "\u0000";

    private final String stompCommand;
    private final List<StompHeader> stompHeaders;
    private final String payload;

    public StompMessage(String stompCommand, List<StompHeader> stompHeaders, String payload) {
        this.stompCommand = stompCommand;
        this.stompHeaders = stompHeaders == null ? Collections.<StompHeader>emptyList() : stompHeaders;
        this.payload = payload;
    }

    public String getStompCommand() { return stompCommand; }

    public List<StompHeader> getStompHeaders() { return stompHeaders; }

    public String getPayload() { return payload; }

    /** The value of the first header with this key, or null. */
    public String findHeader(String key) {
        for (StompHeader header : stompHeaders) {
            if (header.getKey().equals(key)) return header.getValue();
        }
        return null;
    }

    /** The frame as sent on the wire: command, headers, blank line, body, NUL. */
    public String compile() {
        StringBuilder builder = new StringBuilder(stompCommand).append('\n');
        for (StompHeader header : stompHeaders) {
            builder.append(escape(header.getKey())).append(':').append(escape(header.getValue())).append('\n');
        }
        builder.append('\n');
        if (payload != null) builder.append(payload);
        return builder.append(TERMINATOR).toString();
    }

    /** Reads one frame; a heart-beat (a bare line end) or an empty text gives an UNKNOWN frame. */
    public static StompMessage from(String data) {
        if (data == null || data.trim().isEmpty()) {
            return new StompMessage(StompCommand.UNKNOWN, null, data);
        }
        String text = data.replace("\r\n", "\n");
        while (text.startsWith("\n")) text = text.substring(1);
        int headerEnd = text.indexOf("\n\n");
        String head = headerEnd < 0 ? text : text.substring(0, headerEnd);
        String body = headerEnd < 0 ? "" : text.substring(headerEnd + 2);
        int nul = body.indexOf(TERMINATOR);
        if (nul >= 0) body = body.substring(0, nul);
        String[] lines = head.split("\n");
        List<StompHeader> headers = new ArrayList<>();
        for (int i = 1; i < lines.length; i++) {
            int colon = lines[i].indexOf(':');
            if (colon > 0) {
                headers.add(new StompHeader(unescape(lines[i].substring(0, colon)), unescape(lines[i].substring(colon + 1))));
            }
        }
        String command = lines[0].trim();
        if (headerEnd < 0) {
            int end = command.indexOf(TERMINATOR);
            if (end >= 0) command = command.substring(0, end);
        }
        return new StompMessage(command, headers, body);
    }

    private static String escape(String value) {
        return value == null ? "" : value.replace("\\", "\\\\").replace("\n", "\\n").replace(":", "\\c");
    }

    private static String unescape(String value) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '\\' && i + 1 < value.length()) {
                char next = value.charAt(++i);
                builder.append(next == 'n' ? '\n' : next == 'c' ? ':' : next == 'r' ? '\r' : next);
            } else {
                builder.append(c);
            }
        }
        return builder.toString();
    }

    @Override
    public String toString() { return "StompMessage{command='" + stompCommand + "', headers=" + stompHeaders + ", payload='" + payload + "'}"; }
}
