package com.caldetra.ui;

/**
 * The replies to one comment, opened from CommentActivity. Shows the plain screen only.
 */
public class ReplyCommentActivity extends PlainScreenActivity {

    @Override
    protected String getScreenTitle() {
        return "Replies";
    }
}
