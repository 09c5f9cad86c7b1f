/*
 * Hand-written view binding for a layout whose content is added straight into a given parent.
 * inflate attaches the layout to that parent, looks up the single image view by id inside it and
 * builds the binding with the parent as root. As a result, getRoot returns the caller's parent
 * rather than a newly created view.
 */
package cn.velveren.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import cn.velveren.app.R;
import cn.velveren.app.base.image.AsyncImageView;

// View binding of view_pcenter_member_activity_display (a merge layout: inflate attaches to parent).
public final class ViewPcenterMemberActivityDisplayBinding implements ViewBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final AsyncImageView pCenterActivityDisplayView;

    private ViewPcenterMemberActivityDisplayBinding(@NonNull View rootView, @NonNull AsyncImageView pCenterActivityDisplayView) {
        this.rootView = rootView;
        this.pCenterActivityDisplayView = pCenterActivityDisplayView;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewPcenterMemberActivityDisplayBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        inflater.inflate(R.layout.view_pcenter_member_activity_display, parent);
        // The parent is passed as root because inflating with a non-null parent attaches the
        // content there and leaves no separate root view.
        return new ViewPcenterMemberActivityDisplayBinding(parent, parent.findViewById(R.id.pCenterActivityDisplayView));
    }
}
