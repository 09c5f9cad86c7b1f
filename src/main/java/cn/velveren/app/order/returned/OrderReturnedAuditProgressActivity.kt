/*
 * Shows a read-only timeline of a return's audit progress. launch packs a list of RightsProgressVO
 * into the intent. onCreate reads it back under the same key and adds one ProgressItem per entry
 * to an OrderDetailAdapter, keeping the list order.
 */
package cn.velveren.app.order.returned

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import cn.velveren.app.R
import cn.velveren.app.base.BaseActivity
import cn.velveren.app.order.model.RightsProgressVO
import cn.velveren.app.order.recyclerview.OrderDetailAdapter
import cn.velveren.app.order.recyclerview.item.ProgressItem
import cn.velveren.app.utils.formatTime
import java.util.ArrayList
import kotlinx.android.synthetic.main.order_returned_audit_progress_activity.*

class OrderReturnedAuditProgressActivity : BaseActivity() {

    companion object {

        /**
         * The "params_data" key written here must match the key read in onCreate, or the screen
         * gets no list.
         */
        fun launch(context: Context, data: ArrayList<RightsProgressVO>) {
            Intent(context, OrderReturnedAuditProgressActivity::class.java).apply {
                putExtra("params_data", data)
            }.run(context::startActivity)
        }
    }

    private var adapter: OrderDetailAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.order_returned_audit_progress_activity)
        adapter = OrderDetailAdapter(this)
        orderReturnDetailProgressRecycler.layoutManager = LinearLayoutManager(this)
        // A zero add duration makes the rows appear at once, rather than animating in as each
        // addItem call inserts them.
        orderReturnDetailProgressRecycler.itemAnimator?.addDuration = 0
        orderReturnDetailProgressRecycler.adapter = adapter
        intent?.let {
            val data = it.getParcelableArrayListExtra<RightsProgressVO>("params_data")
            // Each entry maps field by field: a null finished flag counts as not finished, and
            // only the first progressInfo line is shown. Missing text or a missing timestamp
            // becomes an empty string, and the entry's position in the list is passed along as the
            // index.
            data.forEachIndexed { index, rightsProgressVO ->
                adapter?.addItem(
                    ProgressItem.create(
                        rightsProgressVO.finished == true,
                        rightsProgressVO.progressInfo?.firstOrNull() ?: "",
                        rightsProgressVO.status ?: "",
                        rightsProgressVO.timestamp?.formatTime("yyyy.MM.dd HH:mm") ?: "",
                        index
                    )
                )
            }
        }
    }
}
