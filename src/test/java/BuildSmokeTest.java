import static org.junit.Assert.*;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The resources that aapt links with the app's code reach the code through R. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BuildSmokeTest {
    @Test
    public void appResourcesResolve() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app.getResources().getDimensionPixelSize(tv.dorrorio.app.R.dimen.iptv_group_panel_width) > 0);
        assertNotNull(app.getDrawable(tv.dorrorio.app.R.drawable.dorrorio_logo_text));
    }
}
