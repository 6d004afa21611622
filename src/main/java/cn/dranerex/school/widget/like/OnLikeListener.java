package cn.dranerex.school.widget.like;

/**
 * Told when a {@link LikeButton} is liked or unliked by a tap, and when a tap is refused because
 * the button is disabled.
 */
public interface OnLikeListener {
    void liked(LikeButton likeButton);

    void unLiked(LikeButton likeButton);

    void intercept(LikeButton likeButton);
}
