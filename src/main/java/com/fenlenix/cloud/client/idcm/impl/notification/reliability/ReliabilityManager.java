/*
 * Process-wide holder that remembers consumed message ids and sends a pulled notification to
 * ReliableNotificationManager only when its id is new. initialize() must run before getInstance()
 * is used, because getInstance() returns null until then. Calling initialize() again replaces the
 * instance with one that has an empty registry. A static pool of two threads, shared by every
 * downloader, runs the delayed pulls through scheduleWithDelay.
 */
package com.fenlenix.cloud.client.idcm.impl.notification.reliability;

import com.fenlenix.cloud.client.idcm.impl.notification.reliability.models.OnPullNotificationData;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import timber.log.Timber;

public class ReliabilityManager {

    private static final int CORE_POOL_SIZE = 2;
    /**
     * The pool creates its threads when needed and names them ReliabilityThread0,
     * ReliabilityThread1 and so on through the factory below.
     */
    private static final ScheduledExecutorService scheduler =
            Executors.newScheduledThreadPool(CORE_POOL_SIZE, new ReliabilityThreadFactory());

    private static ReliabilityManager instance;


    public static void initialize(ReliableNotificationManager notificationManager) {
        instance = new ReliabilityManager(notificationManager);
    }

    public static ReliabilityManager getInstance() {
        return instance;
    }

    /**
     * This class only adds ids to the registry; it never calls remove or clear, so the set grows
     * with each distinct id.
     */
    private NotificationIdsRegistry registry = new NotificationIdsRegistry();
    private final ReliableNotificationManager notificationManager;

    private ReliabilityManager(ReliableNotificationManager notificationManager) {
        this.notificationManager = notificationManager;
    }

    public boolean isNotificationAlreadyProcessed(String msgId) {
        return registry.contains(msgId);
    }

    public void markIdAsConsumed(String msgId) {
        registry.add(msgId);
    }

    /**
     * The id is only checked here, not recorded; recording happens in processNotificationInternal.
     * So a pulled message already delivered by push returns false here, and a new one is marked
     * when the manager processes it.
     */
    public boolean forwardPullNotification(OnPullNotificationData notification) {
        Timber.d("forwardPullNotification: %s", notification.getMsgId());
        if (isNotificationAlreadyProcessed(notification.getMsgId())) {
            Timber.d("notification already processed: discard this");
            return false;
        }

        return notificationManager.processOnPullNotification(notification);
    }

    public PullNotificationDownloader createNotificationDownloader() {
        return notificationManager.createNotificationDownloader();
    }


    public static ScheduledFuture<?> scheduleWithDelay(Runnable runnable, long timeoutMillis) {
        return scheduler.schedule(runnable, timeoutMillis, TimeUnit.MILLISECONDS);
    }

    public static class NotificationIdsRegistry {
        /**
         * The copy-on-write set lets scheduler threads and caller threads read it without locks;
         * each add copies the whole array, so adds cost more as ids accumulate.
         */
        private Set<String> processedIds = new CopyOnWriteArraySet<>();

        public boolean add(String id) {
            return processedIds.add(id);
        }

        public boolean remove(String id) {
            return processedIds.remove(id);
        }

        public boolean contains(String id) {
            return processedIds.contains(id);
        }

        public void clear() {
            processedIds.clear();
        }
    }


    private static class ReliabilityThreadFactory implements ThreadFactory {

        public static final String RELIABILITY_THREAD = "ReliabilityThread";

        private AtomicInteger suffixId = new AtomicInteger(0);

        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable);
            // getAndIncrement numbers the threads from zero in creation order.
            thread.setName(RELIABILITY_THREAD + suffixId.getAndIncrement());

            return thread;
        }
    }
}
