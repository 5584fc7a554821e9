/*
 * Process-wide singleton that runs blocking network jobs on a cached thread pool. The pool starts
 * a new thread whenever no idle one is free, so a long-running loop never waits for another to
 * end.
 */
package solrorix.com.ble.bloodglucosemeter.push.common.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络线程池：每个任务一个线程（连接的读循环和心跳会一直阻塞），按给定的线程优先级运行
 */
public class ThreadTask {

    private static final ThreadTask INSTANCE = new ThreadTask();

    private final ExecutorService netExecutor = Executors.newCachedThreadPool();

    private ThreadTask() {
    }

    public static ThreadTask getInstance() {
        return INSTANCE;
    }

    /**
     * 在网络线程中执行
     *
     * @param priority 线程优先级（{@link Thread#MIN_PRIORITY} .. {@link Thread#MAX_PRIORITY}）
     */
    public void executorNetThread(final Runnable runnable, final int priority) {
        netExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Pool threads are reused, so each task sets its own priority instead of keeping
                // an earlier task's. A value outside 1 to 10 throws IllegalArgumentException here,
                // and the task does not run.
                Thread.currentThread().setPriority(priority);
                runnable.run();
            }
        });
    }
}
