/*
 * Drives an UnderlyingNetworkTask through a lifecycle state machine and forwards each step to the
 * matching underlying callback. Each step runs its callback only when isTransitionAllowed accepts
 * the state change. The usual order is enqueue, prepare, then execute followed by complete or
 * fail, with execute able to repeat after SUCCESS or FAILED, and finally finish. remove is
 * accepted from any started state, and once REMOVED every further transition is refused. The state
 * field is read and written under the task's monitor, while most underlying callbacks run after
 * that lock is released.
 */
package com.yandex.metrica.networktasks.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;
import java.util.concurrent.Executor;

import javax.net.ssl.SSLSocketFactory;

public class NetworkTask {
    @NonNull
    private final Executor executor;
    @NonNull
    private final ExponentialBackoffPolicy backoffPolicy;
    @NonNull
    private final UnderlyingNetworkTask underlyingTask;
    @NonNull
    private final List<ShouldTryNextHostCondition> shouldTryNextHostConditions;

    /**
     * A new task is EMPTY, and only enqueue can move it on, to PENDING.
     */
    private TaskState state = TaskState.EMPTY;

    @NonNull
    private final String tag;

    @NonNull
    private final IExecutionPolicy executionPolicy;


    public NetworkTask(@NonNull Executor executor,
                       @NonNull IExecutionPolicy executionPolicy,
                       @NonNull ExponentialBackoffPolicy backoffPolicy,
                       @NonNull UnderlyingNetworkTask underlyingTask,
                       @NonNull List<ShouldTryNextHostCondition> shouldTryNextHostConditions,
                       @NonNull String tag) {
        this.executor = executor;
        this.executionPolicy = executionPolicy;
        this.backoffPolicy = backoffPolicy;
        this.underlyingTask = underlyingTask;
        this.shouldTryNextHostConditions = shouldTryNextHostConditions;
        this.tag = tag;
    }

    /**
     * The check and the write share one lock, so two threads cannot both win the same transition.
     * A true result tells the caller to run its callback.
     */
    private synchronized boolean changeState(TaskState newState) {
        if (isTransitionAllowed(newState)) {
            state = newState;
            return true;
        }
        return false;
    }

    /**
     * This succeeds only once, from EMPTY, so repeated calls return false and do not call
     * onTaskAdded again.
     */
    public boolean enqueue() {
        boolean enqueued = changeState(TaskState.PENDING);
        if (enqueued) {
            underlyingTask.onTaskAdded();
        }
        return enqueued;
    }

    @NonNull
    public Executor getExecutor() {
        return executor;
    }

    @NonNull
    public ExponentialBackoffPolicy getBackoffPolicy() {
        return backoffPolicy;
    }

    public boolean prepare() {
        // onCreateTask runs only if PREPARING was accepted. If it returns false, the state stays
        // PREPARING and is not rolled back.
        return changeState(TaskState.PREPARING) && underlyingTask.onCreateTask();
    }

    public boolean execute() {
        // EXECUTING is accepted from PREPARING, SUCCESS or FAILED, so a retry can run this again
        // after an attempt completes. moveToNextHost is called before buildFullUrl on every
        // accepted call, including the first.
        boolean executed = changeState(TaskState.EXECUTING);
        if (executed) {
            underlyingTask.getFullUrlFormer().moveToNextHost();
            underlyingTask.getFullUrlFormer().buildFullUrl();
            underlyingTask.onPerformRequest();
        }
        return executed;
    }

    /**
     * The result needs four things: the task is not REMOVED or FINISHED, the URL former reports
     * more hosts, and every condition accepts the stored response code. With an empty condition
     * list, the code check passes. If one condition returns false, the loop stops there and the
     * result is false even though hosts remain. The allowed-transition table is not consulted
     * here.
     */
    public synchronized boolean canPerformRequest() {
        boolean isHostValid = underlyingTask.getFullUrlFormer().hasMoreHosts();
        int httpCode = underlyingTask.getResponseDataHolder().getResponseCode();
        boolean shouldTryNextHost = true;
        for (ShouldTryNextHostCondition condition : shouldTryNextHostConditions) {
            if (!condition.shouldTryNextHost(httpCode)) {
                shouldTryNextHost = false;
                break;
            }
        }
        return state != TaskState.REMOVED && state != TaskState.FINISHED && isHostValid && shouldTryNextHost;
    }

    @NonNull
    public RequestDataHolder getRequestDataHolder() {
        return underlyingTask.getRequestDataHolder();
    }

    @NonNull
    public ResponseDataHolder getResponseDataHolder() {
        return underlyingTask.getResponseDataHolder();
    }

    @NonNull
    public String getDescription() {
        return underlyingTask.description();
    }

    @NonNull
    public String getTag() {
        return tag;
    }

    @NonNull
    public String getFullUrl() {
        return underlyingTask.getFullUrlFormer().getUrl();
    }

    @NonNull
    public RetryPolicyConfig getRetryPolicyConfig() {
        return underlyingTask.getRetryPolicyConfig();
    }

    @Nullable
    public SSLSocketFactory getSslSocketFactory() {
        return underlyingTask.getSslSocketFactory();
    }

    public boolean complete() {
        boolean completed = false;
        boolean executionResult = false;
        // Only the check, onRequestComplete and the state write happen under the lock.
        // onPostRequestComplete runs after it is released.
        synchronized (this) {
            // Both SUCCESS and FAILED must be reachable, and each needs EXECUTING. Otherwise
            // nothing runs and false is returned, which the caller cannot tell apart from a failed
            // request.
            if (isTransitionAllowed(TaskState.SUCCESS, TaskState.FAILED)) {
                executionResult = underlyingTask.onRequestComplete();
                if (executionResult) {
                    state = TaskState.SUCCESS;
                    completed = true;
                } else {
                    state = TaskState.FAILED;
                    completed = true;
                }
            }

        }
        if (completed) {
            underlyingTask.onPostRequestComplete(executionResult);
        }
        return executionResult;
    }

    public void fail(@NonNull Throwable error) {
        // FAILED is accepted only from EXECUTING, so a failure outside a running request is
        // dropped without calling onRequestError.
        if (changeState(TaskState.FAILED)) {
            underlyingTask.onRequestError(error);
        }
    }

    public void markShouldNotExecute() {
        // SHOULD_NOT_EXECUTE is accepted only from PENDING, that is, after enqueue and before
        // prepare.
        if (changeState(TaskState.SHOULD_NOT_EXECUTE)) {
            underlyingTask.onShouldNotExecute();
        }
    }

    public void finish() {
        boolean removeTaskResult;
        TaskState finishedState;
        // The old state is captured under the same lock as the change, so finishedState is the
        // state that the FINISHED transition actually left.
        synchronized (this) {
            finishedState = state;
            removeTaskResult = changeState(TaskState.FINISHED);
        }
        if (removeTaskResult) {
            underlyingTask.onTaskFinished();
            // Finishing from PENDING, PREPARING or EXECUTING calls only onTaskFinished, with
            // neither the success nor the unsuccessful hook.
            if (finishedState == TaskState.SUCCESS) {
                underlyingTask.onSuccessfulTaskFinished();
            } else if (finishedState == TaskState.FAILED || finishedState == TaskState.SHOULD_NOT_EXECUTE) {
                underlyingTask.onUnsuccessfulTaskFinished();
            }
        }
    }

    public void remove() {
        // REMOVED is accepted from every state except EMPTY and REMOVED, including FINISHED.
        if (changeState(TaskState.REMOVED)) {
            underlyingTask.onTaskRemoved();
        }
    }

    @NonNull
    public IExecutionPolicy getExecutionPolicy() {
        return executionPolicy;
    }

    @NonNull
    public UnderlyingNetworkTask getUnderlyingTask() {
        return underlyingTask;
    }

    // Every requested state must be reachable from the current one; null means "undecided" and is treated as not allowed
    private synchronized boolean isTransitionAllowed(@NonNull TaskState... possibleStates) {
        TaskState oldState = state;
        // result starts as TRUE, so an empty argument list returns true. The first requested state
        // whose answer is not TRUE ends the loop and decides the outcome.
        Boolean result = Boolean.TRUE;
        for (TaskState newState : possibleStates) {
            Boolean stateResult;
            switch (newState) {
                case EMPTY:
                    stateResult = null;
                    break;
                case PENDING:
                    stateResult = oldState == TaskState.EMPTY;
                    break;
                case PREPARING:
                case SHOULD_NOT_EXECUTE:
                    if (oldState == TaskState.PENDING) {
                        stateResult = true;
                    } else if (oldState == TaskState.REMOVED) {
                        stateResult = false;
                    } else {
                        // For example, PREPARING requested while already PREPARING or EXECUTING is
                        // undecided and therefore refused, so prepare cannot run twice.
                        stateResult = null;
                    }
                    break;
                case EXECUTING:
                    if (oldState == TaskState.PREPARING
                            || oldState == TaskState.SUCCESS
                            || oldState == TaskState.FAILED) {
                        stateResult = true;
                    } else if (oldState == TaskState.REMOVED) {
                        stateResult = false;
                    } else {
                        stateResult = null;
                    }
                    break;
                case SUCCESS:
                case FAILED:
                    if (oldState == TaskState.EXECUTING) {
                        stateResult = true;
                    } else if (oldState == TaskState.REMOVED) {
                        stateResult = false;
                    } else {
                        stateResult = null;
                    }
                    break;
                case FINISHED:
                    // FINISHED is reachable from every state except EMPTY, REMOVED and FINISHED
                    // itself, so a task can finish without ever completing a request.
                    if (oldState == TaskState.SUCCESS
                            || oldState == TaskState.FAILED
                            || oldState == TaskState.SHOULD_NOT_EXECUTE
                            || oldState == TaskState.PENDING
                            || oldState == TaskState.PREPARING
                            || oldState == TaskState.EXECUTING) {
                        stateResult = true;
                    } else if (oldState == TaskState.REMOVED) {
                        stateResult = false;
                    } else {
                        stateResult = null;
                    }
                    break;
                case REMOVED:
                    // A task that was never enqueued cannot be removed, because this case stays
                    // undecided.
                    if (oldState == TaskState.EMPTY) {
                        stateResult = null;
                    } else {
                        stateResult = oldState != TaskState.REMOVED;
                    }
                    break;
                default:
                    stateResult = false;
                    break;
            }
            if (!Boolean.TRUE.equals(stateResult)) {
                result = stateResult;
                break;
            }
        }
        return Boolean.TRUE.equals(result);
    }

    /**
     * Each implementation decides whether a response code still allows trying another host.
     * canPerformRequest needs every one of them to agree.
     */
    public interface ShouldTryNextHostCondition {
        boolean shouldTryNextHost(int responseCode);
    }
}
