package com.syvovex.appmanager.util;

import android.os.AsyncTask;
import android.view.View;

import com.syvovex.stronguninstall.R;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Keeps at most one task per view, stored in the view's tag under mTaskKey. A new request for
 * different data cancels the bound task; a request for equal data leaves it running.
 */
public abstract class ViewWorker{

    private static final String TAG = ViewWorker.class.getSimpleName();
    
    /**
     * Static, so the int constructor changes the tag key for every worker, including ones already
     * created.
     */
    private static int mTaskKey = R.id.task_key;
    private boolean mExitTasksEarly = false;
    protected boolean mPauseWork = false;
    private final Object mPauseWorkLock = new Object();              
    /**
     * One pool of two threads, shared by every worker, runs the tasks in parallel.
     */
    private static final Executor mExecutor = Executors.newFixedThreadPool(2);
    
    public ViewWorker(){
    	
    }
    
    public ViewWorker(int key){
    	mTaskKey = key;
    }
    
    /**
     * Does nothing when data or view is null.
     */
    public void doWork(Object data, View view){

    	if(data == null || view == null){
    		return;
    	}
    	
    	// make sure this view need work
    	if( ! needWork(data, view))
    	{
    		// otherwise drop any task bound to the view
            unbindTaskFromView(view);
    		return;
    	}
    	
        // Returns false when equal data is already bound, so no second task starts for the same
        // work.
        if (cancelPotentialWork(data, view)) {
            final ViewWorkerTask task = new ViewWorkerTask(view, data);
            // Bind before executing: onPreExecute runs inside executeOnExecutor and calls preWork
            // only if the view's tag already points to this task.
            bindTaskToView(view, task);            
            
            // run tasks in parallel on the shared pool of two threads
            task.executeOnExecutor(mExecutor, data);
        }
    }
    
    // Called when the work is complete; the view should be updated with the result here
    protected abstract void postWork(final View view, final Object result);

    // Called before working, view should be updated here
    protected abstract void preWork(final View view, final Object data);
    
    // Called when progress is published
    protected abstract void progress(final View view, Integer... values);
    
    // Called on the background thread to do the work
    // Progressable lets the work publish its progress
    protected abstract Object working(Progressable pro, final Object data);
    
    public void setExitTasksEarly(boolean exitTasksEarly) {
        mExitTasksEarly = exitTasksEarly;
    }

    public static void cancelWork(View view) {
        final ViewWorkerTask task = getViewWorkerTask(view);
        if (task != null) {
            task.cancel(true);
        }
    }

    public static boolean cancelPotentialWork(Object data, View view) {
        final ViewWorkerTask task = getViewWorkerTask(view);

        if (task != null) {
            final Object taskData = task.data;
            
            // Sameness is decided by equals, so data types need a meaningful equals.
            if (taskData == null || ! taskData.equals(data)) {
                task.cancel(true);
            } else {
                // The same work is already in progress.
                return false;
            }
        }
        // No task associated with the view, or an existing task was cancelled
        return true;
    }

    /**
     * Pause any ongoing background work. This can be used as a temporary
     * measure to improve performance. For example background work could be
     * paused when a ListView or GridView is being scrolled using a
     * {@link android.widget.AbsListView.OnScrollListener} to keep scrolling smooth.
     * <p>
     * If work is paused, be sure setPauseWork(false) is called again before your
     * fragment or activity is destroyed (for example during 
     * {@link android.app.Activity#onPause()}), or there is a risk the background thread will never finish.
     */
    public void setPauseWork(boolean pauseWork) {
        synchronized (mPauseWorkLock) {
            mPauseWork = pauseWork;
            if (!mPauseWork) {
                // Only resuming wakes the tasks waiting in doInBackground.
                mPauseWorkLock.notifyAll();
            }
        }
    }    
    
    public interface Progressable {
        public void update(final int total, final int done);
    }
    
    private class ViewWorkerTask extends AsyncTask<Object, Integer, Object>
            implements Progressable {
        private final WeakReference<View> viewReference;
        private Object data;
        
        public ViewWorkerTask(View view, Object data) {
            viewReference = new WeakReference<View>(view);
            this.data = data;
        }

        @Override
        protected void onPreExecute() {

            // mExitTasksEarly suppresses every view callback without cancelling the task.
            if (isCancelled() || mExitTasksEarly) {
                return;
            }

            final View view = getAttachedView();
            if (view != null) {
            	preWork(view, this.data);
            }

        }
        
        /**
         * Background processing.
         */
        @Override
        protected Object doInBackground(Object... params) {
            // Replaced by the execute argument; doWork passes the same object it gave the
            // constructor.
            this.data = params[0];
            
            // Wait here if work is paused and the task is not cancelled
            synchronized (mPauseWorkLock) {
                // cancel(true) interrupts the wait and the loop then sees isCancelled and stops
                // waiting. The loop re-checks after every wake-up. working still runs after a
                // cancelled wait.
                while (mPauseWork && !isCancelled()) {
                    try {
                        mPauseWorkLock.wait();
                    } catch (InterruptedException e) {}
                }
            }
            
            return ViewWorker.this.working(this, params[0]);
        }

        /**
         * Passes the published progress to the attached view
         */
        @Override
        protected void onProgressUpdate(Integer... values){
            if (isCancelled() || mExitTasksEarly) {
                return;
            }

            final View view = getAttachedView();
            if (view != null && values != null) {
            	progress(view, values);
            }
        }
        
        
        /**
         * Once the work is done, passes the result to the attached view
         */
        @Override
        protected void onPostExecute(Object result) {
            if (isCancelled() || mExitTasksEarly) {
                // Dropping the result skips postWork for cancelled or early-exit tasks.
                result = null;
            }

            final View view = getAttachedView();
            if (view != null && result != null) {
            	postWork(view, result);
            }
        }

        @Override
        protected void onCancelled(Object result) {
            super.onCancelled(result);
            // Wakes the other waiting tasks so they re-check the pause flag.
            synchronized (mPauseWorkLock) {
                mPauseWorkLock.notifyAll();
            }
        }  

        /**
         * Returns the view associated with this task as long as the view's task still
         * points to this task as well. Returns null otherwise.
         */
        private View getAttachedView() {
        	View view = viewReference.get();
            final ViewWorkerTask viewWorkerTask = getViewWorkerTask(view);
            
            // A reused view rebound to a newer task, or a collected view, yields null, so stale
            // results never reach it.
            if (this == viewWorkerTask) {
                return view;
            }

            return null;
        }
        
        /**
        * Called from the background thread to invoke the progress callback.
        * @param total The total progress.
        * @param done The progress done so far.
        */
       public void update(final int total, final int done) {
           // Arrives in progress as values[0] = total, values[1] = done.
           publishProgress(total, done);
       }        
    }
    
    /**
     * A helper function to return the worker task associated with a given view.
     */
    private static ViewWorkerTask getViewWorkerTask(View view) {
    	if(view != null){
	        final TaskHolder taskHolder = (TaskHolder) view.getTag(mTaskKey);
	        if (taskHolder != null) {
	            return taskHolder.getViewWorkerTask();
	        }
    	}

        return null;
    }    


    
    /**
     * The holder of the task, stored in the view's tag.
     */
    private static class TaskHolder {

        /**
         * Weak, so the tag does not keep the task alive. Once the task is collected, the view
         * counts as having no task.
         */
        private final WeakReference<ViewWorkerTask> reference;

        public TaskHolder(ViewWorkerTask viewWorkerTask) {
            reference = new WeakReference<ViewWorkerTask>(viewWorkerTask);
        }

        public ViewWorkerTask getViewWorkerTask() {
            return reference.get();
        }

    }

    /**
     * A function to bind the task to the view.
     */
    private void bindTaskToView(View view, ViewWorkerTask task) {
        view.setTag(mTaskKey, new TaskHolder(task));
    }

    private void unbindTaskFromView(View view) {
        view.setTag(mTaskKey, null);
    }    
    
    // Returns whether this view needs work for the given data
    protected abstract boolean needWork(Object data, View view);
}
