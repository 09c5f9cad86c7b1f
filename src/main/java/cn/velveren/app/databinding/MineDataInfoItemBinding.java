package cn.velveren.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import cn.velveren.app.R;
import cn.velveren.app.widget.flowlayout.FlowLayout;

// View binding of view_mine_data_info_item (one question of "complete my data": its title and its tags).
public final class MineDataInfoItemBinding implements ViewBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final TextView title;
    @NonNull
    public final FlowLayout flowLayout;

    private MineDataInfoItemBinding(@NonNull View rootView, @NonNull TextView title, @NonNull FlowLayout flowLayout) {
        this.rootView = rootView;
        this.title = title;
        this.flowLayout = flowLayout;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static MineDataInfoItemBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_mine_data_info_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new MineDataInfoItemBinding(root, root.findViewById(R.id.mine_data_info_title), root.findViewById(R.id.mine_data_info_flow));
    }
}
