/*
 * Runs one Runnable on the main-thread Handler after a delay, and lets it be paused, resumed and
 * stopped while currentState tracks which of these happened last. scheduleTask records the wait
 * and its start time and replaces any earlier task. pause unposts the task, and resume reposts it
 * for whatever time remains. A pending pause task is posted at once by each scheduleTask until
 * resume clears it.
 */
package com.bellemex.internal.util;

import android.os.Handler;
import android.os.Looper;

public class WSTaskScheduler {

	public enum State {
		RUNNING, PAUSED, STOPPED
	}

	private static final String TAG = "WSTaskScheduler";
	private static final int BUFFER_WAIT_TIME = 1000 * 5;
	private Handler taskHandler;
	private Runnable taskTobeExecuted, pendingPauseTaskToBeExecuted;
	private long timerStartTime;
	private long waitingTime;
	private State currentState;

	public State getSchedulerState() {
		return currentState;
	}

	public WSTaskScheduler() {
		// Tasks run on the UI thread, whatever thread schedules them.
		taskHandler = new Handler(Looper.getMainLooper());
	}

	public synchronized void pause() {

		taskHandler.removeCallbacks(taskTobeExecuted);
		// A stopped scheduler stays STOPPED, so a later resume, which acts only on PAUSED, will
		// not repost the task.
		if (currentState != State.STOPPED)
			currentState = State.PAUSED;
	}

	public synchronized void resume() {
		// Once cleared, later scheduleTask calls stop posting the pause task.
		if (pendingPauseTaskToBeExecuted != null)
			pendingPauseTaskToBeExecuted = null;
		if (currentState == State.PAUSED) {
			// Remaining time is the wait last set minus the elapsed time, raised to at least 5000
			// ms. For example, 30000 ms with 28000 ms elapsed leaves 2000 ms, which is raised to
			// 5000.
			long resumeWaitingTime = waitingTime
					- (System.currentTimeMillis() - timerStartTime);
			// Wait at least the buffer time after resuming
			if (resumeWaitingTime < BUFFER_WAIT_TIME)
				resumeWaitingTime = BUFFER_WAIT_TIME;
			// Recording the new wait and start time lets a second pause and resume measure from
			// this resume.
			waitingTime = resumeWaitingTime;
			timerStartTime = System.currentTimeMillis();
			if (taskTobeExecuted != null) {
				taskHandler.postDelayed(taskTobeExecuted, resumeWaitingTime);
			}
			currentState = State.RUNNING;
		}
	}

	public void scheduleTask(Runnable taskTobeExecuted, long waitingTimeMillis) {
		waitingTime = waitingTimeMillis;
		timerStartTime = System.currentTimeMillis();
		// Only one task is kept, so the previous one is unposted before it is replaced.
		if (this.taskTobeExecuted != null)
			taskHandler.removeCallbacks(this.taskTobeExecuted);
		taskHandler.postDelayed(taskTobeExecuted, waitingTimeMillis);
		this.taskTobeExecuted = taskTobeExecuted;
		currentState = State.RUNNING;
		if (pendingPauseTaskToBeExecuted != null)
			taskHandler.post(pendingPauseTaskToBeExecuted);
	}

	public void setPendingPauseTask(Runnable pendingPauseTaskToBeExecuted) {
		this.pendingPauseTaskToBeExecuted = pendingPauseTaskToBeExecuted;
	}

	public synchronized void stop() {
		if (taskTobeExecuted != null)
			taskHandler.removeCallbacks(taskTobeExecuted);
		currentState = State.STOPPED;
	}
}
