/*
 * Collects startup timing for the tasker. markStart stamps the start time, recordTask logs and
 * stores each task's cost (showing a debug toast on the main thread when a cost reaches the
 * warning limit), and logStartupCost turns the time since markStart into projectCost. markStart
 * must run before logStartupCost; otherwise startTime is 0 and the cost equals the current epoch
 * milliseconds.
 */
package com.lorlatra.common.tasker;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

/**
 * 记录Tasker启动相关信息
 */
class StartupTimer {
    private long startTime;
    private long projectCost;
    /**
     * Keyed by task name, so recording the same name twice keeps only the later cost.
     */
    private Map<String, Long> taskCosts = new HashMap<>();
    private Handler mainHandler;


    private Handler getMainHandler() {
        if (mainHandler == null) {
            // Created lazily on the main looper so toasts can be posted from whichever thread
            // records a task.
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    private void showToast(final String message, final Object... args) {
        if (TaskerConfig.isDebug()) {
            getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    // A call with no format arguments passes an empty array, not null, so
                    // String.format still runs.
                    String msg = args == null ? message : String.format(message, args);
                    Toast.makeText(TaskerConfig.getContext(), msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }


    public void markStart() {
        startTime = System.currentTimeMillis();
    }

    public synchronized void recordTask(String taskName, long cost) {
        TaskLogger.log("==TASKER==", "Task-->Startup task %s cost time: %s ms, in thread: %s", taskName, cost, Thread.currentThread().getName());
        // A cost equal to the warning limit also triggers the toast.
        if (cost >= TaskerConfig.getWarnCostTime()) {
            showToast("Task %s run too long, cost time: %s", taskName, cost);
        }
        taskCosts.put(taskName, cost);
    }

    public long getProjectCost() {
        return projectCost;
    }

    public synchronized Map<String, Long> getTaskCosts() {
        // Returns the same map recordTask writes into; the lock covers only this read of the
        // reference.
        return taskCosts;
    }

    public void logStartupCost(String projectName) {
        projectCost = System.currentTimeMillis() - startTime;
        TaskLogger.log("==Tasker==", "ProjectName 【" + projectName + "】tm start up cost time: %s ms", projectCost);
    }
}
