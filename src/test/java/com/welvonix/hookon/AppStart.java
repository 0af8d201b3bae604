package com.welvonix.hookon;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import standin.StandIns;

/**
 * The README's start command, not a test: starts the stand-in servers, opens the app from its
 * launcher and prints what the screen shows, then runs the steps of -Dsteps (separated by ';'):
 * click:ID, type:ID=TEXT, sms:ID=PHONE (types the code the SMS stand-in delivered to PHONE),
 * tap:TEXT (clicks the view showing TEXT, in a dialog too), photo:NAME (puts a picture in the
 * device's Pictures folder), wait:MS, back. The last screen is drawn to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        StandIns standIns = StandIns.start();
        AppDriver app = new AppDriver().launch();
        System.out.println("screen: " + app.describe());
        for (String step : System.getProperty("steps", "").split(";")) {
            if (step.trim().isEmpty()) {
                continue;
            }
            String verb = step.substring(0, step.indexOf(':') < 0 ? step.length() : step.indexOf(':')).trim();
            String arg = step.indexOf(':') < 0 ? "" : step.substring(step.indexOf(':') + 1);
            String id = arg.contains("=") ? arg.substring(0, arg.indexOf('=')) : arg;
            String value = arg.contains("=") ? arg.substring(arg.indexOf('=') + 1) : "";
            switch (verb) {
                case "click":
                    app.click(id);
                    break;
                case "type":
                    app.type(id, value);
                    break;
                case "sms":
                    app.type(id, standIns.apiServer.smsInbox(value));
                    break;
                case "tap":
                    app.tap(arg);
                    break;
                case "photo":
                    AppDriver.photo(arg);
                    break;
                case "wait":
                    long until = System.currentTimeMillis() + Long.parseLong(arg);
                    while (System.currentTimeMillis() < until) {
                        app.settle();
                        AppDriver.sleep(20);
                    }
                    break;
                case "back":
                    app.back();
                    break;
                default:
                    throw new IllegalArgumentException("unknown step " + step);
            }
            app.settle();
            System.out.println(step + " -> " + app.describe());
        }
        for (int userId : standIns.socketServer.onlineUsers()) {
            System.out.println("socket: user " + userId + " online, " + standIns.socketServer.heartbeats(userId) + " heartbeat(s)");
        }
        File png = new File("target/screen.png");
        System.out.println(app.screenshot(png.getPath()) ? "drawn: " + png.getAbsolutePath() : "no picture: Robolectric cannot draw here");
        standIns.stop();
    }

}
