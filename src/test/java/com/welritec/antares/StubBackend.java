package com.welritec.antares;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.net.Socket;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

/** Starts the backend stand-in of stubs/backend once for this JVM and waits until it answers. */
final class StubBackend {

    private StubBackend() {
    }

    static void start() throws Exception {
        if (System.getProperty("stub.backend.started") != null) {
            return;
        }
        System.setProperty("stub.backend.started", "true");
        Process backend = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "stubs/backend/Backend.java", System.getProperty("backend.dir"))
                .redirectErrorStream(true).redirectOutput(Path.of(System.getProperty("backend.dir"), "backend.log").toFile()).start();
        Runtime.getRuntime().addShutdownHook(new Thread(backend::destroy));
        for (int i = 0; i < 150; i++) {
            try (Socket socket = new Socket("localhost", 443)) {
                return;
            } catch (IOException notYet) {
                Thread.sleep(200);
            }
        }
        throw new IllegalStateException("the backend stand-in did not start");
    }

    /** Runs the main looper until the condition holds, for work that the app does on other threads. */
    static void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("condition not reached in 10 s");
    }
}
