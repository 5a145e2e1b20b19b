/*
 * Helpers for composing Bolts tasks. One form chains a series of success continuations onto a
 * single task; the other joins many tasks of one type into a single task whose result a
 * caller-supplied aggregator computes. whenAll attaches a continuation to every input task. These
 * continuations share a lock, an error list, a result list, a countdown and a cancel flag, and
 * whichever one brings the countdown to zero settles the combined task.
 */
package com.veldenia.util;

import bolts.AggregateException;
import bolts.Continuation;
import bolts.Task;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class BoltsUtils {
    /**
     * Applies the continuations in the collection's iteration order. Each runs only if the task
     * before it succeeded, so a failure or cancellation skips all later ones and reaches the
     * returned task. An empty collection returns the input task unchanged.
     */
    public static <T> Task<T> onSuccessChain(Task<T> task, Collection<Continuation> continuations) {
        for (Continuation<T, Task<T>> continuation : continuations)
            task = task.onSuccessTask(continuation);
        return task;
    }

    /**
     * Same chaining, with every continuation run on the given executor.
     */
    public static <T> Task<T> onSuccessChain(Task<T> task, Collection<Continuation> continuations, Executor executor) {
        for (Continuation<T, Task<T>> continuation : continuations)
            task = task.onSuccessTask(continuation, executor);
        return task;
    }

    public static <T> Task<T> whenAll(Collection<? extends Task<T>> tasks, final ResultAggregator<T> resultAggregator) {
        // An empty collection completes immediately with a null result
        if (tasks.size() == 0)
            return Task.forResult(null);

        final Object lock = new Object();

        // The task that will complete when all tasks are finished
        final Task<T>.TaskCompletionSource allFinished = Task.create();

        final ArrayList<Throwable> causes = new ArrayList<Throwable>();

        // Results are appended in completion order, not input order, and every finished task adds
        // an entry, including faulted or cancelled ones.
        final List<T> results = new ArrayList<T>();

        // Counts down once per finished task; only one continuation sees decrementAndGet reach 0,
        // so the combined task is settled once.
        final AtomicInteger count = new AtomicInteger(tasks.size());

        final AtomicBoolean isCancelled = new AtomicBoolean(false);

        for (Task<T> task : tasks) {
            task.continueWith(new Continuation<T, Void>() {
                @Override
                public Void then(Task<T> task) {
                    synchronized (lock) {
                        // Add the result of this task to the list
                        results.add(task.getResult());
                    }

                    // If the individual task failed, add the error to the list
                    if (task.isFaulted()) {
                        synchronized (lock) {
                            causes.add(task.getError());
                        }
                    }

                    // If the individual task was cancelled, remember to cancel this one
                    if (task.isCancelled())
                        isCancelled.set(true);

                    // If all tasks have finished, finish the task
                    if (count.decrementAndGet() == 0) {
                        // Errors win over cancellation, and cancellation over a result: with one
                        // faulted task and one cancelled task, the combined task faults. A single
                        // error is passed on as is; two or more are wrapped in one
                        // AggregateException.
                        if (causes.size() != 0) {
                            if (causes.size() == 1)
                                allFinished.setError((Exception) causes.get(0));
                            else {
                                Throwable[] es = causes.toArray(new Throwable[causes.size()]);

                                AggregateException exception = new AggregateException(
                                        String.format("There were %d exceptions.", causes.size()), es);
                                allFinished.setError(exception);
                            }
                        } else if (isCancelled.get())
                            allFinished.setCancelled();
                        else {
                            // The aggregator runs only when no task faulted or was cancelled,
                            // inside the last continuation to finish.
                            allFinished.setResult(resultAggregator.getResult(results));
                        }
                    }

                    return null;
                }
            });
        }

        return (Task<T>) allFinished.getTask();
    }

    /**
     * Turns the collected results of a successful whenAll into its single result; the list order
     * follows completion order.
     */
    public interface ResultAggregator<T> {
        public T getResult(List<T> results);
    }
}
