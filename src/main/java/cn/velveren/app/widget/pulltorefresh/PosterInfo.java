/*
 * Plain data holder for a header poster's image, text and colour strings.
 */
package cn.velveren.app.widget.pulltorefresh;

public class PosterInfo {
    public String imageUrl;
    public String text;
    public String textColor;
    public String backgroundColor;
}
