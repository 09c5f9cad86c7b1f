/*
 * Builds and fills one row of the price-drop notification list. generateView inflates the row
 * layout, looks up its child views once into a holder and stores that holder as the view's tag.
 * fillData later reads the tag back, so it only works on a view made by generateView. fillData
 * copies one ProductPriceNotify into the widgets and wires four click actions: open the product
 * page, edit and submit the expected price, add to cart, and ask for a stock notice after a login
 * check.
 */
package cn.velveren.app.activity.myaccount;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velveren.app.R;
import cn.velveren.app.activity.product.ProductActivity;
import cn.velveren.app.entity.BizException;
import cn.velveren.app.entity.CommonResultInfo;
import cn.velveren.app.entity.myaccount.ProductNotifySubmitInfo;
import cn.velveren.app.entity.myaccount.ProductPriceNotify;
import cn.velveren.app.framework.widget.MyToast;
import cn.velveren.app.listener.AddProductNotifyListener;
import cn.velveren.app.util.AddCartUtil;
import cn.velveren.app.util.CustomerAccountManager;
import cn.velveren.app.util.ImageUrlUtil;
import cn.velveren.app.util.IntentUtil;
import cn.velveren.app.util.MyAsyncTask;
import cn.velveren.app.webservice.MyAccountService;
import cn.velveren.app.webservice.ServiceException;

import com.google.android.imageloader.ImageLoader;
import com.neweggcn.lib.json.JsonParseException;

import java.io.IOException;

/**
 * 我的山姆-降价通知cell视图控制器
 */
public class PriceDiscountNotifyHolder {

    /**
     * Cached child views, set once by generateView and read by fillData through the view tag
     * instead of repeated findViewById calls.
     */
    public ImageView mDefaultImageView;
    public TextView mNameTextView;
    public TextView mPriceTextView;
    public TextView mHopePriceTextView;
    public TextView mPriceUnitTextView;
    public EditText mHopePriceEditText;
    public ImageView mSubmitImageView;
    public TextView mDaTextView;
    public ImageView mAddToCartImageView;
    public TextView mQtyNotifyTextView;

    /**
     * Generate notify view holder.
     * 
     * @param inflater the inflater used to generate.
     */
    public static View generateView(LayoutInflater inflater) {
        PriceDiscountNotifyHolder holder = new PriceDiscountNotifyHolder();
        // A null parent means the row is inflated without a parent's layout parameters; the
        // adapter attaches it to the list later.
        View view = inflater.inflate(R.layout.myaccount_price_discount_notify_cell, null);
        // 获取商品图片Imag
        holder.mDefaultImageView =
                (ImageView)view.findViewById(R.id.myaccount_price_discount_notify_cell_img);
        holder.mNameTextView = (TextView)view.findViewById(R.id.myaccount_price_discount_notify_cell_name);
        holder.mPriceTextView = (TextView)view.findViewById(R.id.myaccount_price_discount_notify_cell_price);
        holder.mAddToCartImageView = (ImageView)view.findViewById(R.id.myaccount_price_discount_notify_cell_addtocartbtn);
        holder.mHopePriceTextView = (TextView)view.findViewById(R.id.myaccount_price_discount_notify_cell_hopeprice_textview);
        holder.mHopePriceEditText = (EditText)view.findViewById(R.id.myaccount_price_discount_notify_cell_hopeprice_editview);
        holder.mPriceUnitTextView = (TextView)view.findViewById(R.id.myaccount_price_discount_notify_cell_priceunit);
        holder.mSubmitImageView = (ImageView)view.findViewById(R.id.myaccount_price_discount_notify_cell_hopeprice_imageview);
        holder.mDaTextView = (TextView)view.findViewById(R.id.myaccount_price_discount_notify_cell_hopedate);
        holder.mQtyNotifyTextView = (TextView) view.findViewById(R.id.myaccount_price_discount_notify_cell_qtynotify);
        // The tag is the contract with fillData, which casts getTag back to this holder, and with
        // the list adapter, which rebuilds any recycled view whose tag is null.
        view.setTag(holder);

        return view;
    }

    /**
     * Fill data to view.
     */
    public static void fillData(final View view, final ProductPriceNotify info,
            final Activity activity) {
        // A null or empty unit becomes 元. The default is written into the passed item itself, so
        // it stays on that object for later binds.
        if (info.getPriceUnit() == null || info.getPriceUnit().equals("")) {
            info.setPriceUnit("元");
        }
        final PriceDiscountNotifyHolder holder = (PriceDiscountNotifyHolder)view.getTag();

        final Context context = view.getContext();

        String imageUrl = ImageUrlUtil.getImageUrl(info.getImageUrl(), 100);
        // Any bind result other than OK shows the loading placeholder drawable in the image view.
        ImageLoader.BindResult result = ImageLoader.get(context).bind(holder.mDefaultImageView, imageUrl, null);
        if (result != ImageLoader.BindResult.OK) {
            holder.mDefaultImageView.setImageDrawable(context.getResources()
                    .getDrawable(R.drawable.loadingimg_m));
        }
        holder.mNameTextView.setText(info.getTitle());
        holder.mPriceTextView.setText(info.getNotifyPrice());
        holder.mHopePriceTextView.setText(info.getExpectedPrice());
        // The edit field starts with the current expected price, so submitting without typing
        // resends the same value.
        holder.mHopePriceEditText.setText(info.getExpectedPrice());
        // The submit task reads the product number back from this tag, not from info. It must be
        // set on every bind because rows are recycled for other items.
        holder.mHopePriceEditText.setTag(info.getID());
        holder.mPriceUnitTextView.setText(info.getPriceUnit());
        holder.mDaTextView.setText(info.getSubscribeTime());
        // Exactly one of the two views is visible. A sold-out item shows the stock-notice text,
        // and an item that can be bought shows the add-to-cart button.
        if (!info.getInventoryCanBuy()) {
            holder.mQtyNotifyTextView.setVisibility(View.VISIBLE);
            holder.mAddToCartImageView.setVisibility(View.GONE);
        } else {
            holder.mQtyNotifyTextView.setVisibility(View.GONE);
            holder.mAddToCartImageView.setVisibility(View.VISIBLE);
        }
        // A tap anywhere else on the row opens ProductActivity with the item code under the key
        // product_code.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("product_code", info.getCode());
                IntentUtil.redirectToNextActivity(context, ProductActivity.class, bundle);
            }
        });
        /*
         * Edittext是否可见 设置edittext焦点 发送请求
         */
        holder.mSubmitImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The same button works as a two-step toggle. The first tap, with the field
                // hidden, shows and focuses the edit field. The next tap hides it again and sends
                // the typed price.
                if (holder.mHopePriceEditText.getVisibility() == View.GONE) {
                    holder.mHopePriceEditText.setVisibility(View.VISIBLE);
                    holder.mHopePriceTextView.setVisibility(View.GONE);
                    holder.mHopePriceEditText.requestFocus();
                } else {
                    holder.mHopePriceEditText.setVisibility(View.GONE);
                    holder.mHopePriceTextView.setVisibility(View.VISIBLE);

                    new MyAsyncTask<CommonResultInfo>(context) {
                        @Override
                        public CommonResultInfo callService() throws IOException,
                                JsonParseException, BizException, ServiceException {

                            ProductNotifySubmitInfo notifySubmitInfo =
                                    new ProductNotifySubmitInfo();
                            CustomerAccountManager manager = CustomerAccountManager.getInstance();
                            // This reads the customer's id straight from getCustomer(), with no
                            // null check, so it relies on a logged-in customer. The list activity
                            // only builds rows after its checkLogin call succeeds.
                            notifySubmitInfo.setCustomerID(manager.getCustomer().getId());
                            notifySubmitInfo.setProductSysNo(holder.mHopePriceEditText.getTag()
                                    .toString());
                            // Double.parseDouble turns "12.5" into 12.5, but it throws
                            // NumberFormatException for an empty field or text such as "12,5".
                            notifySubmitInfo.setExpectedPrice(Double
                                    .parseDouble(holder.mHopePriceEditText.getText().toString()));
                            MyAccountService service = new MyAccountService();
                            return service.SubmitProductNotify(notifySubmitInfo);
                        }

                        @Override
                        public void onLoaded(CommonResultInfo result) throws Exception {
                            // A code of 0 means success. Any other code shows the server's
                            // description, and the display text keeps its old price.
                            if (result.getCode() != 0) {
                                MyToast.show(context, result.getDescription());
                            } else {
                                MyToast.show(context, "期望价格更新成功!");
                                // Only on success is the typed text copied into the read-only
                                // price view, so the two views agree until the next bind.
                                holder.mHopePriceTextView.setText(holder.mHopePriceEditText
                                        .getText().toString());
                            }
                        }
                    }.executeTask();
                }

            }
        });
        holder.mAddToCartImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A value of 0 adds the item to the cart directly by its code. Any other value
                // sends the user to the product page instead, with the same bundle the row tap
                // uses.
                if (info.getWhetherExistPersonalProperty() == 0) {
                    AddCartUtil.addCart(context, info.getCode());
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("product_code", info.getCode());
                    IntentUtil.redirectToNextActivity(context, ProductActivity.class, bundle);
                }
            }
        });
        holder.mQtyNotifyTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The item id goes in as a string under the ItemNumber key. checkLogin receives
                // LoginActivity and a listener bound to the same id.
                bundle.putString("com.neweggcn.app.activity.product.ItemNumber",
                        Integer.toString(info.getID()));
                CustomerAccountManager.getInstance().checkLogin(activity,
                        LoginActivity.class, new AddProductNotifyListener(info.getID()),
                        bundle);
            }
        });
    }
}
