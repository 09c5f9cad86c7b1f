/*
 * Shows one level of the product category tree and opens ProductListActivity when a category is
 * picked. The "category_list_tag" extra chooses the layout. The first level reads the cached list
 * from MyFileCache and shows it, then refreshes it from ProductService and caches the new list.
 * With no cache, it loads through a CBContentResolver whose observer toggles content, loading and
 * error views. The second and third levels take a CategoryLevelInfo from the "category_data" extra
 * and list its subcategories with CategorySimpleListAdapter. Each click passes the category names
 * collected so far, the current tag and the chosen category in a bundle.
 */
package cn.velveren.app.activity.category;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.velveren.app.R;
import cn.velveren.app.activity.base.BaseActivity;
import cn.velveren.app.activity.product.ProductListActivity;
import cn.velveren.app.entity.BizException;
import cn.velveren.app.entity.product.CategoryLevelInfo;
import cn.velveren.app.framework.cache.MyFileCache;
import cn.velveren.app.framework.content.CBContentResolver;
import cn.velveren.app.framework.content.ContentStateObserver;
import cn.velveren.app.util.IntentUtil;
import cn.velveren.app.util.MyAsyncTask;
import cn.velveren.app.webservice.BaseService;
import cn.velveren.app.webservice.ProductService;
import cn.velveren.app.webservice.ServiceException;

import com.android.volley.toolbox.NetworkImageView;
import com.neweggcn.lib.json.JsonParseException;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

/**
 * Category activity can show first-class category list, second-class category
 * list and third-class category list.
 * The int extra "category_list_tag" is
 * 0 to show the first-class list,
 * 1 to show the second-class list,
 * any other value to show the third-class list.
 * The second- and third-class lists read their parent category from the
 * "category_data" extra.
 */

public class CategoryActivity extends BaseActivity
{
	// First-class category list
	private static final int CATEGORY_LIST_ONE = 0;
	// Second-class category list
	private static final int CATEGORY_LIST_TWO = 1;
	// Third-class category list
	private static final int CATEGORY_LIST_THREE = 2;
	/**
	 * The same key carries the level both into this activity and, in click bundles, on to
	 * ProductListActivity.
	 */
	public static final String CATEGORY_LIST_TAG = "category_list_tag";
	public static final String CATEGORY_LIST_NAME_KEY = "CATEGORY_LIST_NAME";
	public static final String CATEGORY_LIST_NAME_KEY1 = "CATEGORY_LIST_NAME1";
	public static final String CATEGORY_LIST_NAME_KEY2 = "CATEGORY_LIST_NAME2";

	/**
	 * MyFileCache key under which the first-level list is stored; both loading paths write here
	 * after a non-empty result.
	 */
	public static final String CATEGRY_LIST_CACHE_KEY = "category list cache key";

	/**
	 * Serializable parent category that levels two and three require; they call getCatName on it
	 * without a null check, so the extra must be set.
	 */
	public static final String CATEGORY_LIST_DATA = "category_data";

	public static final String SEPARATOR = "|";

	public static final String UNDERLINE = "_";

	public static final String COMMA = ",";

	public static final String DOUBLE_SLASH = "\\";

	// Default is show first class category list
	private int mCategoryListTag;

	/**
	 * Read from the "cat1Name" extra and used only by third-level clicks as the top-level name.
	 */
	private String mCategoryName;

	private String TAG = getClass().getName();

	/**
	 * Holds the views of one first-level cell while fillData populates them.
	 */
	public class CategoryListViewHolder
	{
		TextView categoryTitleTextView;
		NetworkImageView categoryImageView;
		TextView secondaryTextView;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();

		// Falls back to the first level when there is no intent or no tag extra.
		mCategoryListTag = CATEGORY_LIST_ONE;
		if (intent != null)
		{
			mCategoryListTag = intent.getIntExtra(CATEGORY_LIST_TAG, CATEGORY_LIST_ONE);
		}

		mCategoryName = intent.getStringExtra("cat1Name");
		if (mCategoryListTag == CATEGORY_LIST_ONE)
		{

			putContentView(R.layout.category_main_layout,
					R.string.category_list_title, 12);
			@SuppressWarnings("unchecked")
			List<CategoryLevelInfo> mCategoryLevelInfos = (List<CategoryLevelInfo>) MyFileCache.getInstance().get(CATEGRY_LIST_CACHE_KEY);

			// A cached list is shown at once and then refreshed; only without a cache does the
			// user see the loading view.
			if (mCategoryLevelInfos != null)
			{
				setCategoryOne(mCategoryLevelInfos);
				updateCategoryList();
			}
			else
			{
				requestCategoryList();
			}
		}
		else if (mCategoryListTag == CATEGORY_LIST_TWO)
		{
			CategoryLevelInfo mCategoryLevelInfo = (CategoryLevelInfo) intent
					.getSerializableExtra(CATEGORY_LIST_DATA);
			String categoryTitle = mCategoryLevelInfo.getCatName();
			putContentView(
					R.layout.category_second_layout,
					categoryTitle,
					12);
			setCategoryTwo(mCategoryLevelInfo);
		}
		else
		{
			// Tag 2 and any value other than 0 or 1 end up here.
			CategoryLevelInfo mCategoryLevelInfo = (CategoryLevelInfo) intent
					.getSerializableExtra(CATEGORY_LIST_DATA);
			String categoryTitle = mCategoryLevelInfo.getCatName();
			putContentView(
					R.layout.category_three_layout,
					categoryTitle,
					12);
			setCategoryThree(mCategoryLevelInfo);
		}
	}

	/**
	 * Only the first level adds its own tracking values; the other levels pass the map through
	 * unchanged.
	 */
	@Override
	protected void setPageLoadData(HashMap<String, Object> cdata)
	{
		// 埋点统计所需要的不同页面参数的动态配置
		if (mCategoryListTag == CATEGORY_LIST_ONE)
		{
			cdata.put("pagename", "商品列表首页");
			cdata.put("channel", "商品列表首页");
			cdata.put("prop4", "商品列表首页");
			cdata.put("prop7", "商品列表首页");
			cdata.put("prop8", "商品列表首页");
			cdata.put("prop9", "商品列表首页");
			cdata.put("evar32", "browse");

		}
		else if (mCategoryListTag == CATEGORY_LIST_TWO)
		{
		}
		else if (mCategoryListTag == CATEGORY_LIST_THREE)
		{

		}
		super.setPageLoadData(cdata);
	}

	// Update the category list from service
	private void updateCategoryList()
	{
		// Background refresh of the cached first-level list; a null or empty answer keeps what is
		// already on screen.
		new MyAsyncTask<List<CategoryLevelInfo>>(this)
		{

			@Override
			public List<CategoryLevelInfo> callService() throws IOException,
					JsonParseException, BizException, ServiceException
			{
				return new ProductService().getCategories();
			}

			@Override
			public void onLoaded(List<CategoryLevelInfo> result)
					throws Exception
			{
				showOutputDataString(TAG, result);
				if ((result != null) && (result.size() > 0))
				{

					// Update the cached category list
					MyFileCache.getInstance().put(CATEGRY_LIST_CACHE_KEY,
							result);
					setCategoryOne(result);
				}
			}

		}.execute();
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	/**
	 * Wired as a click handler; it only closes this screen.
	 */
	public void onClickViewAll(View id)
	{
		finish();
	}

	/**
	 * Clears the container first, so calling it again after a refresh replaces cells rather than
	 * appending; example: three categories give cell0, line1, cell1, line2, cell2, or five
	 * children.
	 */
	private void generateCat1(final List<CategoryLevelInfo> cat1Infos)
	{
		LinearLayout cat1ListView = (LinearLayout) findViewById(R.id.category_list);
		cat1ListView.removeAllViews();
		View tempView;
		if (cat1Infos.size() > 0)
		{
			tempView = generateCat1Cell(cat1Infos, 0);
			cat1ListView.addView(tempView);
		}

		// Every following cell is preceded by a separator line
		for (int i = 1; i < cat1Infos.size(); i++)
		{
			View lineView = generateLine(i);
			tempView = generateCat1Cell(cat1Infos, i);
			cat1ListView.addView(lineView);
			cat1ListView.addView(tempView);
		}
	}

	/**
	 * Each line is tagged "line" plus its index so it can be found again with findViewWithTag.
	 */
	private View generateLine(int index)
	{
		View line = new View(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		line.setLayoutParams(params);
		line.setBackgroundResource(R.drawable.solid_border_line_repeat_x);
		line.setTag("line" + String.valueOf(index));
		return line;
	}

	/**
	 * generate the view for first category list view.
	 * 
	 * @param cat1Infos: the data for first-class category
	 * @param index: the position of the category in cat1Infos
	 * @return the view
	 */
	private View generateCat1Cell(final List<CategoryLevelInfo> cat1Infos,
			int index)
	{
		// Get every first-class category
		final CategoryLevelInfo cat1 = cat1Infos.get(index);

		// Call the cell view inflated by layout
		View convertView = getLayoutInflater().inflate(
				R.layout.category_list_cell_complex, null);

		// Initialize the data holder for the previous view
		CategoryListViewHolder viewHolder = new CategoryListViewHolder();

		// Initialize data with values
		viewHolder.categoryImageView = (NetworkImageView) convertView
				.findViewById(R.id.category_list_cell_image);
		viewHolder.categoryTitleTextView = (TextView) convertView
				.findViewById(R.id.category_list_cell_text);
		viewHolder.secondaryTextView = (TextView) convertView.findViewById(R.id.category_list_cell_secondary);
		// The "secondary" plus index tag likewise makes each cell's secondary text findable by
		// position.
		viewHolder.secondaryTextView.setTag("secondary" + String.valueOf(index));
		fillData(viewHolder, cat1);
		// The bundle passes tag 0 and the clicked first-level category under
		// "PRODUCT_CATEGORY_LEVEL_INFO_KEY".
		convertView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Bundle bundle = new Bundle();
				bundle.putString(CATEGORY_LIST_NAME_KEY, cat1.getCatName());
				bundle.putInt(CATEGORY_LIST_TAG, mCategoryListTag);
				bundle.putSerializable("PRODUCT_CATEGORY_LEVEL_INFO_KEY", cat1);
				IntentUtil.redirectToNextActivity(CategoryActivity.this,
						ProductListActivity.class, bundle);
			}
		});
		return convertView;
	}

	// Set data for the first cell
	private void fillData(CategoryListViewHolder viewHolder,
			CategoryLevelInfo categoryLevelInfo)
	{
		viewHolder.categoryTitleTextView.setText(categoryLevelInfo.getCatName());
		viewHolder.secondaryTextView.setText(categoryLevelInfo.getSubCatString());
		// Example: icon "a.png" on an extra-high-density screen gives the host +
		// "images/android/xh/cat1/a.png".
		String imageUrlString = getCategoryIconLinkPrefix() + "cat1/"
				+ categoryLevelInfo.getIcon();
		// The error image is set before the URL so a failed load falls back to default_cat.
		viewHolder.categoryImageView.setErrorImageResId(R.drawable.default_cat);
		viewHolder.categoryImageView.setImageUrl(imageUrlString,
				getImageLoader());
	}

	/**
	 * Icon link prefix for the screen density.
	 * 
	 * @return String
	 */
	private String getCategoryIconLinkPrefix()
	{

		String categoryIconLinkPrefix = null;
		String CATEGORY_ICON_PREFIX = getCategoryIconPrefix();

		// Only exactly DENSITY_XHIGH picks "xh/"; every other density, higher ones included, uses
		// "h/".
		if (getResources().getDisplayMetrics().densityDpi == DisplayMetrics.DENSITY_XHIGH)
		{
			categoryIconLinkPrefix = CATEGORY_ICON_PREFIX.concat("xh/");
		}
		else
		{
			categoryIconLinkPrefix = CATEGORY_ICON_PREFIX.concat("h/");
		}

		return categoryIconLinkPrefix;

	}

	/**
	 * Base link of the category icons.
	 * 
	 * @return String
	 */
	private String getCategoryIconPrefix()
	{
		String CATEGORY_ICON_PREFIX = BaseService.RESTFUL_SERVICE_HOST_WWW
				+ "images/android/";
		return CATEGORY_ICON_PREFIX;
	}

	private void setCategoryOne(List<CategoryLevelInfo> cat1Infos)
	{
		generateCat1(cat1Infos);
	}

	/**
	 * Lists the parent's subcategories; a click sends the parent name as CATEGORY_LIST_NAME_KEY
	 * and the clicked name as CATEGORY_LIST_NAME_KEY1.
	 */
	private void setCategoryTwo(final CategoryLevelInfo cat1)
	{
		ListView mListViewCat2 = (ListView) findViewById(R.id.category_list2);
		CategorySimpleListAdapter cat2Adapter = new CategorySimpleListAdapter(
				this, cat1.getSubCategories());
		mListViewCat2.setAdapter(cat2Adapter);
		mListViewCat2.setOnItemClickListener(new ListView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				CategoryLevelInfo categoryLevelInfo = (CategoryLevelInfo) parent.getItemAtPosition(position);
				Bundle bundle = new Bundle();
				bundle.putString(CATEGORY_LIST_NAME_KEY, cat1.getCatName());
				bundle.putString(CATEGORY_LIST_NAME_KEY1,
						categoryLevelInfo.getCatName());
				bundle.putInt(CATEGORY_LIST_TAG, mCategoryListTag);
				bundle.putSerializable("PRODUCT_CATEGORY_LEVEL_INFO_KEY", categoryLevelInfo);
				IntentUtil.redirectToNextActivity(CategoryActivity.this,
						ProductListActivity.class, bundle);
			}
		});

	}

	/**
	 * third class category list
	 */
	private void setCategoryThree(final CategoryLevelInfo cat2)
	{
		// A click sends three names: mCategoryName as the top level, this parent as level two and
		// the clicked entry as level three.
		ListView cat3ListView = (ListView) findViewById(R.id.category_list3);
		CategorySimpleListAdapter cat1Adapter = new CategorySimpleListAdapter(
				this, cat2.getSubCategories());
		cat3ListView.setAdapter(cat1Adapter);
		cat3ListView.setOnItemClickListener(new ListView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				CategoryLevelInfo categoryLevelInfo = (CategoryLevelInfo) parent.getItemAtPosition(position);
				Bundle bundle = new Bundle();
				bundle.putString(CATEGORY_LIST_NAME_KEY, mCategoryName);
				bundle.putString(CATEGORY_LIST_NAME_KEY1, cat2.getCatName());
				bundle.putString(CATEGORY_LIST_NAME_KEY2, categoryLevelInfo.getCatName());
				bundle.putInt(CATEGORY_LIST_TAG, mCategoryListTag);
				bundle.putSerializable("PRODUCT_CATEGORY_LEVEL_INFO_KEY", categoryLevelInfo);
				IntentUtil.redirectToNextActivity(CategoryActivity.this,
						ProductListActivity.class, bundle);
			}
		});

	}

	/**
	 * First load without a cache; the resolver's onLoaded mirrors updateCategoryList, caching and
	 * drawing a non-empty result.
	 */
	private void requestCategoryList()
	{
		CBContentResolver<List<CategoryLevelInfo>> mResolver = new CBContentResolver<List<CategoryLevelInfo>>()
		{
			@Override
			public List<CategoryLevelInfo> query() throws IOException,
					ServiceException, BizException
			{
				return new ProductService().getCategories();
			}

			@Override
			public void onLoaded(List<CategoryLevelInfo> result)
			{
				showOutputDataString(TAG, result);
				if ((result != null) && (result.size() > 0))
				{

					// Update the cached category list
					MyFileCache.getInstance().put(CATEGRY_LIST_CACHE_KEY,
							result);
					setCategoryOne(result);
				}
			}
		};
		ContentStateObserver observer = new ContentStateObserver();
		// The observer switches between the R.id.content, R.id.loading and R.id.error views inside
		// the window's content root as the resolver changes state.
		observer.setView(getWindow().getDecorView().findViewById(android.R.id.content), R.id.content, R.id.loading, R.id.error);
		observer.setResolver(mResolver);
		mResolver.setVisible(true);
		mResolver.startQuery();

	}
}
