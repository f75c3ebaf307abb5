/*
 * Wraps a list of Gallery entries in a single data holder.
 */
package app.model

data class GalleryBean(val gallery: List<Gallery>)
