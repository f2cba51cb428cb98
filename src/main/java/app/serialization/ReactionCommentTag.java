/*
 * An ActivityType subclass that defines a single constant, REACTION_COMMENT, and passes its key
 * "reaction.comment" to ActivityType's constructor.
 */
package app.serialization;

public final class ReactionCommentTag extends ActivityType {

    public static final ReactionCommentTag REACTION_COMMENT = new ReactionCommentTag("reaction.comment");

    public ReactionCommentTag(String s) {
        super(s);
    }
}
