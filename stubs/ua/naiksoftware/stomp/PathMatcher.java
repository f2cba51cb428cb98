// Stand-in for the STOMP client library's topic matcher (the library is not served by Maven
// Central): decides whether a MESSAGE frame belongs to a subscribed topic path.
package ua.naiksoftware.stomp;

import ua.naiksoftware.stomp.dto.StompMessage;

public interface PathMatcher {
    boolean matches(String path, StompMessage message);
}
