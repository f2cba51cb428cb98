/*
 * Fixed set of fifteen topic kinds, each an instance with an int code from 0 to 14. destination()
 * maps each code to a subscription path. Codes 8 and 9 map to paths under /user/topic, and every
 * other code maps to a path under /topic.
 */
package app.websocket;

public final class TopicKind extends TopicDestination {

    public static final TopicKind COMMENT = new TopicKind(0);

    public static final TopicKind LIKE_COMMENT = new TopicKind(1);

    public static final TopicKind REACTION_COMMENT = new TopicKind(2);

    public static final TopicKind LIKE_FILE = new TopicKind(3);

    public static final TopicKind REACTION_FILE = new TopicKind(4);

    public static final TopicKind LIKE_BLOG_ARTICLE = new TopicKind(5);

    public static final TopicKind REACTION_BLOG_ARTICLE = new TopicKind(6);

    public static final TopicKind TIMELINE_ITEM = new TopicKind(7);

    public static final TopicKind USER_TIMELINE_ITEM_CREATED = new TopicKind(8);

    public static final TopicKind USER_TIMELINE_ITEM_SHARED = new TopicKind(9);

    public static final TopicKind LIKE_TIMELINE_ITEM = new TopicKind(10);

    public static final TopicKind TIMELINE_POLL = new TopicKind(11);

    public static final TopicKind REACTION_TIMELINE_ITEM = new TopicKind(12);

    public static final TopicKind LIKE_WIKI_ARTICLE = new TopicKind(13);

    public static final TopicKind REACTION_WIKI_ARTICLE = new TopicKind(14);

    /**
     * The constructor is public and accepts any int, so codes outside the fifteen constants can
     * exist and are handled by the default branch.
     */
    public final int code;

    public TopicKind(int code) {
        this.code = code;
    }

    @Override
    public final String destination() {
        // Switches on code. For example, code 8 gives /user/topic/timeline.item.created, and code
        // 10 gives /topic/like.timeline-item.
        switch (code) {
            case 0:
                return "/topic/comment";
            case 1:
                return "/topic/like.comment";
            case 2:
                return "/topic/reaction.comment";
            case 3:
                return "/topic/like.file";
            case 4:
                return "/topic/reaction.file";
            case 5:
                return "/topic/like.blog-article";
            case 6:
                return "/topic/reaction.blog-article";
            case 7:
                return "/topic/timeline.item";
            case 8:
                return "/user/topic/timeline.item.created";
            case 9:
                return "/user/topic/timeline.item.shared";
            case 10:
                return "/topic/like.timeline-item";
            case 11:
                return "/topic/timeline.poll";
            case 12:
                return "/topic/reaction.timeline-item";
            case 13:
                return "/topic/like.wiki-article";
            // Code 14 lands here, as does any code not listed above, including negatives and
            // values over 14.
            default:
                return "/topic/reaction.wiki-article";
        }
    }
}
