/*
 * Quantity control that shows a number between minus and plus areas. When quantity editing is
 * locked, it lets the user pick a new quantity from a list dialog. The view's tag holds the cart
 * item id. getTotalCount reads the shared Cart singleton through that id, and updateCartNum writes
 * the chosen quantity back to it. Setters must configure the limits before the dialog opens. For
 * package products, the cart quantities of the child products move together with the parent.
 */
package cn.velveren.app.ui.weidget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velveren.app.R;
import cn.velveren.app.activity.product.GroupPropertiesInfo;
import cn.velveren.app.entity.cart.Cart;
import cn.velveren.app.entity.cart.CartItem;
import cn.velveren.app.entity.product.UIShoppingCartProductView;

import java.util.ArrayList;
import java.util.List;

public class ButtonNum extends LinearLayout implements View.OnClickListener {
    private LinearLayout mButtonNumMinusLinearLayout;
    private TextView mButtonNumTextView;
    private LinearLayout mButtonNumAddLinearLayout;
    private Context mContext;
    /**
     * Upper bound for the offered quantities; setMaxNum clamps negative values to 0.
     */
    private int mMaxNum = 0;
    /**
     * Step between consecutive offered quantities.
     */
    private int mBufferQty = 1;
    private int mMinPerOrder = 1;
    private boolean mIsUpdateCart = true;
    private boolean mIsPackage = false;
    private List<UIShoppingCartProductView> mPackageChilds;
    /**
     * Caps how many options a weight item's list can hold; setWeightBufferCount maps values of 0
     * or below back to 200.
     */
    private int mWeightBufferCount = 200;
    /**
     * Per-order cap for non-weight items; setNormalBufferCount maps values of 0 or below to 99999.
     */
    private int mMaxPerOrder = 999;
    /**
     * Selects which list rule showQuantityList uses. It is unboxed there, so it must not be null.
     */
    private Boolean mIsWeightItem = true;
    private boolean mCanNotUpdateQuantity;
    private GroupPropertiesInfo mGroupPropertiesInfo;
    
    public ButtonNum(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutInflater layoutInflater = 
            (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // inflate with a root attaches the layout to this view, and the child views are looked up
        // only after that.
        if (layoutInflater != null) {
            layoutInflater.inflate(R.layout.button_num, this);
            findView();
        }
    }
    
    private void findView() {
        mButtonNumMinusLinearLayout = (LinearLayout) findViewById(R.id.button_num_minus_linearlayout);
        mButtonNumTextView = (TextView) findViewById(R.id.button_num_textview);
        mButtonNumAddLinearLayout = (LinearLayout) findViewById(R.id.button_num_add_linearlayout);
        
        mButtonNumMinusLinearLayout.setOnClickListener(this);
        mButtonNumAddLinearLayout.setOnClickListener(this);
        mButtonNumTextView.setOnClickListener(this);
    }
    
    /**
     * Sums the quantities of every cart line whose ID equals the tag parsed as an int, so several
     * lines sharing one ID count together. The result is 0 when the cart is empty or the tag is
     * missing. A non-numeric tag throws NumberFormatException.
     */
    private int getTotalCount() {
        int totalCount = 0;
        ArrayList<CartItem> list = Cart.getInstance().getCartItems();
        if (list != null && list.size() > 0) {
            if (getTag() != null && !"".equals(getTag().toString())) {
                int id = Integer.parseInt(getTag().toString());
                for (CartItem cartItem : list) {
                    if (cartItem.getID() == id)
                        totalCount += cartItem.getQuantity();
                }
            }
        }
        return totalCount;
    }
    
    public void setNormalBufferCount(int buffer) {
        mMaxPerOrder = buffer <= 0 ? 99999 : buffer;
    }
    
    public void setWeightBufferCount(int buffer) {
        mWeightBufferCount = buffer <= 0 ? 200 : buffer;
    }
    
    public void setIsWeightItem(Boolean isWeightItem) {
        mIsWeightItem = isWeightItem;
    }
    
    public void setMaxNum(int maxNum) {
        mMaxNum = maxNum < 0 ? 0 : maxNum;
    }
    
    public void setNum(int num) {
        mButtonNumTextView.setText(String.valueOf(num));
    }
    
    public void setBufferQty(int bufferQty) {
        mBufferQty = bufferQty;
    }
    
    public void setMinPerOrder(int minPerOrder) {
        mMinPerOrder = minPerOrder;
    }
    
    public void setCanNotUpdateQuantity(boolean canNotUpdateQuantity) {
        mCanNotUpdateQuantity = canNotUpdateQuantity;
    }
    
    public void setGroupPropertiesInfo(GroupPropertiesInfo mGroupPropertiesInfo) {
        this.mGroupPropertiesInfo = mGroupPropertiesInfo;
    }

    public int getNum() {
        String numString = mButtonNumTextView.getText().toString();
        // Empty text counts as 0; any other text must be a valid integer.
        return ("".equals(numString) || numString == null) ? 0 : Integer.parseInt(numString);
    }
    
    public void setIsUpdateCart(boolean isUpdateCart) {
        mIsUpdateCart = isUpdateCart;
    }
    
    public void setIsPackage(boolean isPackage) {
        mIsPackage = isPackage;
    }
    
    public void setPackageChilds(List<UIShoppingCartProductView> packageChilds) {
        mPackageChilds = packageChilds;
    }
    
    /**
     * flag 1 means the quantity went down and flag 2 means it went up. The method does nothing
     * when cart updates are off or the view has no tag.
     */
    private void updateCartNum(int num, int flag) {
        if (!mIsUpdateCart || getTag() == null || "".equals(getTag().toString())) {
            return;
        }
        int id = Integer.parseInt(getTag().toString());
        Cart.getInstance().setQuantity(id, num, mGroupPropertiesInfo);
        if (mIsPackage && mPackageChilds != null && mPackageChilds.size() > 0) {
            for (UIShoppingCartProductView item : mPackageChilds) {
                if (flag == 1) {
                    CartItem cartItem = Cart.getInstance().get(item.getProductSysno(), null);
                    if (cartItem == null)
                        continue;
                    // On a decrease, each child loses one package's buy quantity, floored at 0.
                    // For example, 5 in the cart with a buy quantity of 2 becomes 3. Children not
                    // found in the cart are skipped.
                    int _num = cartItem.getQuantity() - item.getBuyQuantity();
                    Cart.getInstance().setQuantity(item.getProductSysno(),
                            _num <= 0 ? 0 : _num, null);
                } else if (flag == 2) 
                    Cart.getInstance().add(item.getProductSysno(), item.getBuyQuantity());
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The dialog opens only while mCanNotUpdateQuantity is true; otherwise clicks on any of
        // the three parts do nothing.
        if (mCanNotUpdateQuantity)
            showQuantityList();
    }
    
    private void showQuantityList() {
        final int qty = getNum();
        int checkIndex = 0;
        ArrayList<String> arrayList = new ArrayList<String>();
        if (mIsWeightItem) {
            // Weight items are offered as mMinPerOrder, then mMinPerOrder + i * mBufferQty,
            // stopping past mMaxNum or at mWeightBufferCount entries. For example, a minimum of 1,
            // a step of 2 and a maximum of 7 give 1, 3, 5, 7. List position i matches i, so
            // checkIndex = i selects the current quantity.
            final int TOLERANCE = mMinPerOrder;
            arrayList.add(String.valueOf(TOLERANCE));
            for (int i = 1; i < mWeightBufferCount; i ++) {
                int value = TOLERANCE + i * mBufferQty;
                if (value > mMaxNum)
                    break;
                arrayList.add(String.valueOf(value));
                if (value == qty)
                    checkIndex = i;
            }
        } else {
            // The room left is the smaller limit minus everything already in the cart, and the
            // current quantity is part of that total. For example, a limit of 10 and a cart total
            // of 6 leave 4 free, so a current quantity of 3 allows up to 7.
            final int realMaxPerOrder = Math.min(mMaxNum, mMaxPerOrder);
            int free = realMaxPerOrder - getTotalCount();
            if (free < 0)
                free = 0;
            int max = qty + free; // 最大可选数量
            int index = 0;
            for (int i = mMinPerOrder; i <= max;) {
                arrayList.add(String.valueOf(i));
                if (i == qty) // 已选购数量
                    checkIndex = index;
                i += mBufferQty;
                index ++;
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("修改商品数量");
        final String[] itemsArray = new String[arrayList.size()];
        arrayList.toArray(itemsArray);
        builder.setSingleChoiceItems(itemsArray, checkIndex,  new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String checkString = itemsArray[which];
                // The choice is kept only in the text view's tag until the positive button is
                // pressed. The tag is never cleared, so it carries over to later dialogs.
                mButtonNumTextView.setTag(checkString);
            }
        });
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mButtonNumTextView.getTag() != null) {
                    String checkString = mButtonNumTextView.getTag().toString();
                    int checkQty = Integer.valueOf(checkString);
                    // An unchanged pick leaves the number and the cart untouched.
                    if (checkQty == qty) // 所选择的数量没变化
                        return;
                    // Uses the flag convention that updateCartNum expects: 2 when the quantity
                    // grows, 1 when it shrinks.
                    int flag = checkQty > qty ? 2 : 1; // 增加商品或减少商品
                    setNum(checkQty);
                    updateCartNum(checkQty, flag);
                }
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
    
}
