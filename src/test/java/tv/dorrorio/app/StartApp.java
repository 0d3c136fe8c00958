package tv.dorrorio.app;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

/**
 * The start command: runs the app as a user would, with Robolectric as the Android host (AppHost).
 *
 * <pre>mvn -B -q test -Dtest=StartApp -Dsteps=examples/steps.txt -Dstub.port=18080 -Dsurefire.failIfNoSpecifiedTests=false</pre>
 *
 * Robolectric creates the application of the manifest; this launches the launcher activity and, whenever
 * an activity starts another, launches that one and stops (or, once it finished, destroys) the one below.
 * When stubs/server exists, it compiles the stand-in server there and runs it on 127.0.0.1 first (on the
 * port -Dstub.port gives, else a free one).
 * Each line of the steps file is one step (blank lines and lines starting with # are skipped):
 * <pre>
 * (key, text and click each let 100 ms pass afterwards)
 *   key NAME       press and release a key: DPAD_DOWN, DPAD_CENTER, ENTER, BACK, MENU, SEARCH ... (KeyEvent.KEYCODE_ names)
 *   text TEXT      type TEXT into the focused field
 *   click TEXT     focus and click the shown view whose text (or an empty field's hint, or content description)
 *                  is TEXT, else the first that contains TEXT; the topmost window first
 *   wait MS        let the main looper run MS milliseconds (background threads run meanwhile)
 *   until TEXT     let the app run until the screen shows TEXT (20 s of real time at most)
 *   link URI       open the launcher activity from the link (ACTION_VIEW) on top of what runs
 *   shot NAME      write the screen to target/start/NAME.png
 * </pre>
 * With -Duri=dorrorio://resume?u=... the launcher activity is opened from that link instead (ACTION_VIEW).
 * After the launch and after each step it prints the shown windows as text (one view a line, indented by
 * depth: class, text, [focused]) and, where Robolectric's native graphics works, writes
 * target/start/step-NN.png. Not named *Test, so a plain `mvn test` leaves it out.
 */
public class StartApp extends AppHost {

    @Test
    public void start() throws Exception {
        launchApp(System.getProperty("uri"));
        String steps = System.getProperty("steps");
        if (steps == null || steps.isEmpty()) {
            return;
        }
        int n = 0;
        for (String raw : Files.readAllLines(new File(steps).toPath(), StandardCharsets.UTF_8)) {
            String line = raw.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            run(++n, line);
        }
    }
}
