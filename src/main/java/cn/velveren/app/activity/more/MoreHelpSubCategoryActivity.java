/*
 * Lists the articles of one help category and opens an article when its title is tapped. The
 * category index arrives in the MORE_HELP_TYPE extra. getPageTitle maps it to a fixed header title
 * before the layout is set. A content resolver then fetches every category from the account
 * service, and onLoaded takes the entry at that same index and binds its sub-categories to a
 * ListView. A tapped title passes its title and number to MoreHelpDetailActivity, which fetches
 * the article itself. A ContentStateObserver drives the loading and error views while the fetch
 * runs.
 */
package cn.velveren.app.activity.more;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.velveren.app.R;
import cn.velveren.app.activity.base.BaseActivity;
import cn.velveren.app.entity.BizException;
import cn.velveren.app.entity.myaccount.HelpCenterHelpSubCategory;
import cn.velveren.app.entity.myaccount.UISubHelpCenterCategory;
import cn.velveren.app.framework.content.CBContentResolver;
import cn.velveren.app.framework.content.ContentStateObserver;
import cn.velveren.app.util.IntentUtil;
import cn.velveren.app.webservice.MyAccountService;
import cn.velveren.app.webservice.ServiceException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 帮助中心列表
 * @ClassName: MoreHelpSubCategoryActivity
 *
 */
public class MoreHelpSubCategoryActivity extends BaseActivity {
    
    

    /**
     * Extra key holding the category index 0 to 5. A missing extra reads as 99.
     */
    public static final String MORE_HELP_TYPE = "more_help_type_tag";
    
    // 页面标题
    private String mTitleString ;
    
    private CBContentResolver<List<HelpCenterHelpSubCategory>> mResolver ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The title must be set before putContentView, which shows it in the header.
        this.getPageTitle() ;
        putContentView(R.layout.more_help_content, this.mTitleString) ;
        
        this.getData() ;
        
    }
    
    /**
     * 设置页面头部标题title
     */
    private void getPageTitle(){
        // 99 is the default for a missing extra. Any index outside 0 to 5 matches no case and
        // leaves mTitleString null.
        int type = this.getIntent().getIntExtra(MORE_HELP_TYPE, 99);
        String[] titleStrings = new String[]{"新手指南","配送服务","支付方式","售后服务","特色服务","帮助中心"};
        switch (type) {
            case 0:
            	
                this.mTitleString = titleStrings[0];
                break;
            case 1:
            	
                this.mTitleString = titleStrings[1];
                break;
    
            case 2:
                this.mTitleString = titleStrings[2];
                break;
            case 3:
                this.mTitleString = titleStrings[3];
                break;
            case 4:
                this.mTitleString = titleStrings[4];
                break;
            case 5:
                this.mTitleString = titleStrings[5];
                break;
        }
    }
    
    private void getData() {
        
         this.mResolver = new  CBContentResolver<List<HelpCenterHelpSubCategory>>() {

            @Override
            public List<HelpCenterHelpSubCategory> query() throws IOException, ServiceException, BizException {
                
                MyAccountService service = new MyAccountService() ;
                return service.getHelpCenterHelpSubCategory() ;
            }
            
            @Override
            public void onLoaded(List<HelpCenterHelpSubCategory> result) {
                
                super.onLoaded(result) ;
                
                if (result != null) {
                    // The index is read from the intent again, and the list position follows it:
                    // index 2 takes result.get(2). Only index 0 also replaces mTitleString with
                    // the fetched category name.
                    int type = getIntent().getIntExtra(MORE_HELP_TYPE, 99);
                    
                    // Starts as an empty list, so an index that matches no case fails the size
                    // check below and no adapter is set.
                    List<UISubHelpCenterCategory> subtitles = new ArrayList<UISubHelpCenterCategory>();
                    
                    switch (type) {
                        case 0:
                            subtitles = result.get(0).getSubCategory();
                            mTitleString = result.get(0).getName();
                            break;
                        case 1:
                            subtitles = result.get(1).getSubCategory();
                            break;
                            
                        case 2:
                            subtitles = result.get(2).getSubCategory();
                            break;
                        case 3:
                            subtitles = result.get(3).getSubCategory();
                            break;
                        case 4:
                            subtitles = result.get(4).getSubCategory();
                            break;
                        case 5:
                            subtitles = result.get(5).getSubCategory();
                            break;
                    }
                    
                    // A null or empty sub-category list leaves the ListView without an adapter.
                    if (null != subtitles && subtitles.size() > 0) {
                        
                        ListView helpContentListView = (ListView) findViewById(R.id.help_list);
                        HelpListAdapter adapter = new HelpListAdapter(MoreHelpSubCategoryActivity.this, subtitles);
                        helpContentListView.setAdapter(adapter);
                    }
                }
            }

        };
        
        ContentStateObserver observer = new ContentStateObserver() ;
        // Same observer wiring as the detail screen, with help_sub_layout as the content view
        // shown once loading finishes.
        observer.setView(getWindow().getDecorView().findViewById(android.R.id.content),R.id.help_sub_layout, R.id.loading, R.id.error) ;
        observer.setResolver(mResolver) ;
        mResolver.setVisible(true) ;
        mResolver.startQuery() ;

    }
    
    private class HelpListAdapter extends BaseAdapter {

        private Context context;
        
        private List<UISubHelpCenterCategory> helpliList;
        
        private LayoutInflater layoutInflater;

        public HelpListAdapter(Context context, List<UISubHelpCenterCategory> list) {
            this.context = context;
            this.helpliList = list;
            layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return helpliList.size();
        }

        @Override
        public Object getItem(int position) {
            return helpliList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Unlike the More adapter, ids here are the row positions.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            
            HelpViewHolder viewHolder;
            // A row is inflated only when nothing is recycled or the recycled view has no holder
            // tag.
            if(convertView == null || convertView.getTag() == null){
                viewHolder = new HelpViewHolder();
                convertView = layoutInflater.inflate(R.layout.more_help_content_cell, null);
                viewHolder.titleTextView = (TextView) convertView.findViewById(R.id.more_help_cell_title_text);
                
                convertView.setTag(viewHolder);
            }else{
                viewHolder = (HelpViewHolder) convertView.getTag();
            }
            
            fillData(viewHolder,position);
            
            return convertView;
        }

        private void fillData(HelpViewHolder viewHolder,final int position) {
            viewHolder.titleTextView.setText(helpliList.get(position).getTitle().toString());
            
            // The click goes on the title text, not on the list item. A new listener is set on
            // each bind, so the captured position always matches the row now shown.
            viewHolder.titleTextView.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {

                    Bundle bundle = new Bundle();
                    
                    String title =  helpliList.get(position).getTitle() ;
                    String sysNoString = helpliList.get(position).getSysNo() ;
                    // Sending a non-null number makes the detail screen fetch the article instead
                    // of picking a fixed page by title.
                    bundle.putString(MoreHelpDetailActivity.MORE_HELP_DETAIL_SYSNO, sysNoString) ;
                    bundle.putString(MoreHelpDetailActivity.MORE_HELP_DETAIL_PAGE_TITLE, title) ;
                    
                    IntentUtil.redirectToNextActivity(MoreHelpSubCategoryActivity.this, MoreHelpDetailActivity.class, bundle );
                }
            });
        }

        private final class HelpViewHolder {
            TextView titleTextView;
        }
        
    }


}
