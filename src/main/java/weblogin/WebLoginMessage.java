/*
 * Abstract base of the web-login messages in this package. Its annotation routes serialization of
 * the base type through WebLoginMessageSerializer, and the companion returns that same serializer.
 */
package weblogin;

import kotlinx.serialization.Serializable;

@Serializable(with = WebLoginMessageSerializer.class)
public abstract class WebLoginMessage {
    public static final WebLoginMessageCompanion Companion = new WebLoginMessageCompanion();

    public WebLoginMessage() {}
}
