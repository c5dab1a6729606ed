package com.brinemex.pdfone;

import com.brinemex.pdfone.filters.PdfFilter;

import java.util.Vector;

class PoolWorker {
    private Thread thread;
    private int id;
    private static int next_id = 0;
    private volatile boolean running_;
    private WorkQueue workQueue_;
    private WorkQueue poolWorkQueue_;
    private Vector runningWorkers_;
    protected boolean canContinueTaskExecution = true;

    private PageRenderWorker task_;

    public PoolWorker(WorkQueue idleWorkers, Vector runningWorkers) {
        poolWorkQueue_ = idleWorkers;
        runningWorkers_ = runningWorkers;

        id = getNextWorkerID();
        workQueue_ = new WorkQueue(1);
        running_ = true;

        Runnable r = new Runnable() {

            public void run() {
                try {
                    processTasks();
                } catch (Exception e) {
                    //do nothing
                }
            }

            private void processTasks() {
                while (running_) { 
                    try {
                        poolWorkQueue_.add(PoolWorker.this);

                        task_ = (PageRenderWorker) workQueue_.remove();
                        canContinueTaskExecution = true;
                        task_.setThreadPoolWorker(PoolWorker.this);

                        runningWorkers_.add(PoolWorker.this);
                        runTask(task_);
                        runningWorkers_.remove(PoolWorker.this);

                    } catch (InterruptedException ex) {
						//When this thread is terminated by calling stopRequest()
                        // restore interrupted status
                        Thread.currentThread().interrupt();
                    }
                }
            }
        };

        thread = new Thread(r, PdfFilter.decodeString(""));
        thread.setDaemon(true);
        thread.start();
    }

    public synchronized static int getNextWorkerID() {
        return next_id++;
    }

    public boolean isAlive() {
        return thread.isAlive();
    }

    private void runTask(Runnable task) {
        try {
            task.run();
        } catch (Exception e) {
            //don't rethrow nor handle exceptions from task
        } finally {
            //clear current thread interrupted status so it does not affect future tasks
            Thread.interrupted();
        }
    }

    public void process(Runnable target) throws InterruptedException {
        workQueue_.add(target);
    }

    public void stopRequest() {
        running_ = false;
        thread.interrupt();
    }

    public void stopTaskExecution() {
        canContinueTaskExecution = false;
    }

    public String toString() {
        return new StringBuffer().append(PdfPatternGraphicsState.decodeString("")).append(id)
                .append(PdfFilter.decodeString("")).append(isAlive()).toString();
    }
}
