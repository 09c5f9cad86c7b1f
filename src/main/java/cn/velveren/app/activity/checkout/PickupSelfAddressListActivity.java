/*
 * Shows self-pickup addresses in a list and returns the user's choice to the caller. The list
 * comes from the starting intent's extra when present; otherwise it is fetched from
 * CheckOutService as a string and turned into models by PickupSelfAddressFactory. Tapping an
 * unselected row clears every selection and marks that row, while tapping a selected row changes
 * nothing. Either way, the whole list goes back under the same extra key with RESULT_OK and the
 * screen closes.
 */
package cn.velveren.app.activity.checkout;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.velveren.app.R;
import cn.velveren.app.activity.base.BaseActivity;
import cn.velveren.app.activity.checkout.factory.PickupSelfAddressFactory;
import cn.velveren.app.activity.checkout.model.PickupAddressModel;
import cn.velveren.app.entity.BizException;
import cn.velveren.app.framework.content.CBContentResolver;
import cn.velveren.app.framework.content.ContentStateObserver;
import cn.velveren.app.webservice.CheckOutService;
import cn.velveren.app.webservice.ServiceException;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;

/**
 * The activity itself is the list's item click listener, set in layoutAddressListView.
 */
public class PickupSelfAddressListActivity
    extends BaseActivity
    implements
        AdapterView.OnItemClickListener
{
    /**
     * The same key carries the list in from the caller and back out in the result.
     */
    public static final String INTENT_PICKUP_SELF_DATA = "INTENT_PICKUP_SELF_DATA";
    
    private List<PickupAddressModel> modelList;
    
    /**
     * Label passed to showOutputDataString together with the raw service response.
     */
    private String TAG = this.getClass().getName();
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        putContentView(R.layout.pickup_self_address_list_activity,
            R.string.myaccount_shippingaddress_manager_checkout_title);
        
        getExtras();
        
        // A missing extra leaves modelList null, which triggers the service request; a list that
        // was passed in is shown directly.
        if (modelList == null)
        {
            requestPickupSelfAddressData();
        }
        else
        {
            layoutAddressListView();
        }
    }
    
    public void getExtras()
    {
        Intent intent = getIntent();
        if (intent != null)
        {
            // The extra is cast to a model list without any check; an absent extra gives null.
            modelList =
                (List<PickupAddressModel>) intent.getSerializableExtra(INTENT_PICKUP_SELF_DATA);
        }
    }
    
    private void requestPickupSelfAddressData()
    {
        CBContentResolver<String> resolver = new CBContentResolver<String>()
        {
            
            @Override
            public String query()
                throws IOException,
                    ServiceException,
                    BizException
            {
                CheckOutService checkoutService = new CheckOutService();
                return checkoutService.requestMustPickupSelfAddress();
            }
            
            @Override
            public void onLoaded(String result)
            {
                showOutputDataString(TAG, result);
                // Only a null result from the factory shows the empty view. An empty list goes to
                // the ListView and simply shows no rows.
                modelList = PickupSelfAddressFactory.generatePickupAddressModelList(result);
                
                if (modelList == null)
                {
                    showEmptyView();
                }
                else
                {
                    layoutAddressListView();
                }
            }
            
        };
        ContentStateObserver observer = new ContentStateObserver();
        // The list, loading and error views are handed to the observer before startQuery.
        observer.setView(getWindow().getDecorView().findViewById(android.R.id.content),
            R.id.pickupSelfAddressListActivity_addressListView,
            R.id.loading,
            R.id.error);
        observer.setResolver(resolver);
        resolver.setVisible(true);
        resolver.startQuery();
    }
    
    private void showEmptyView()
    {
        findViewById(R.id.pickupSelfAddressListActivity_emptyView).setVisibility(View.VISIBLE);
        findViewById(R.id.pickupSelfAddressListActivity_addressListView).setVisibility(View.GONE);
    }
    
    private void layoutAddressListView()
    {
        // The adapter keeps the same list object as modelList, so positions in onItemClick index
        // the same models as the rows.
        AddressListAdapter adapter = new AddressListAdapter(modelList, this);
        ListView addressListView =
            (ListView) findViewById(R.id.pickupSelfAddressListActivity_addressListView);
        addressListView.setAdapter(adapter);
        addressListView.setOnItemClickListener(this);
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        PickupAddressModel model = modelList.get(position);
        // Tapping an already selected row returns the list unchanged.
        if (model.isSelect())
        {
            // 原地点击选中项，那么直接选中
            setResultAndFinish();
        }
        else
        {
            // Clearing before marking makes this row the only selected one, even if several were
            // marked before.
            clearPickupAddressSelectedItem();
            
            selectPickupAddressItem(position);
            
            setResultAndFinish();
        }
    }
    
    private void clearPickupAddressSelectedItem()
    {
        for (PickupAddressModel m : modelList)
        {
            if (m.isSelect())
            {
                m.setIsSelect(false);
            }
        }
    }
    
    private void selectPickupAddressItem(int position)
    {
        modelList.get(position).setIsSelect(true);
    }
    
    private void setResultAndFinish()
    {
        Intent intent = new Intent();
        // The whole list is returned, not just the chosen model, so the caller reads the choice
        // from the selection flags.
        intent.putExtra(INTENT_PICKUP_SELF_DATA, (Serializable) modelList);
        setResult(RESULT_OK, intent);
        finish();
    }
    
    private class AddressListAdapter
        extends BaseAdapter
    {
        
        private List<PickupAddressModel> modelList;
        
        private Context context;
        
        public AddressListAdapter(List<PickupAddressModel> modelList, Context context)
        {
            this.modelList = modelList;
            this.context = context;
        }
        
        @Override
        public int getCount()
        {
            // A null list gives zero rows instead of failing.
            return modelList == null ? 0 : modelList.size();
        }
        
        @Override
        public PickupAddressModel getItem(int position)
        {
            return modelList.get(position);
        }
        
        @Override
        public long getItemId(int position)
        {
            return position;
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ViewHolder viewHolder = null;
            
            // Rows are recycled: a view is inflated and its holder stored as the tag only when
            // convertView is null.
            if (convertView == null)
            {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.pickup_address_item, null);
                viewHolder.addressTextView =
                    (TextView) convertView.findViewById(R.id.pickupAddressItem_addressTextView);
                viewHolder.selectImageView =
                    (ImageView) convertView.findViewById(R.id.pickupAddressItem_selectImageView);
                
                convertView.setTag(viewHolder);
            }
            else
            {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            
            PickupAddressModel model = getItem(position);
            viewHolder.addressTextView.setText(model.getAddress());
            // The check mark shows only for selected models. Setting it on every bind clears it on
            // recycled rows.
            viewHolder.selectImageView.setVisibility(model.isSelect() ? View.VISIBLE : View.GONE);
            
            return convertView;
        }
        
        public class ViewHolder
        {
            TextView addressTextView;
            
            ImageView selectImageView;
        }
        
    }
    
}
