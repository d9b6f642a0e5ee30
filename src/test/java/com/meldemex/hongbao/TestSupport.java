package com.meldemex.hongbao;

import android.os.Looper;

import com.google.gson.JsonObject;

import com.meldemex.hongbao.model.MySelfInfo;
import com.meldemex.hongbao.server.HongbaoServer;
import com.meldemex.hongbao.utils.LocalDataConfigImpl;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** One backend stand-in for the whole test run; the app reaches it through the hongbao.api setting. */
public final class TestSupport {
    /**
     * Port 0 lets the system pick a free port; this one server serves every test in the run.
     */
    public static final HongbaoServer server = HongbaoServer.start(0);
    /**
     * The snapshot is taken before any test runs, so reset can always restore it.
     */
    private static final JsonObject pristine = server.data.deepCopy();

    static {
        System.setProperty("hongbao.api", server.baseUrl());
    }

    private TestSupport() { }

    /**
     * Fresh server data, no stored user: call from @Before. Network calls run in line, so each reply
     * is on the main looper, in order, as soon as its call returns.
     */
    public static HongbaoServer reset() {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        // The data is cleared and refilled under its own lock, so a reader that also locks on it
        // never sees it half filled.
        synchronized (server.data) {
            server.data.entrySet().clear();
            // A new copy is made each time, so changes a test makes never reach pristine.
            pristine.deepCopy().entrySet().forEach(e -> server.data.add(e.getKey(), e.getValue()));
            server.errors.clear();
            server.shows.clear();
        }
        MySelfInfo.getInstance().reset(RuntimeEnvironment.getApplication());
        LocalDataConfigImpl.getLocalDataConfigImpl().setString("token", "");
        return server;
    }

    /** Runs the main looper, letting real time pass for network replies, until done holds (10 s at most). */
    public static void until(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        // The condition is checked before the first idle, so one that already holds returns at
        // once without running the looper.
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() >= end) throw new AssertionError("condition not reached");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Lets ms of app time pass on the main looper. */
    public static void pass(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
