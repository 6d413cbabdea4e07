/*
 * Two media kinds a banner can carry: a picture or a video.
 */
package app.resource2

enum class MediaType {
    PIC, VIDEO
}
