package com.zz.microanswer.recyclerview.excutor;

import android.support.annotation.NonNull;

import java.util.ArrayDeque;
import java.util.Queue;
import java.util.concurrent.Executor;

/**
 * 顺序执行器
 */
public class LoadExcutor implements Executor {

    private final Queue<Runnable> tasks = new ArrayDeque<>();

    /**
     * 队列为空时直接执行，否则加入队列
     *
     * @param command the runnable to execute
     */
    @Override
    public void execute(@NonNull Runnable command) {
        // When the queue is empty, the command is queued as the running task and runs at once
        // on the caller's thread.
        if (tasks.size() == 0) {
            tasks.offer(command);
            command.run();
        } else {
            tasks.offer(command);
        }
    }

    /**
     * 如果当前正有队列在执行，则将该队列移除。并执行下一个队列。
     */
    public void next() {
        // Drops the head of the queue, then runs the next task and keeps it at the head while it runs.
        if (tasks.poll() != null) {//突破口，如果没有执行中的队列，则不必执行下个线程。
            Runnable pollTask = tasks.peek();
            if (pollTask != null) {
                pollTask.run();
            }
        }
    }
}
