/*
 * Row holder with no binding; it only wraps the given view.
 */
package cn.velveren.app.cart.holder

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class PlaceholderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
}
