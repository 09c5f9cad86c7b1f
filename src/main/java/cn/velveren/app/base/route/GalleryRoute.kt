/*
 * Fixed route URI that asks for one picture from the gallery.
 */
package cn.velveren.app.base.route

class GalleryRoute : RouteUri("gallery://get_picture")
