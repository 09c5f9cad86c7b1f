/*
 * Declares the views of a feed item as public final fields together with the entity to show, which
 * the subclass's setter fills. The protected constructor takes the mapped views in a fixed order.
 */
package cn.velveren.app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import cn.velveren.app.base.image.AsyncImageView;
import cn.velveren.app.find.model.FindEntity;

public abstract class ItemFindContentBinding extends ViewDataBinding {
    public final TextView tagText;
    public final AsyncImageView coverImage;
    public final TextView titleText;
    public final TextView videoTag;
    public final ImageView videoIcon;
    public final TextView viewsText;
    /**
     * Null until a subclass setter stores an entity; subclasses read it during binding.
     */
    protected FindEntity entity;

    /**
     * Arguments map by position: for example, the third view goes to videoTag and the fourth to
     * titleText.
     */
    protected ItemFindContentBinding(Object obj, View view, int i, TextView textView, AsyncImageView asyncImageView, TextView textView2, TextView textView3, ImageView imageView, TextView textView4) {
        super(obj, view, i);
        this.tagText = textView;
        this.coverImage = asyncImageView;
        this.videoTag = textView2;
        this.titleText = textView3;
        this.videoIcon = imageView;
        this.viewsText = textView4;
    }
}
