package cn.velveren.app;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;
import cn.velveren.app.system.VelverenApplication;
import com.tencent.srmsdk.storage.MmkvStorage;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The program's own start: VelverenApplication comes up and its store keeps what is written to it. */
@RunWith(RobolectricTestRunner.class)
public class VelverenStartTest {
    @Test
    public void applicationStartsWithItsStore() {
        assertEquals(VelverenApplication.class, RuntimeEnvironment.getApplication().getClass());
        MmkvStorage.INSTANCE.getMmkv().encode("start", "yes");
        assertEquals("yes", MmkvStorage.INSTANCE.getMmkv().decodeString("start", ""));
    }
}
