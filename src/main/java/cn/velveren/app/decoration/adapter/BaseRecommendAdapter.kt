/*
 * Base for recommendation lists that appends one loading footer after the subclass's data items.
 * Data items take their view type from ViewTypeProvider, while the footer uses the reserved type
 * 100, which subclasses must not reuse. Binding the footer in READY state posts a switch to
 * LOADING and calls loadMoreListener; callers then report the outcome with setState, which rebinds
 * the footer. Attaching and detaching the footer starts and stops its Lottie animation and makes
 * it span the full width in staggered grids.
 */
package cn.velveren.app.decoration.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import cn.velveren.app.ResourceIds
import com.airbnb.lottie.LottieAnimationView

abstract class BaseRecommendAdapter<T : ViewTypeProvider>(mData: List<T>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val dataList: List<T> = mData
    /**
     * Held only while attached; used to post startLoading outside the bind pass.
     */
    private var recyclerView: RecyclerView? = null
    var loadMoreListener: (() -> Unit)? = null
    private var state = LoadState.NONE

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        this.recyclerView = null
    }

    override fun getItemCount(): Int {
        // The extra slot is the footer, so an empty list still shows it.
        return dataList.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        if (position >= dataList.size) {
            return 100
        }
        return dataList[position].getItemViewType()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is LoadingViewHolder) {
            if (state == LoadState.READY) {
                // Posted so loadMoreListener runs after the current bind pass rather than inside
                // onBindViewHolder; while detached recyclerView is null and no load starts.
                recyclerView?.post { startLoading() }
            }
            holder.showLoadingState(state)
        } else {
            bindItemViewHolder(holder, dataList[position])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 100) {
            LoadingViewHolder(parent)
        } else {
            createItemViewHolder(parent, viewType)
        }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        if (holder is LoadingViewHolder) {
            val lottieView = holder.itemView.findViewById<LottieAnimationView>(ResourceIds.ViewIds.loading_lottie)
            if (lottieView.isAnimating) {
                lottieView.cancelAnimation()
            }
        }
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        if (holder is LoadingViewHolder) {
            val params = holder.itemView.layoutParams
            if (params is StaggeredGridLayoutManager.LayoutParams) {
                // Makes the footer occupy a whole row in a staggered grid instead of one column.
                params.isFullSpan = true
            }
            val lottieView = holder.itemView.findViewById<LottieAnimationView>(ResourceIds.ViewIds.loading_lottie)
            if (!lottieView.isAnimating) {
                lottieView.playAnimation()
            }
        }
    }

    abstract fun bindItemViewHolder(holder: RecyclerView.ViewHolder, item: T)

    abstract fun createItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder

    private fun startLoading() {
        state = LoadState.LOADING
        loadMoreListener?.invoke()
    }

    fun setState(state: LoadState) {
        this.state = state
        // The footer is always the last position, e.g. 10 data items give itemCount 11 and footer
        // position 10.
        notifyItemChanged(itemCount - 1)
    }

    // Sets the state without notifying
    fun setStateWithoutNotify(state: LoadState) {
        // The footer keeps showing its old state until something else rebinds it.
        this.state = state
    }
}
