/*
 * Runs background work on one shared cached thread pool whose threads are daemon threads named
 * map-parse, so idle threads are reused and none keep the process alive.
 */
package com.gardavik.online.module.map;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 地图数据解析用的线程池
 */
public class ThreadPoolUtils {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "map-parse");
        thread.setDaemon(true);
        return thread;
    });

    /**
     * 在后台线程执行
     */
    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
