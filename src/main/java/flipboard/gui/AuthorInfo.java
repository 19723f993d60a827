/*
 * Builds the author details shown with commentary, from either a feed Item or a Comment. Both
 * constructors fill the shared author fields of CommentaryAuthorBase and finish by calling
 * loadMissingImage, which takes the service config's icon64URL when the source gave no image.
 */
package flipboard.gui;

import flipboard.model.Comment;
import flipboard.model.Item;

final class AuthorInfo extends CommentaryAuthorBase
{
    AuthorInfo(final Item authorAttribution) {
        this.service = authorAttribution.group;
        this.authorName = authorAttribution.feedTitle;
        String feedUrl;
        // The feed URL becomes the username only when shareUrl is exactly "user"; a null shareUrl
        // or any other value leaves authorUsername null.
        if (authorAttribution.shareUrl != null && authorAttribution.shareUrl.equals("user")) {
            feedUrl = authorAttribution.feedUrl;
        }
        else {
            feedUrl = null;
        }
        this.authorUsername = feedUrl;
        this.authorImageUrl = authorAttribution.author;
        this.authorAttribution = authorAttribution;
        loadMissingImage();
    }
    
    AuthorInfo(final Comment comment) {
        this.service = comment.service;
        this.authorName = comment.authorDisplayName;
        this.authorUsername = comment.authorUsername;
        String imageUrl;
        if (comment.authorImage != null) {
            imageUrl = comment.authorImage.getDefaultUrl();
        }
        else {
            imageUrl = null;
        }
        this.authorImageUrl = imageUrl;
        if (comment.sectionLinks != null) {
            // Keeps only the first section link typed "author"; authorAttribution stays null when
            // none match or sectionLinks is null.
            for (final Item authorAttribution : comment.sectionLinks) {
                if (authorAttribution.type.equals("author")) {
                    this.authorAttribution = authorAttribution;
                    break;
                }
            }
        }
        // No image is looked up until service and authorImageUrl are assigned.
        this.loadMissingImage();
    }
}
