package cn.velveren.app.newdc;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import androidx.lifecycle.Observer;
import cn.velveren.app.decoration.util.DecorationUtilsKt;
import cn.velveren.app.home.model.Rgb;
import cn.velveren.app.newdc.util.PlayStateLiveData;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Rules of the decoration pages: module colours from the server's rgb, and the video play state. */
// VelverenApplication is not in the build yet (left-out.txt): a plain Application until it is.
@Config(application = android.app.Application.class)
@RunWith(RobolectricTestRunner.class)
public class DecorationRulesTest {
    @Test
    public void aModuleColourRoundsItsAlphaAndFallsBackWhenMissing() {
        assertEquals(Color.argb(128, 10, 0, 30),
                DecorationUtilsKt.toArgbColor(new Rgb(10, null, 30, 0.5f), Color.WHITE));
        assertEquals(Color.RED, DecorationUtilsKt.toArgbColor(null, Color.RED));
    }

    @Test
    public void thePlayStateIsSentOnlyWhenItChanges() {
        PlayStateLiveData state = new PlayStateLiveData();
        List<Integer> sent = new ArrayList<>();
        Observer<Integer> observer = sent::add;
        state.observeForever(observer);
        state.setValue(2);
        state.setValue(2);
        state.setValue(1);
        assertEquals(List.of(-1, 2, 1), sent);
        assertEquals(1, (int) state.getValue());
    }
}
