/*
 * Fixed route URI that asks for a photo from the camera.
 */
package cn.velveren.app.base.route

class CameraRoute : RouteUri("camera://take_photo")
