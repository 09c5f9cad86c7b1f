/*
 * Serializable search suggestion pairing a keyword with its product item count.
 */
package cn.velveren.app.entity.product;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.io.Serializable;

public class ProductSuggestionInfo implements Serializable {
    
    private static final long serialVersionUID = -1842506403405390304L;
    @SerializedName("Keyword")
    private String mKeyWord;
    @SerializedName("ProductItemCount")
    private int mProductItemCount;
    
    /**
     * Accessor names differ from the fields and keys: setKeywords and getKeyWords work on the
     * Keyword value, and setCount and getCount work on ProductItemCount.
     */
    public void setKeywords(String keyword){
        mKeyWord = keyword;
    }
    
    public String getKeyWords() {
        return mKeyWord;
    }
    
    public void setCount(int count){
        mProductItemCount = count;
    }
    
    public int getCount(){
        return mProductItemCount;
    }
}
