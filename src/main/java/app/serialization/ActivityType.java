/*
 * Holds one activity key string, set once by the subclass constructor and read through a public
 * final field.
 */
package app.serialization;

/**
 * An activity key such as "like.comment"; each subclass holds its keys as constants. Written for
 * LikeCommentTag and ReactionCommentTag, which name it as their base.
 */
public abstract class ActivityType {
    public final String key;

    public ActivityType(String key) {
        this.key = key;
    }
}
