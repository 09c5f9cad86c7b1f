package cn.velveren.app.comment;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;
import cn.velveren.app.comment.views.MRatingBar;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A comment's star score: a tap selects up to that star and is reported; a read-only bar keeps its score. */
@Config(application = android.app.Application.class)
@RunWith(RobolectricTestRunner.class)
public class RatingRulesTest {
    @Test
    public void tapSetsTheScoreUnlessStarsAreDisabled() {
        MRatingBar bar = new MRatingBar(RuntimeEnvironment.getApplication());
        List<Integer> reported = new ArrayList<>();
        bar.setOnRatingChangeListener(reported::add);
        bar.getChildAt(3).performClick();
        assertEquals(4, bar.getSelectedCount());
        assertEquals(List.of(4), reported);

        bar.setStarEnabled(false);
        bar.getChildAt(0).performClick();
        assertEquals(4, bar.getSelectedCount());
        assertEquals(List.of(4), reported);

        bar.setSelectedCount(9);
        assertEquals(5, bar.getSelectedCount());
    }
}
