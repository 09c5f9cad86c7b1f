/*
 * Inflates the recommend loading footer and switches its no-data view and loading layout to match
 * a LoadState.
 */
package cn.velveren.app.decoration.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import cn.velveren.app.R
import cn.velveren.app.ResourceIds

class LoadingViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context).inflate(
        R.layout.item_recommend_loading, parent, false
    )
) {
    /**
     * At most one of the two views is visible. NODATA shows the no-data view, NONE hides both, and
     * every other state shows the loading layout. Views are looked up again on each call.
     */
    fun showLoadingState(loadingState: LoadState) {
        when (loadingState) {
            LoadState.NODATA -> {
                itemView.findViewById<View>(ResourceIds.ViewIds.noDataView).visibility = View.VISIBLE
                itemView.findViewById<LinearLayout>(ResourceIds.ViewIds.loadingLayout).visibility = View.INVISIBLE
            }
            LoadState.NONE -> {
                itemView.findViewById<View>(ResourceIds.ViewIds.noDataView).visibility = View.INVISIBLE
                itemView.findViewById<LinearLayout>(ResourceIds.ViewIds.loadingLayout).visibility = View.INVISIBLE
            }
            else -> {
                itemView.findViewById<View>(ResourceIds.ViewIds.noDataView).visibility = View.INVISIBLE
                itemView.findViewById<LinearLayout>(ResourceIds.ViewIds.loadingLayout).visibility = View.VISIBLE
            }
        }
    }
}
