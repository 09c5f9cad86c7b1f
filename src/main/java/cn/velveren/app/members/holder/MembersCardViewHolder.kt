/*
 * Fills one member-card row from a MembersCardData: name, card-type label, avatar with a
 * placeholder, join and expiry dates, the spaced card number, a status strip and a background pair
 * picked by memType. bind is the only entry point. It looks each view up by id on every call, and
 * hands the strip to updateStatusView and the number to formatMemCode. Taps on the upload, renew
 * and my-members views go to the adapter's MembersBuyOkListener, and do nothing when that listener
 * is null.
 */
package cn.velveren.app.members.holder

import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.R
import cn.velveren.app.base.image.AsyncImageView
import cn.velveren.app.members.adapter.MembersBuyOkAdapter
import cn.velveren.app.members.model.MembersCardData
import cn.velveren.app.utils.formatTime
import com.tencent.srmsdk.utils.CodeUtil

class MembersCardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bind(membersCardData: MembersCardData?, listener: MembersBuyOkAdapter.MembersBuyOkListener?) {
        // A null card skips every assignment, so a recycled holder keeps whatever the previous
        // bind wrote.
        membersCardData?.let {
            itemView.findViewById<TextView>(R.id.tv_mem_name).text = it.memName
            itemView.findViewById<TextView>(R.id.tv_members_type).text = getCardTypeName(it.cardType)
            itemView.findViewById<AsyncImageView>(R.id.iv_avatar).setImageUriWithPlaceholder(
                it.headUrl,
                R.drawable.ic_splash_logo
            )

            itemView.findViewById<TextView>(R.id.tv_join_time).text = it.joinTime.formatTime("yyyy.MM.dd")
            itemView.findViewById<TextView>(R.id.tv_expire_time_title).text = it.expireTime.formatTime("yyyy.MM.dd")
            itemView.findViewById<TextView>(R.id.tv_mem_num).text = formatMemCode(it.memCode)

            updateStatusView(it)

            // The upload link shows only when headUrl is null or empty, the same test
            // updateStatusView uses for its photo prompt.
            itemView.findViewById<TextView>(R.id.tv_upload_img).visibility = if(TextUtils.isEmpty(it.headUrl)) {
                View.VISIBLE
            } else {
                View.GONE
            }

            // Listeners are reassigned on every bind, replacing those of any earlier item; the
            // renew lambda captures this bind's card, so a tap reports the row now shown.
            itemView.findViewById<TextView>(R.id.tv_upload_img).setOnClickListener { view ->
                onUploadPhotoClick(listener, view)
            }

            itemView.findViewById<TextView>(R.id.tv_renew).setOnClickListener { view ->
                onRenewClick(listener, it, view)
            }

            itemView.findViewById<TextView>(R.id.tv_mine_members).setOnClickListener { view ->
                onMineMembersClick(listener, view)
            }

            // memType 2 selects the excellence drawables for both the content area and the top
            // strip; any other value gets the ordinary pair.
            if (it.memType == 2) {
                itemView.findViewById<View>(R.id.cl_container).background =
                    ContextCompat.getDrawable(itemView.context, R.drawable.ic_mine_excellence_content_back)
                itemView.findViewById<View>(R.id.iv_top).background =
                    ContextCompat.getDrawable(itemView.context, R.drawable.ic_mine_excellence_user_members_back)
            } else {
                itemView.findViewById<View>(R.id.cl_container).background =
                    ContextCompat.getDrawable(itemView.context, R.drawable.ic_mine_ordinary_content_back)
                itemView.findViewById<View>(R.id.iv_top).background =
                    ContextCompat.getDrawable(itemView.context, R.drawable.ic_mine_ordinary_user_members_back)
            }
        }
    }

    private fun onUploadPhotoClick(listener: MembersBuyOkAdapter.MembersBuyOkListener?, view: View) {
        listener?.uploadPhoto(false)
    }

    private fun onRenewClick(listener: MembersBuyOkAdapter.MembersBuyOkListener?, data: MembersCardData, view: View) {
        // tv_renew is labelled either for renewal or as an upload prompt by updateStatusView, so
        // the listener receives the whole card rather than a fixed action.
        listener?.selectorUploadPhotoOrRenewal(data)
    }

    private fun onMineMembersClick(listener: MembersBuyOkAdapter.MembersBuyOkListener?, view: View) {
        listener?.jumpMineMembers()
    }

    /**
     * Maps cardType to a label resource; values outside 1, 2, 4, 5 and 7, such as 3 or 0, fall
     * back to members_main_card.
     */
    private fun getCardTypeName(cardType: Int) = when (cardType) {
        4 -> CodeUtil.getStringFromResource(R.string.members_company_card)
        7 -> CodeUtil.getStringFromResource(R.string.members_business_card)
        2 -> CodeUtil.getStringFromResource(R.string.members_friends_card)
        5 -> CodeUtil.getStringFromResource(R.string.members_employees_card)
        1 -> CodeUtil.getStringFromResource(R.string.members_main_card_des)
        else -> CodeUtil.getStringFromResource(R.string.members_main_card)
    }

    /**
     * 格式化会员卡号
     */
    private fun formatMemCode(cardNo: String?): String {
        // Null or empty numbers return an empty string here, so the !! below never sees null.
        if(TextUtils.isEmpty(cardNo))return ""
        val stringBuffer = StringBuffer("")
        // More than eight characters are split into the first 3, the next 6, then the rest, e.g.
        // "1234567890123" becomes "123 456789 0123"; eight or fewer are returned unchanged.
        if(cardNo!!.length > 8) {
            stringBuffer.append(cardNo.substring(0, 3)).append(" ")
                .append(cardNo.substring(3,9)).append(" ")
                .append(cardNo.substring(9,cardNo.length))
        }else {
            stringBuffer.append(cardNo)
        }
        return stringBuffer.toString()
    }

    private fun updateStatusView(data: MembersCardData) {
        // Status 2 and 3 both show the strip with the same renew label; only the tip text differs.
        if (data.cardStatus == 2 || data.cardStatus == 3) {
            itemView.findViewById<LinearLayout>(R.id.ll_upload_img).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.tv_status_tip).text = if (data.cardStatus == 2) {
                CodeUtil.getStringFromResource(R.string.members_is_about_to_expire)
            } else {
                CodeUtil.getStringFromResource(R.string.members_has_expired)
            }
            itemView.findViewById<TextView>(R.id.tv_renew).text = CodeUtil.getStringFromResource(R.string.cart_dialog_past_due)
        } else {
            // For any other status the strip becomes a photo prompt when there is no avatar and is
            // hidden once headUrl is set; hiding it leaves the tip and renew texts untouched.
            if(TextUtils.isEmpty(data.headUrl)) {
                itemView.findViewById<LinearLayout>(R.id.ll_upload_img).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tv_status_tip).text =  CodeUtil.getStringFromResource(R.string.members_upload_member_photos_2)
                itemView.findViewById<TextView>(R.id.tv_renew).text = CodeUtil.getStringFromResource(R.string.members_please_upload)
            }else {
                itemView.findViewById<LinearLayout>(R.id.ll_upload_img).visibility = View.GONE
            }
        }
    }
}
