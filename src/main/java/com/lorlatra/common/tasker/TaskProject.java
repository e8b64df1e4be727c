package com.lorlatra.common.tasker;

import java.util.ArrayList;
import java.util.List;

/**
 * A named list of startup tasks, run in order on the calling thread, each timed by StartupTimer.
 */
public class TaskProject {
    private final String name;
    private final List<StartupTask> tasks = new ArrayList<>();
    final StartupTimer timer = new StartupTimer();

    public TaskProject(String name) {
        this.name = name;
    }

    public TaskProject add(StartupTask task) {
        tasks.add(task);
        return this;
    }

    public void start() {
        timer.markStart();
        for (StartupTask task : tasks) {
            long begin = System.currentTimeMillis();
            task.run();
            timer.recordTask(task.getClass().getSimpleName(), System.currentTimeMillis() - begin);
        }
        timer.logStartupCost(name);
    }
}
