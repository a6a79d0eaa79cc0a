// Stand-in for the device (test class path only): the start command. Not picked up by a plain
// "mvn test" (its name does not end in Test). Run it in-process so that it can read standard input:
//   mvn -q test -Dtest=Play -DforkCount=0 -Dsurefire.failIfNoSpecifiedTests=false < commands.txt
// Commands, one a line: tap X Y | key NAME (BACK, DPAD_LEFT, ENTER, ...) | pad NAME (BUTTON_A, ...) |
// axis N VALUE | wait S | show | snap FILE | restart | reinstall
// After each command, each activity that the game started during it: "opened: ACTION DATA KEY=VALUE ...".
package com.nornetra.mahjong;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.TreeSet;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Play {

    @Test
    public void play() throws Exception {
        Device device = Device.start();
        System.out.println("started");
        printOpened();
        if (forked()) {
            // A forked surefire JVM's standard input is surefire's own command channel: reading it hangs.
            System.out.println("not reading standard input: run in-process with -DforkCount=0");
            System.out.println("end");
            return;
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while (!device.activity.isFinishing() && (line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            try {
                device = run(device, line);
            } catch (Exception e) {
                System.out.println("error: " + line + ": " + e);
            }
            printOpened();
            System.out.flush();
        }
        if (device.activity.isFinishing()) System.out.println("exit: the game finished");
        System.out.println("end");
        System.out.flush();
    }

    /** True inside a JVM that surefire forked (it sets these there, not in Maven's own JVM). */
    private static boolean forked() {
        String command = System.getProperty("sun.java.command", "");
        return System.getProperty("surefire.real.class.path") != null || command.contains("surefirebooter");
    }

    /** Prints, one a line, each activity started since the last call (Robolectric records them). */
    private static void printOpened() {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            StringBuilder out = new StringBuilder("opened: ").append(intent.getAction());
            if (intent.getDataString() != null) out.append(' ').append(intent.getDataString());
            Bundle extras = intent.getExtras();
            if (extras != null) {
                for (String key : new TreeSet<>(extras.keySet())) {
                    Object value = extras.get(key);
                    out.append(' ').append(key).append('=').append(value instanceof Object[] ? Arrays.toString((Object[]) value) : value);
                }
            }
            System.out.println(out);
        }
    }

    private static Device run(Device device, String line) throws Exception {
        String[] w = line.split("\\s+");
        switch (w[0]) {
            case "tap":
                if (w.length != 3) break;
                device.tap(Float.parseFloat(w[1]), Float.parseFloat(w[2]));
                return device;
            case "key":
            case "pad":
                if (w.length != 2) break;
                int code = KeyEvent.keyCodeFromString("KEYCODE_" + w[1].toUpperCase());
                if (code == KeyEvent.KEYCODE_UNKNOWN) {
                    System.out.println("error: unknown " + w[0] + ": " + w[1]);
                    return device;
                }
                if (w[0].equals("key")) device.key(code);
                else device.pad(code);
                return device;
            case "axis":
                if (w.length != 3) break;
                device.axis(Integer.parseInt(w[1]), Float.parseFloat(w[2]));
                return device;
            case "wait":
                if (w.length != 2) break;
                device.waitSeconds(Float.parseFloat(w[1]));
                return device;
            case "show":
                if (w.length != 1) break;
                System.out.println(device.show());
                return device;
            case "snap":
                if (w.length < 2) break;
                File file = new File(line.substring(line.indexOf(w[1])));
                device.snap(file);
                System.out.println("snap " + file.getAbsolutePath());
                return device;
            case "restart":
                if (w.length != 1) break;
                return device.restart();
            case "reinstall":
                if (w.length != 1) break;
                return device.reinstall();
            case "background":
                if (w.length != 1) break;
                return device.background();
            default:
                break;
        }
        System.out.println("error: unknown command: " + line);
        return device;
    }
}
