package cn.velveren.app.message;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import cn.velveren.app.ResourceIds;
import cn.velveren.app.message.model.MessageRemindEntity;
import cn.velveren.app.testing.Await;
import cn.velveren.app.view.adapter.MultiTypeAdapter;
import cn.velveren.app.widget.pulltorefresh.PullToRefreshRecyclerView;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stubserver.ShopServer;

/** The order-info message list shows the server's system messages as rows of their own type. */
@RunWith(RobolectricTestRunner.class)
public class MessageListTest {

    /** Before the application starts: its network setup reads the server's address. */
    @BeforeClass
    public static void startServer() {
        ShopServer.start();
    }

    @Test
    public void orderMessagesListTheServersMessages() throws InterruptedException {
        ShopServer.start().reset();
        Await.online();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageRemindCommonActivity.class)
                .putExtra("params_type", MessageRemindEntity.orderInfoType());
        MessageRemindCommonActivity activity = Robolectric.buildActivity(MessageRemindCommonActivity.class, intent).setup().get();
        PullToRefreshRecyclerView list = activity.findViewById(ResourceIds.ViewIds.commonListView);
        RecyclerView recycler = (RecyclerView) list.getRefreshableView();
        Await.until(() -> recycler.getAdapter() != null && ((MultiTypeAdapter<?>) recycler.getAdapter()).getItems().size() > 0);
        MultiTypeAdapter<?> adapter = (MultiTypeAdapter<?>) recycler.getAdapter();
        assertEquals(1, adapter.getItems().size());
        MessageRemindEntity row = (MessageRemindEntity) adapter.getItems().get(0);
        assertEquals("Your order has shipped", row.getTitle());
        assertEquals("Order 9001 is on its way", row.getContent());
        assertEquals(MessageRemindEntity.TYPE_ORDER, adapter.getContentViewType(0));
    }
}
