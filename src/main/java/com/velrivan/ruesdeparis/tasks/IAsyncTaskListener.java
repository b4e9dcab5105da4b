package com.velrivan.ruesdeparis.tasks;

/**
 * This is the listener that will listen when tasks are complete and handle them accordingly.
 */
public interface IAsyncTaskListener<Result>  {

    /**
     * This listener lets us hook into the on post execute call when the task failed.
     *
     * @param e The exception that was raised by the task
     */
    public void onPostExecute(Exception e);

    /**
     * This listener lets us hook into the on post execute call.
     *
     * @param result The result of the query.
     */
    public void onPostExecute(Result result);
}
