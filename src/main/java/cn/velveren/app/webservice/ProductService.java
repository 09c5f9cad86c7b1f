/*
 * Wraps the shop's REST endpoints for home data, categories, product browsing and search, product
 * details, reviews, news, microblog posts, launch images and the shopping cart. Every request
 * method follows one pattern: parse a base host constant into a Uri.Builder, set a path and
 * optional query parameters, pass the URL string to the inherited read (or to create, which also
 * takes a JSON body), and map the returned JSON text to entity objects with a new Gson. Apart from
 * the log tag, the class keeps no state between calls, so methods can be called in any order.
 * Network and parsing failures propagate as the declared IOException, JsonParseException and
 * ServiceException.
 */
package cn.velveren.app.webservice;

import android.net.Uri;

import cn.velveren.app.entity.CommonResultInfo;
import cn.velveren.app.entity.product.AlsoBuyProductInfo;
import cn.velveren.app.entity.product.BannerInfo;
import cn.velveren.app.entity.product.BrowseResultInfo;
import cn.velveren.app.entity.product.CategoryLevelInfo;
import cn.velveren.app.entity.product.CommentInfo;
import cn.velveren.app.entity.product.ConsultInfo;
import cn.velveren.app.entity.product.HomeInfo;
import cn.velveren.app.entity.product.NewsItemInfo;
import cn.velveren.app.entity.product.NewsListInfo;
import cn.velveren.app.entity.product.ProductBrowseCriteria;
import cn.velveren.app.entity.product.ProductDetailsInfo;
import cn.velveren.app.entity.product.ProductImageListInfo;
import cn.velveren.app.entity.product.ProductInfo;
import cn.velveren.app.entity.product.ProductReturnPolicyInfo;
import cn.velveren.app.entity.product.ProductReviewCriteria;
import cn.velveren.app.entity.product.ProductReviewInfo;
import cn.velveren.app.entity.product.ProductReviewSubmitInfo;
import cn.velveren.app.entity.product.ProductSpecificationsInfo;
import cn.velveren.app.entity.product.ProductSuggestionInfo;
import cn.velveren.app.entity.product.PromotionInfo;
import cn.velveren.app.entity.product.SearchKeywordInfo;
import cn.velveren.app.entity.product.SinaCommentCriteria;
import cn.velveren.app.entity.product.UINewSinaBlogList;
import cn.velveren.app.entity.product.UIShoppingCartProduct;
import cn.velveren.app.entity.product.UIShoppingCartProductView;
import cn.velveren.app.entity.product.UITSinaCommentInfo;
import cn.velveren.app.util.StringUtil;

import com.neweggcn.lib.json.Gson;
import com.neweggcn.lib.json.JsonParseException;
import com.neweggcn.lib.json.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.List;

public class ProductService extends BaseService {

	/**
	 * Taken from the runtime class, so an instance of a subclass logs under the subclass name; the
	 * methods that log their URL pass it to showServiceUrlLog.
	 */
	private String TAG = this.getClass().getName();

	/**
	 * Fetches the home screen payload from the fixed /Home path with no parameters, logs the URL,
	 * and maps the reply to a single HomeInfo.
	 */
	public HomeInfo getHome() throws IOException, JsonParseException,
			ServiceException {
		Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_WWW)
				.buildUpon();
		b.path("/Home");
		String url = b.build().toString();
		showServiceUrlLog(TAG, url);
		String jsonString = read(url);
		Gson gson = new Gson();
		return gson.fromJson(jsonString, HomeInfo.class);
	}

	// 获取热销搜索词
	public List<SearchKeywordInfo> getHotSearchWord(int pageType, int pageID)
			throws MalformedURLException, IOException, ServiceException {
		// appendPath adds pageType and pageID as two encoded path segments after the endpoint, so
		// pageType 2 and pageID 7 give /HotSearchKeyWords.egg/2/7.
		Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_WWW).buildUpon();
		b.path("/HotSearchKeyWords.egg");
		b.appendPath(String.valueOf(pageType));
		b.appendPath(String.valueOf(pageID));
		String jsonString = read(b.build().toString());
		Gson gson = new Gson();
		// The anonymous TypeToken subclass keeps the generic List<SearchKeywordInfo> type at
		// runtime, which tells Gson the element type of the list.
		Type listType = new TypeToken<List<SearchKeywordInfo>>() {
		}.getType();
		return gson.fromJson(jsonString, listType);
	}

	// 获取促销活动数据
	public PromotionInfo getPromotionInfos(int promotionSysno)
			throws IOException, JsonParseException, ServiceException {
		Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_WWW).buildUpon();
		// The promotion number is concatenated into the string given to path(), which keeps
		// slashes intact and encodes other characters, instead of being added with appendPath.
		b.path("/Promotion/GetPromotionInfo.egg/"
				+ String.valueOf(promotionSysno));
		String url = b.build().toString();
		String jsonString = read(url);
		Gson gson = new Gson();
		return gson.fromJson(jsonString, PromotionInfo.class);
	}

	public List<ProductDetailsInfo> getHotSaleProducts(int productC1ID)
			throws IOException, JsonParseException, ServiceException {
		Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_WWW).buildUpon();
		// The top-level category ID is the last path segment, and the reply is read as a list of
		// full ProductDetailsInfo entries.
		b.path("/HotSaleProducts.egg/" + String.valueOf(productC1ID));
		String url = b.build().toString();
		String jsonString = read(url);
		Gson gson = new Gson();
		Type listType = new TypeToken<List<ProductDetailsInfo>>() {
		}.getType();
		return gson.fromJson(jsonString, listType);
	}

	public List<ProductInfo> getHotSaleProductList(int c3ID, int productID)
			throws IOException, JsonParseException, ServiceException {
		Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_WWW).buildUpon();
		// Lowercase endpoint with two segments, category ID then product ID; the reply is read as
		// a ProductInfo list rather than ProductDetailsInfo.
		b.path("/hotsaleproducts.egg/" + String.valueOf(c3ID) + "/"
				+ String.valueOf(productID));
		String url = b.build().toString();
		String jsonString = read(url);
		Type listType = new TypeToken<List<ProductInfo>>() {
		}.getType();
		Gson gson = new Gson();
		return gson.fromJson(jsonString, listType);
	}

	public List<CategoryLevelInfo> getHotSaleCategory() throws IOException,
			JsonParseException, ServiceException {
		Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_WWW).buildUpon();
		// Takes no parameters and uses the same element type as getCategories, but reads from a
		// different endpoint.
		b.path("/Cat1Name.egg");
		String url = b.build().toString();
		String jsonString = read(url);
		Type listType = new TypeToken<List<CategoryLevelInfo>>() {
		}.getType();
		Gson gson = new Gson();
		return gson.fromJson(jsonString, listType);
	}

	public List<CategoryLevelInfo> getCategories() throws IOException,
			JsonParseException, ServiceException {
		Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_WWW).buildUpon();
		// Reads from /category.egg and logs the URL before the request, unlike getHotSaleCategory.
		b.path("/category.egg");
		String url = b.build().toString();
		showServiceUrlLog(TAG, url);
		String jsonString = read(url);
		Gson gson = new Gson();
		Type listType = new TypeToken<List<CategoryLevelInfo>>() {
		}.getType();
		return gson.fromJson(jsonString, listType);
	}

	public BrowseResultInfo getProductList(ProductBrowseCriteria criteria)
			throws IOException, JsonParseException, ServiceException {

		// Builds a category browse URL: the category ID is a path segment, and page and pagesize
		// are always sent.
		Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_WWW).buildUpon();
		b.path("/Cat.egg");
		b.appendPath(String.valueOf(criteria.categoryID));
		b.appendQueryParameter("page", String.valueOf(criteria.pageNumber));
		b.appendQueryParameter("pagesize", String.valueOf(criteria.pageSize));
		// Integer.parseInt("10") is just 10, so sort is omitted when it equals 10, and ep is
		// likewise left out when EP is 0.
		if (criteria.sort != Integer.parseInt("10"))
			b.appendQueryParameter("sort", String.valueOf(criteria.sort));
		if (criteria.EP != 0)
			b.appendQueryParameter("ep", String.valueOf(criteria.EP));

		if (criteria.filter != null && criteria.filter.length() > 0) {
			// The filter is URL-encoded here, and the encoded text is written back into
			// criteria.filter, so the caller's criteria holds the encoded form after the call.
			criteria.filter = URLEncoder.encode(criteria.filter);
			b.appendQueryParameter("n", criteria.filter);
		}

		// appendQueryParameter encodes the already encoded filter a second time, and decoding the
		// whole built URL removes that extra layer. For a filter "a b", URLEncoder gives "a+b",
		// the builder turns it into "a%2Bb", and decoding yields "a+b" again. The decode covers
		// the whole URL, so escapes in the path and in other parameters are undone too.
		String url = URLDecoder.decode(b.build().toString());
		String jsonString = read(url);
		Gson gson = new Gson();
		return gson.fromJson(jsonString, BrowseResultInfo.class);
	}

	public BrowseResultInfo search(ProductBrowseCriteria criteria)
			throws IOException, JsonParseException, ServiceException {

		Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_WWW).buildUpon();
		b.path("/search.egg");
		// A non-empty barcode selects a barcode search; otherwise the keyword is used. Both
		// branches send page, pagesize, sort unless it is 10, ep unless it is 0, and n when a
		// filter is present.
		if (criteria.barcode != null && criteria.barcode.length() > 0) {
			b.appendQueryParameter("page", String.valueOf(criteria.pageNumber));
			b.appendQueryParameter("pagesize",
					String.valueOf(criteria.pageSize));
			if (criteria.sort != Integer.parseInt("10"))
				b.appendQueryParameter("sort", String.valueOf(criteria.sort));
			// The barcode gets only the builder's encoding, so the final decode returns it to its
			// raw form in the URL.
			b.appendQueryParameter("barcode", (criteria.barcode));
			if (criteria.EP != 0)
				b.appendQueryParameter("ep", String.valueOf(criteria.EP));

			if (criteria.filter != null && criteria.filter.length() > 0) {
				b.appendQueryParameter("n", URLEncoder.encode(criteria.filter));
			}
		} else {
			// The keyword goes through URLEncoder before the builder encodes it again, the same
			// two layers as the filter. The decode at the end leaves it in its URLEncoder form.
			b.appendQueryParameter("keyword",
					URLEncoder.encode(criteria.keyword));
			b.appendQueryParameter("page", String.valueOf(criteria.pageNumber));
			b.appendQueryParameter("pagesize",
					String.valueOf(criteria.pageSize));
			if (criteria.sort != Integer.parseInt("10"))
				b.appendQueryParameter("sort", String.valueOf(criteria.sort));
			if (criteria.EP != 0)
				b.appendQueryParameter("ep", String.valueOf(criteria.EP));

			if (criteria.filter != null && criteria.filter.length() > 0) {
				b.appendQueryParameter("n", URLEncoder.encode(criteria.filter));
			}
		}
		// Uses the same whole-URL decode as getProductList. Unlike there, criteria.filter is left
		// unchanged in the caller's object.
		String url = URLDecoder.decode(b.build().toString());
		String jsonString = read(url);
		Gson gson = new Gson();
		return gson.fromJson(jsonString, BrowseResultInfo.class);
	}

	public BrowseResultInfo getFilterResultInfo(ProductBrowseCriteria criteria)
			throws IOException, JsonParseException, ServiceException {
		// Unlike getProductList, every parameter here is sent unconditionally: sort even when it
		// is 10, EP under an uppercase name even when 0, and OP fixed at 0. The keyword is added
		// with only the builder's encoding when it is not null.
		Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_WWW).buildUpon();
		b.path("/cat.egg");
		b.appendPath(String.valueOf(criteria.categoryID));
		b.appendQueryParameter("pagesize", String.valueOf(criteria.pageSize));
		b.appendQueryParameter("sort", String.valueOf(criteria.sort));
		b.appendQueryParameter("page", String.valueOf(criteria.pageNumber));
		b.appendQueryParameter("EP", String.valueOf(criteria.EP));
		b.appendQueryParameter("OP", String.valueOf(0));
		if (criteria.keyword != null)
			b.appendQueryParameter("keyword", criteria.keyword);
		String url = b.build().toString();
		// criteria.N is appended after the built URL rather than through the builder, so it
		// reaches read exactly as given, with no encoding. The leading & is valid because the
		// builder has already added query parameters.
		String jsonString = read(url + "&N=" + criteria.N);
		Gson gson = new Gson();
		return gson.fromJson(jsonString, BrowseResultInfo.class);
	}

	// 获取搜索联想词
	public List<ProductSuggestionInfo> getSuggestion(String keyword)
			throws MalformedURLException, IOException, ServiceException {
		Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_WWW).buildUpon();
		b.path("/AutoKeywords");
		// The keyword gets only the builder's encoding, and no decode follows, unlike search.
		b.appendQueryParameter("keyword", keyword);
		String url = b.build().toString();
		Type listType = new TypeToken<List<ProductSuggestionInfo>>() {
		}.getType();
		String jsonString = read(url);
		Gson gson = new Gson();
		return gson.fromJson(jsonString, listType);
	}
	
/**
 *  获取产品详情的请求 
 * @param itemCode 商 品itemCode 号
 * @return
 * @throws IOException
 * @throws JsonParseException
 * @throws ServiceException
 */
	public ProductDetailsInfo getProductDetails(String itemCode)
			throws IOException, JsonParseException, ServiceException {
		Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_WWW).buildUpon();
		b.path("/Products.egg");
		// appendPath encodes the whole itemCode as one segment, so a slash in it stays inside the
		// code. The other itemCode methods concatenate into path(), where a slash would split the
		// code into separate segments.
		b.appendPath(itemCode);

		String url = b.build().toString();
		showServiceUrlLog(TAG, url); 

		String jsonString = read(url);
		Gson gson = new Gson();
		ProductDetailsInfo detailsInfo = gson.fromJson(jsonString,
				ProductDetailsInfo.class);
		return detailsInfo;
	}
/**
 *  获取产品图片链接的请求 
 * @param itemCode 商品 itemCode 号
 * @return
 * @throws IOException
 * @throws JsonParseException
 * @throws ServiceException
 */
	public ProductImageListInfo geProductImageListInfo(String itemCode)
			throws IOException, JsonParseException, ServiceException {
		Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_WWW).buildUpon();
		// Builds /Products/{itemCode}/ImageList; this endpoint has no .egg suffix, unlike the
		// other product endpoints.
		b.path("/Products/"+itemCode+"/ImageList");

		String url = b.build().toString();
		String jsonString = read(url);
		Gson gson = new Gson();
		ProductImageListInfo productImageListInfo = gson.fromJson(jsonString,
				ProductImageListInfo.class);
		return productImageListInfo;
	}

	public ProductSpecificationsInfo getProductSpecification(String itemCode)
			throws IOException, JsonParseException, ServiceException {
		Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_WWW).buildUpon();
		// Specification data for one item, read from the lowercase products.egg endpoint with the
		// item code concatenated into the path.
		b.path("/products.egg/" + itemCode + "/specification");

		String url = b.build().toString();
		String jsonString = read(url);
		Gson gson = new Gson();
		return gson.fromJson(jsonString, ProductSpecificationsInfo.class);
	}

	public ProductReturnPolicyInfo getProductReturnPolicy(String itemCode)
			throws IOException, JsonParseException, ServiceException {
		Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_WWW).buildUpon();
		// Return policy for one item, using the same path shape as getProductSpecification with a
		// different last segment.
		b.path("/products.egg/" + itemCode + "/returnpolicy");

		String url = b.build().toString();
		String jsonString = read(url);
		Gson gson = new Gson();
		return gson.fromJson(jsonString, ProductReturnPolicyInfo.class);
	}

	public ProductReviewInfo getGroupProductReviewInfo(ProductReviewCriteria criteria)
			throws IOException, JsonParseException, ServiceException {
		Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_WWW).buildUpon();
		// Path segments are item code, review type, page number and page size, in that order; item
		// A1, type 1, page 2 and size 10 give /Products.egg/A1/Review/1/2/10.
		b.path("/Products.egg/" + criteria.itemCode + "/Review/" + String.valueOf(criteria.type) + "/"
				+ String.valueOf(criteria.pageNumber) + "/" + String.valueOf(criteria.pageSize));
		String url = b.build().toString();
		String jsonString = read(url);
		Gson gson = new Gson();
		return gson.fromJson(jsonString, ProductReviewInfo.class);
	}

	public CommonResultInfo createProductReview(String customerID, String itemCode, ProductReviewSubmitInfo info)
			throws IOException, JsonParseException, ServiceException {
		// Posts a review through the SSL host. The customer ID and item code go into the path, the
		// submitted info is serialized to JSON as the body for create, and the same Gson parses
		// the reply as a CommonResultInfo.
		Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
		b.path("customers/" + customerID + "/review.egg/" + itemCode);
		String url = b.build().toString();
		Gson gson = new Gson();
		String jsonString = create(url, gson.toJson(info));
		return gson.fromJson(jsonString, CommonResultInfo.class);
	}

	public NewsListInfo getNewsInfoList(int type, int pageSize, int pageNumber) throws IOException,
			JsonParseException, ServiceException {
		Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
		b.path("newslist.egg");
		// The query is sent in the order type, pageNumber, pageSize, while the method's parameters
		// list pageSize before pageNumber, so callers must pass the arguments in their declared
		// order.
		b.appendQueryParameter("type", String.valueOf(type));
		b.appendQueryParameter("pageNumber", String.valueOf(pageNumber));
		b.appendQueryParameter("pageSize", String.valueOf(pageSize));
		String url = b.build().toString();
		showServiceUrlLog(TAG, url);
		String jsonString = read(url);
		Gson gson = new Gson();
		return gson.fromJson(jsonString, NewsListInfo.class);
	}

	public NewsItemInfo getNewsInfoDetail(int sysNo) throws IOException, JsonParseException, ServiceException {
		Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
		// Fetches one news item by its sysNo through the SSL host and logs the URL first.
		b.path("newsdetail.egg");
		b.appendQueryParameter("sysNo", String.valueOf(sysNo));
		String url = b.build().toString();
		showServiceUrlLog(TAG, url);
		String jsonString = read(url);
		Gson gson = new Gson();
		return gson.fromJson(jsonString, NewsItemInfo.class);
	}

	/**
	 * 请求微平台列表
	 * 
	 * @return 新浪微博列表获取
	 * @throws IOException
	 * @throws JsonParseException
	 * @throws ServiceException
	 */
	public UINewSinaBlogList getTSinaInfoList() throws IOException,
			JsonParseException, ServiceException {

		Uri.Builder builder = Uri.parse(RESTFUL_SERVICE_HOST_WWW)
				.buildUpon();
		// Both path segments are fixed, so every call requests the same listing with no paging
		// input.
		builder.path("/TSina.egg/1/19");

		String url = builder.build().toString();
		String jsonString = read(url);
		Gson gson = new Gson();

		return gson.fromJson(jsonString, UINewSinaBlogList.class);
	}

	/**
	 * 请求微平台单个博文的评论列表
	 * 
	 * @param infoId 微博Id
	 * @param criteria 请求包装实体
	 * @return
	 * @throws IOException
	 * @throws JsonParseException
	 * @throws ServiceException
	 */
	public UITSinaCommentInfo getTSinaCommentList(String infoId,
			SinaCommentCriteria criteria) throws IOException,
			JsonParseException, ServiceException {

		// Defaults of page 1 and size 20 apply when criteria is null. Otherwise both values come
		// from criteria, and the cast narrows the page size to int.
		int pageNumber = 1, pageSize = 20;

		Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_WWW).buildUpon();
		if (criteria != null) {
			pageNumber = criteria.pageindex;
			pageSize = (int) criteria.pagesize;
		}

		// The template takes infoId, page number and page size, in that order, as the three path
		// segments after the endpoint.
		String pathString = StringUtil.format(
				"/TSinaComment.egg/{0}/{1}/{2}", infoId, pageNumber, pageSize);
		b.path(pathString);

		String url = b.build().toString();

		Gson gson = new Gson();

		String jsonString = read(url);
		UITSinaCommentInfo result = gson.fromJson(jsonString,
				UITSinaCommentInfo.class);
		return result;
	}

	// 启动页数据
	public List<BannerInfo> getLaunchImageList() throws IOException,
			JsonParseException, ServiceException {
		Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_WWW).buildUpon();
		// Uses the same BannerInfo list type as getStartPage but reads from the promotion
		// launch-image endpoint; the two methods differ only in their path.
		b.path("Promotion/GetLaunchImageList.egg");
		String url = b.build().toString();
		String jsonString = read(url);
		Type listType = new TypeToken<List<BannerInfo>>() {
		}.getType();
		return (List<BannerInfo>) new Gson().fromJson(jsonString, listType);
	}

	// 启动页数据
	public List<BannerInfo> getStartPage() throws IOException,
			JsonParseException, ServiceException {
		Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_WWW).buildUpon();
		b.path("startpage.egg");
		String url = b.build().toString();
		String jsonString = read(url);
		Type listType = new TypeToken<List<BannerInfo>>() {
		}.getType();
		return (List<BannerInfo>) new Gson().fromJson(jsonString, listType);
	}

	// 添加购物车
	public List<UIShoppingCartProductView> plusShoppingCartProduct(
			List<UIShoppingCartProduct> list) throws IOException,
			JsonParseException, ServiceException {

		Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_WWW).buildUpon();
		b.path("PlusShoppingCartProduct.egg");
		String url = b.build().toString();

		Gson gson = new Gson();

		// The whole cart list is serialized as one JSON array and sent through create. The reply
		// is parsed as a list of cart view entries.
		String jsonString = create(url, gson.toJson(list));
		Type listType = new TypeToken<List<UIShoppingCartProductView>>() {
		}.getType();
		return (List<UIShoppingCartProductView>) new Gson().fromJson(
				jsonString, listType);

	}

	// 商品详情页 加载 "可能是您想买"的商品
	public AlsoBuyProductInfo requestAlsoBuyProducts(String id)
			throws IOException, JsonParseException, ServiceException {
		Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_WWW).buildUpon();
		// The id is concatenated into the path, so a slash in it would add path segments. The URL
		// is logged before the request.
		b.path("ProductAlsoBuy.egg/" + id);
		String url = b.build().toString();
		showServiceUrlLog(TAG, url);
		String jsonString = read(url);
		// A TypeToken is used although the type is not generic; it gives the same result as
		// passing AlsoBuyProductInfo.class.
		Type listType = new TypeToken<AlsoBuyProductInfo>() {
		}.getType();
		return (AlsoBuyProductInfo) new Gson().fromJson(jsonString, listType);
	}

	// 获取评论信息
	public CommentInfo requestCommentData(String code) throws IOException,
			JsonParseException, ServiceException {
		Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_WWW).buildUpon();
		// Reads reviews for an item from products.egg/{code}/Review, with no type or paging
		// segments, unlike getGroupProductReviewInfo.
		b.path("products.egg/" + code + "/Review");
		String url = b.build().toString();
		showServiceUrlLog(TAG, url);
		String jsonString = read(url);
		Type type = new TypeToken<CommentInfo>() {
		}.getType();
		return new Gson().fromJson(jsonString, type);
	}

	// 获取详情页问答
	public ConsultInfo requestConsultData(String id) throws IOException,
			JsonParseException, ServiceException {
		Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_WWW).buildUpon();
		// Loads question-and-answer data for a product from its Consult path and logs the URL
		// first.
		b.path("Products.egg/" + id + "/Consult");
		String url = b.build().toString();
		showServiceUrlLog(TAG, url);
		String jsonString = read(url);
		Type type = new TypeToken<ConsultInfo>() {
		}.getType();
		return new Gson().fromJson(jsonString, type);
	}

	/**
	 * 返回一个模拟数据
	 * 
	 * @param path
	 * @return
	 */
	public BannerInfo getBannerInfo(String path) {
		// Makes no request: the BannerInfo is built locally with a fixed begin date, and only the
		// resource URL varies with the argument.
		BannerInfo data = new BannerInfo();
		data.setBeginDate("2014-3-11");
		data.setBannerResourceUrl(path);
		return data;
	}
}
