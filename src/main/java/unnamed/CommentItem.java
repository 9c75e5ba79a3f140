package unnamed;

/** One user comment on an app, as the comment server sends it. */
public class CommentItem {
    public String content;
    /** 2 good, 1 ordinary, 0 bad. */
    public int score;
    public String userName;
    public String date;
    public String device;
    public String version;
}
