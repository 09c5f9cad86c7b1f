/*
 * Maps one position range onto three blocks: header views first, then the subclass's content
 * items, then footer views, so with h headers position p is content index p - h. Subclasses supply
 * the content count, view types and holders. Header and footer positions share one holder type
 * whose FrameLayout is refilled with the stored View on bind. The header and footer lists are
 * replaced as a whole by setHeaderFooterViews or shrunk by the remove methods, and the content
 * notify helpers add the header count so callers can pass content indexes. With
 * StaggeredGridLayoutManager params, header and footer holders are made to span the full row when
 * attached.
 */
package cn.velveren.app.widget.recyclerview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * ● 描述：抽象实现recycle adapter，统一封装header 及 footer<br>
 * ● 约束:封装一些需要注意的地方，供开发者参考<br>
 * ●
 * 　　　1.内容视图是过滤了Header和Footer之后的索引，因此指针是从零开始，且一个视图对象默认不使用fullLayoutSpan<br>
 * ● 　　2.header视图的加载方式，在构造函数、或者刷新数据时候，通过setHeaderFooterViews传入对应的视图数据 <br>
 * ● 　　3.本处理将所有的头部视图加载使用一个ViewHolder(统一被fullLayoutSpan处理)
 *
 */
public abstract class HeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    // 头部视图数据
    private ArrayList<View> headerViews = new ArrayList<View>();
    // 尾部数据
    private ArrayList<View> footerViews = new ArrayList<View>();
    /**
     * Holds the host only weakly, so the adapter does not keep it alive; it is set through
     * setHost.
     */
    private WeakReference<HeaderFooterHost> callbackRef;

    public HeaderFooterAdapter() {
    }

    /**
     * 设置头部尾部的View
     *
     * @param headers
     * @param footers
     */
    public void setHeaderFooterViews(ArrayList<View> headers, ArrayList<View> footers) {
        // Copies the given views into the adapter's own lists instead of keeping the caller's
        // lists, so later changes there show only after another call. A null argument leaves that
        // section empty. No notify is sent, so the caller must refresh.
        headerViews.clear();
        if (headers != null)
            headerViews.addAll(headers);
        footerViews.clear();
        if (footers != null)
            footerViews.addAll(footers);
    }

    /**
     * 删除头部View
     */
    public boolean removeHeaderView(View view) {
        // Removes only the first matching entry and returns false for null or an absent view;
        // nothing is notified, so the caller must refresh.
        if (null != view && headerViews.contains(view)) {
            headerViews.remove(view);
            return true;
        }
        return false;
    }

    /**
     * 删除脚部View
     */
    public boolean removeFooterView(View view) {
        if (null != view && footerViews.contains(view)) {
            footerViews.remove(view);
            return true;
        }
        return false;
    }

    /**
     * Content methods receive a content index that already has the header count taken off,
     * starting at zero.
     */
    public abstract int getContentViewType(int position);

    public abstract RecyclerView.ViewHolder createContentViewHolder(ViewGroup parent, int viewType);

    public abstract void bindContentViewHolder(RecyclerView.ViewHolder holder, int position);

    /**
     * The header and footer type values must differ from every value getContentViewType returns,
     * because onCreateViewHolder chooses the header/footer holder only by comparing the type.
     */
    public abstract int getHeaderViewType();//头部类型

    public abstract int getFooterViewType();//尾部类型

    /**
     * Read on every position lookup, so it must match the data that the content methods read.
     */
    public abstract int getContentCount();//数据项个数

    //-------------------- 同步实现-------------------
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        // Headers and footers get an empty FrameLayout holder that is filled with the real view at
        // bind time, so one holder can be reused for any header or footer.
        if (viewType == getHeaderViewType() || viewType == getFooterViewType()) {
            // Header 或者 Footer, 使用 HeaderFooterViewHolder
            FrameLayout layout = new FrameLayout(parent.getContext());
            // 设置布局参数
            layout.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            vh = new HeaderFooterViewHolder(layout);
        } else {
            // 实际内容视图
            vh = createContentViewHolder(parent, viewType);
            // 设置LayoutParams
            if (vh != null && vh.itemView != null) {
                // Replaces any layout params the subclass set in createContentViewHolder; by
                // default the item is full width and wraps its height.
                RecyclerView.LayoutParams layoutParams = createLayoutParams(viewType);
                vh.itemView.setLayoutParams(layoutParams);
            }
        }
        return vh;
    }

    /**
     * Override point for content item params, called once for each content holder created.
     */
    protected RecyclerView.LayoutParams createLayoutParams(int viewType) {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // With 2 headers, 5 content items and 1 footer, positions 0-1 bind headers, 2-6 bind
        // content indexes 0-4, and 7 binds footer index 7 - 5 - 2 = 0.
        if (position < 0) return;
        final int headerCount = getHeaderCount();
        if (position < headerCount) {//绑定数据
            // Header
            if (holder instanceof HeaderFooterViewHolder) {
                HeaderFooterViewHolder headerViewHolder = (HeaderFooterViewHolder) holder;
                headerViewHolder.setContentView(headerViews.get(position));
            }
            return;
        }
        final int contentCount = getContentCount();
        // 实际内容
        if (position < headerCount + contentCount) {
            bindContentViewHolder(holder, position - headerCount);
            return;
        }

        // footer
        final int footerCount = getFooterCount();
        // Positions past the footer block fall through with nothing bound.
        if (footerCount > 0 && position < headerCount + contentCount + footerCount) {
            if (holder instanceof HeaderFooterViewHolder) {
                HeaderFooterViewHolder footerViewHolder = (HeaderFooterViewHolder) holder;
                footerViewHolder.setContentView(footerViews.get(position - contentCount - headerCount));
            }
            return;
        }
    }

    @Override
    public int getItemCount() {
        return getContentCount() + getFooterCount() + getHeaderCount();
    }

    @Override
    public final int getItemViewType(int position) {
        // Negative and past-the-end positions yield -1.
        if (position < 0) return -1;
        final int headerCount = getHeaderCount();
        if (position < headerCount) {
            return getHeaderViewType();
        }

        final int contentCount = getContentCount();
        if (position < headerCount + contentCount) {
            // Content types come from the subclass, indexed from zero after the headers.
            return getContentViewType(position - headerCount);
        }
        // footer
        final int footerCount = getFooterCount();
        if (footerCount > 0 && position < headerCount + contentCount + footerCount) {
            return getFooterViewType();
        }
        return -1;
    }

    /**
     * 尾部数量
     */
    public int getFooterCount() {
        return footerViews.size();
    }

    /**
     * 头部数量
     */
    public int getHeaderCount() {
        return headerViews.size();
    }

    /**
     * 刷新接口，调用notifyDataSetChanged
     */
    public void refresh() {
        // Rebinds every position; the header/footer list changes have no finer notification here.
        this.notifyDataSetChanged();
    }

    /**
     * 主体区插入一项，位置不包含头部
     *
     * @param position 插入的位置
     */
    public final void notifyContentInserted(int position) {
        notifyContentRangeInserted(position, 1);
    }

    /**
     * 于notifyItemRangeInserted类似,notifyItemRangeInserted 包含头所以为了安全使用本法
     *
     * @param positionStart 发生变化的位置
     * @param itemCount     变化的项数量
     */
    public final void notifyContentRangeInserted(int positionStart, int itemCount) {
        // Shifts a content index by the header count: with 3 headers, content index 0 is adapter
        // position 3.
        notifyItemRangeInserted(positionStart + getHeaderCount(), itemCount);
    }

    /**
     * 于notifyItemRangeChanged类似,notifyItemRangeChanged 包含头所以为了安全使用本法
     *
     * @param positionStart 发生变化的位置
     * @param itemCount     变化的项数量
     */
    public final void notifyContentRangeChanged(int positionStart, int itemCount) {
        notifyItemRangeChanged(positionStart + getHeaderCount(), itemCount);
    }

    /**
     * 于notifyItemRemoved类似,notifyItemRemoved 包含头所以为了安全使用本法
     *
     * @param position 发生变化的位置
     */
    public final void notifyContentRemoved(int position) {
        notifyContentRangeRemoved(position, 1);
    }

    /**
     * 于notifyItemRangeRemoved类似,notifyItemRangeRemoved 包含头所以为了安全使用本法
     *
     * @param positionStart 发生变化的位置
     * @param itemCount     变化的项数量
     */
    public final void notifyContentRangeRemoved(int positionStart, int itemCount) {
        notifyItemRangeRemoved(positionStart + getHeaderCount(), itemCount);
    }

    /**
     * A null host is ignored and leaves any earlier host in place.
     */
    public void setHost(HeaderFooterHost host) {
        if (host != null) {
            callbackRef = new WeakReference<>(host);
        }
    }

    //------------------ 瀑布流中Header与Footer占满一行-----------------

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Only holders whose params are StaggeredGridLayoutManager params are changed, using the
        // layout position at attach time.
        if (isStaggeredItem(holder)) {
            int position = holder.getLayoutPosition();
            applyFullSpan(holder, position);
        }
    }

    /**
     * 检查条目是否为瀑布item
     *
     * @param holder
     */
    private boolean isStaggeredItem(RecyclerView.ViewHolder holder) {
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            return true;
        }
        return false;
    }

    /**
     * Header或者Footer在瀑布流中占满一行
     *
     * @param holder
     * @param position
     */
    protected void applyFullSpan(RecyclerView.ViewHolder holder, int position) {
        // The cast holds only because onViewAttachedToWindow checks isStaggeredItem first; an
        // override that calls this from elsewhere must keep that precondition.
        if (isHeaderPosition(holder, position) || isFooterPosition(holder, position)) {
            StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            lp.setFullSpan(true);
        }
    }

    private boolean isHeaderPosition(RecyclerView.ViewHolder holder, int position) {
        int headerCount = getHeaderCount();
        // Needs both a header position and a header/footer holder, so a content holder is never
        // stretched.
        return (position < headerCount && holder instanceof HeaderFooterViewHolder);
    }

    private boolean isFooterPosition(RecyclerView.ViewHolder holder, int position) {
        int headerCount = getHeaderCount();
        int contentCount = getContentCount();
        int footerCount = getFooterCount();
        // Checks the upper end of the footer block and the holder type, not a lower bound.
        if (footerCount > 0 &&
                position < headerCount + contentCount + footerCount && (holder instanceof HeaderFooterViewHolder)) {
            return true;
        }
        return false;
    }

    // ---------------header及footer 封装视图-------------------------
    class HeaderFooterViewHolder extends RecyclerView.ViewHolder {
        public ViewGroup container;

        public HeaderFooterViewHolder(ViewGroup layout) {
            super(layout);
            container = layout;
        }

        /**
         * Skips the work when the view is already the first child, so rebinding the same header
         * does not detach it. Otherwise the view leaves any earlier parent first, since a View can
         * have only one parent, and then replaces the container's children at full width and
         * wrapped height.
         */
        public void setContentView(View view) {
            if (container != null && view != null) {
                if (container.getChildAt(0) != view) {
                    if (view.getParent() != null) {
                        ((ViewGroup) view.getParent()).removeView(view);
                    }
                    container.removeAllViews();
                    container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
            }
        }
    }

    /**
     * Marker type with no methods; the adapter only stores a weak reference to it.
     */
    public interface HeaderFooterHost {
    }
}
