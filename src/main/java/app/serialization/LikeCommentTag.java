/*
 * An ActivityType subclass whose one predefined constant, LIKE_COMMENT, carries the key
 * "like.comment" up to ActivityType.
 */
package app.serialization;

public final class LikeCommentTag extends ActivityType {

    public static final LikeCommentTag LIKE_COMMENT = new LikeCommentTag("like.comment");

    public LikeCommentTag(String s) {
        super(s);
    }
}
