/*
 * Adapts an interactive task to Runnable so it can be handed to a thread, keeping the task's
 * return value or thrown exception for the caller to read after run has finished.
 */
package com.raltetor.PlatformExpressImpl.runtime;

/**
 * Runs an interactive task and keeps its result or exception.
 */
public class GraphicsThreadWorker implements Runnable {

    private PxInteractiveTask task;
    private Object argument;
    private Object result;
    private Exception exception;
  
    public GraphicsThreadWorker(PxInteractiveTask task, Object argument) {
        this.task = task;
        this.argument = argument;
    }
	
    @Override
    public void run() {        
        try { 
            // Cleared first, so a worker that runs again does not report an exception from an
            // earlier run.
            exception = null;
            result = this.task.run(this.argument, false);
        } catch (Exception e) {
            exception = e;
        }
    }

    public Object getResult() {
        return result;
    }
    
    public Exception getException() {
        return exception;
    }
	
}
