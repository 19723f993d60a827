package flipboard.remoteservice;

/**
 * Kinds of content a library feed carries, named like the item types: social status updates,
 * articles, images, videos and audio. The names are the contentType values of the library links
 * and of externalLibraryFeeds.json.
 */
public enum ContentType {
    status,
    post,
    image,
    video,
    audio
}
