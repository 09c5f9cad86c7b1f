package cn.velveren.app.activity;

import static cn.velveren.app.activity.ClassicShopJobsTest.shows;
import static cn.velveren.app.activity.ClassicShopJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.velveren.app.R;

import cn.velveren.app.activity.base.BaseApp;
import cn.velveren.app.activity.home.BannerProductListActivity;
import cn.velveren.app.activity.home.WeChatInfoActivity;
import cn.velveren.app.activity.more.MicroBlogActivity;
import cn.velveren.app.activity.myaccount.MembershipManageActivity;
import cn.velveren.app.activity.myaccount.MyPollActivity;
import cn.velveren.app.activity.myaccount.PriceDiscountNotifyList;
import cn.velveren.app.activity.myaccount.RegisterBizaccountAgreenmentActivity;
import cn.velveren.app.entity.myaccount.CompanyRegisterInfo;
import cn.velveren.app.entity.myaccount.RegisterCompanyInfo;
import cn.velveren.app.entity.ServiceRequestResult;
import cn.velveren.app.util.CustomerAccountManager;
import cn.velveren.app.webservice.MyAccountService;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.ShopServer;

/** The older generation A's membership, notice, news and promotion jobs, on the stand-in server's data. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class ClassicMembersTest {
    private ShopServer server;

    @Before
    public void signIn() throws Exception {
        server = ShopServer.start();
        server.reset();
        MyAccountService service = new MyAccountService();
        service.login("vip001", "123456");
        CustomerAccountManager.getInstance().setCustomer(service.getCustomerInfo("vip001"));
    }

    @Test
    public void membershipCardShowsTheCustomersCard() throws Exception {
        Activity card = Robolectric.buildActivity(MembershipManageActivity.class).setup().get();
        waitFor(() -> shows(card, "8800000001"));
    }

    @Test
    public void aPollIsSentOnlyWithItsChoiceAnsweredAndTheChoiceIsCounted() throws Exception {
        Activity poll = Robolectric.buildActivity(MyPollActivity.class).setup().get();
        waitFor(() -> shows(poll, "食品饮料"));
        poll.findViewById(R.id.myaccount_poll_submit).performClick();
        assertEquals("问题：'1.您最常购买哪类商品？'未回答!", ShadowToast.getTextOfLatestToast());

        LinearLayout questions = poll.findViewById(R.id.myaccount_poll_linearlayout);
        ((ViewGroup) questions.getChildAt(1)).getChildAt(0).performClick();
        poll.findViewById(R.id.myaccount_poll_submit).performClick();
        waitFor(poll::isFinishing);
        JsonObject item = server.data().getAsJsonObject("classicPoll").getAsJsonArray("GroupList").get(0).getAsJsonObject()
                .getAsJsonArray("ItemList").get(0).getAsJsonObject();
        assertEquals(1, item.get("PollCount").getAsInt());
    }

    @Test
    public void priceNoticesListTheCustomersNotices() throws Exception {
        Activity notices = Robolectric.buildActivity(PriceDiscountNotifyList.class).setup().get();
        waitFor(() -> shows(notices, "有机牛奶"));
    }

    @Test
    public void newsListShowsTheNews() throws Exception {
        Activity news = Robolectric.buildActivity(WeChatInfoActivity.class).setup().get();
        waitFor(() -> shows(news, "会员日特惠") && shows(news, "新店开业"));
    }

    @Test
    public void weiboListsThePostsWithTheirAuthorTextAndCounts() throws Exception {
        Activity weibo = Robolectric.buildActivity(MicroBlogActivity.class).setup().get();
        waitFor(() -> shows(weibo, "欢迎关注我们的微博。") && shows(weibo, "会员商店") && shows(weibo, "07月01日 10:00"));
        waitFor(() -> shows(weibo, "评论(0)") && shows(weibo, "转发(2)"));
    }

    @Test
    public void promotionListsItsProducts() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BannerProductListActivity.class)
                .putExtra(BannerProductListActivity.BANNER_PROMOTION_SYSNO, 7);
        Activity promotion = Robolectric.buildActivity(BannerProductListActivity.class, intent).setup().get();
        waitFor(() -> shows(promotion, "橙汁饮料"));
    }

    @Test
    public void signUpShowsTheFeeAndABusinessMemberRegistersWithItsCompany() throws Exception {
        Activity agreement = Robolectric.buildActivity(RegisterBizaccountAgreenmentActivity.class).setup().get();
        waitFor(() -> shows(agreement, "150.00"));

        RegisterCompanyInfo company = new RegisterCompanyInfo();
        CompanyRegisterInfo info = new CompanyRegisterInfo();
        info.setCompanyInfo(company);
        ServiceRequestResult refused = new MyAccountService().CompanyMemberRegister(info);
        assertEquals("105", refused.getCode());

        company.setCompanyName("示例餐饮公司");
        ServiceRequestResult result = new MyAccountService().CompanyMemberRegister(info);
        assertEquals("000", result.getCode());
        assertNotNull(result.getObj());
        JsonObject customer = server.data().getAsJsonArray("classicCustomers").get(0).getAsJsonObject();
        assertEquals(2, customer.get("Type").getAsInt());
        assertTrue(customer.getAsJsonObject("Company").get("CompanyName").getAsString().startsWith("示例"));
    }
}
