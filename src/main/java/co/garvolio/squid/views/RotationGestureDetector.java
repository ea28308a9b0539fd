package co.garvolio.squid.views;

import android.view.MotionEvent;
import android.view.View;

/**
 * Follows two pointers by id through a MotionEvent stream and reports the vector between them, its
 * midpoint and its span to one listener. The first and second ids choose which two of several
 * fingers form the gesture.
 */
public class RotationGestureDetector {

    @SuppressWarnings("unused")
    private static final String TAG = "ScaleGestureDetector";

    /**
     * The listener for receiving notifications when gestures occur.
     * If you want to listen for all the different rotation gestures then implement
     * this interface. If you only want to  listen for a subset it might be easier to
     * extend {@link SimpleOnRotationListener}.
     * <p/>
     * An application will receive events in the following order:
     * <ul>
     * <li>One {@link OnRotationListener#onRotationBegin(View, RotationGestureDetector)}</li>
     * <li>Zero or more {@link OnRotationListener#onRotate(View, RotationGestureDetector)}</li>
     * <li>One {@link OnRotationListener#onRotationEnd(View, RotationGestureDetector)}</li>
     * </ul>
     */
    public interface OnRotationListener {
        /**
         * Responds to rotation events for a gesture in progress.
         * Reported by pointer motion.
         *
         * @param view     View where the event occurs
         * @param detector The detector reporting the event - use this to
         *                 retrieve extended info about event state.
         * @return Whether or not the detector should consider this event
         * as handled. If an event was not handled, the detector
         * will continue to accumulate movement until an event is
         * handled.
         */
        boolean onRotate(View view, RotationGestureDetector detector);

        /**
         * Responds to the beginning of a rotation gesture. Reported by
         * new pointers going down.
         *
         * @param view     View where the event occurs
         * @param detector The detector reporting the event - use this to
         *                 retrieve extended info about event state.
         * @return Whether or not the detector should continue recognizing
         * this gesture.
         */
        boolean onRotationBegin(View view, RotationGestureDetector detector);

        /**
         * Responds to the end of a rotation gesture. Reported by existing
         * pointers going up.
         * <p/>
         * Once a rotation has ended, {@link RotationGestureDetector#getPivotX()}
         * and {@link RotationGestureDetector#getPivotY()} will return the location
         * of the pointer remaining on the screen.
         *
         * @param view     View where the event occurs
         * @param detector The detector reporting the event - use this to
         *                 retrieve extended info about event state.
         */
        void onRotationEnd(View view, RotationGestureDetector detector);
    }

    /**
     * A convenience class to extend when you only want to listen for a subset
     * of all the gestures. This implements all methods in the
     * {@link OnRotationListener} but does nothing.
     * {@link OnRotationListener#onRotationBegin(View,RotationGestureDetector)} returns
     * {@code true} by default to ensure it is called again, so be aware of whether you
     * need to use it or not.
     */
    public static class SimpleOnRotationListener implements OnRotationListener {

        public boolean onRotate(View view, RotationGestureDetector detector) {
            return false;
        }

        public boolean onRotationBegin(View view, RotationGestureDetector detector) {
            return true;
        }

        public void onRotationEnd(View view, RotationGestureDetector detector) {
            // Do nothing, overridden implementation may be used
        }
    }

    /**
     * A move reaches onRotate only while the summed pressure of both pointers is above 67% of the
     * previous sum. For example, a previous sum of 1.0 and a current sum of 0.6 is dropped.
     */
    private static final float PRESSURE_RATIO_THRESHOLD = 0.67f;

    private final OnRotationListener listener;

    /**
     * Set when updateGestureState cannot match the tracked pointers. Every event is then ignored
     * until the next ACTION_DOWN clears it.
     */
    private boolean invalid;
    private boolean inProgress;

    private long timeDelta;

    private float pivotX;
    private float pivotY;
    /**
     * -1 marks these cached values as stale, and the getters compute them on demand. Spans are
     * never negative and the ratio is never negative, so -1 cannot be mistaken for a real value.
     */
    private float currSpan;
    private float prevSpan;
    private float spanRatio;

    private float prevDeltaX;
    private float prevDeltaY;
    private float currDeltaX;
    private float currDeltaY;
    private float prevPressure;
    private float currPressure;

    /**
     * Decides which tracked id is kept when a new pointer goes down during a gesture.
     */
    private boolean firstPointerDown;
    private int firstPointerId;
    private int secondPointerId;

    /**
     * Copies made with MotionEvent.obtain that this class owns. Recycle each one before it is
     * replaced, and in reset.
     */
    private MotionEvent previousEvent;
    private MotionEvent currentEvent;

    /**
     * A single instance updated in place, so getDelta callers see it change on every update.
     */
    private Vector2D delta;

    public RotationGestureDetector(OnRotationListener listener) {
        this.listener = listener;
        delta = new Vector2D();
    }

    /**
     * Returns {@code true} if a two-finger rotation gesture is in progress.
     *
     * @return {@code true} if a rotation gesture is in progress, {@code false} otherwise.
     */
    public boolean isInProgress() {
        return inProgress;
    }

    /**
     * Get the current distance between the two pointers forming the
     * rotation gesture.
     *
     * @return The current rotation span.
     */
    public float getCurrSpan() {
        // This is the Euclidean length of the current delta. For example, a delta of (3, 4) gives
        // a span of 5.
        if (currSpan == -1) {
            final float currDeltaX = this.currDeltaX;
            final float currDeltaY = this.currDeltaY;
            currSpan = (float) Math.sqrt(currDeltaX * currDeltaX + currDeltaY * currDeltaY);
        }
        return currSpan;
    }

    /**
     * Return a Vector2D which represents the distance between the two pointers in the current rotation event
     *
     * @return The Vector2D representing the distance between the two pointers
     */
    public Vector2D getDelta() {
        // Returns the shared instance, which the next event overwrites. Copy it to keep a value.
        return delta;
    }

    /**
     * Return the current distance between the two pointers forming the
     * rotation gesture in the X axis
     *
     * @return The current distance between the two pointers in the X axis
     */
    public float getCurrDeltaX() {
        return currDeltaX;
    }

    /**
     * Return the current distance between the two pointers forming the
     * rotation gesture in the Y axis
     *
     * @return The current distance between the two pointers in the Y axis
     */
    public float getCurrDeltaY() {
        return currDeltaY;
    }

    /**
     * Return the event time of the current event
     *
     * @return The current event time
     */
    public long getCurrEventTime() {
        // Valid only while an event is held, because reset sets currentEvent to null.
        return currentEvent.getEventTime();
    }

    /**
     * The X coordinate of the midpoint between the two pointers of the current rotation event.
     *
     * @return X coordinate of the pivot point.
     */
    public float getPivotX() {
        return pivotX;
    }

    /**
     * The Y coordinate of the midpoint between the two pointers of the current rotation event.
     *
     * @return Y coordinate of the pivot point.
     */
    public float getPivotY() {
        return pivotY;
    }

    /**
     * Get the previous distance between the two pointers forming the
     * rotation gesture.
     *
     * @return The previous rotation span.
     */
    public float getPrevSpan() {
        if (prevSpan == -1) {
            final float prevDeltaX = this.prevDeltaX;
            final float prevDeltaY = this.prevDeltaY;
            prevSpan = (float) Math.sqrt(prevDeltaX * prevDeltaX + prevDeltaY * prevDeltaY);
        }
        return prevSpan;
    }

    /**
     * Return the previous distance between the two pointers forming the
     * rotation gesture in the X axis
     *
     * @return The previous distance between the two pointers in the X axis
     */
    public float getPrevDeltaX() {
        return prevDeltaX;
    }

    /**
     * Return the previous distance between the two pointers forming the
     * rotation gesture in the Y axis
     *
     * @return The previous distance between the two pointers in the Y axis
     */
    public float getPrevDeltaY() {
        return prevDeltaY;
    }

    /**
     * The ratio between the current rotation span and the previous rotation span.
     *
     * @return The current rotation span divided by the previous rotation span.
     */
    public float getSpanRatio() {
        if (spanRatio == -1) {
            // For example, spans of 150 and 100 give 1.5. A previous span of 0 follows float
            // division and gives Infinity or NaN.
            spanRatio = getCurrSpan() / getPrevSpan();
        }
        return spanRatio;
    }

    /**
     * Return the time difference in milliseconds between the previous
     * accepted rotation event and the current rotation event.
     *
     * @return The time difference in milliseconds between
     * {@link MotionEvent#getEventTime()} on the previous event
     * and the current event.
     */
    public long getTimeDelta() {
        return timeDelta;
    }

    /**
     * Clears the ids, the flags and the owned events. Pivot, deltas and firstPointerDown are left
     * as they are, which lets the gesture-end path set the pivot and then reassign firstPointerId
     * after the reset.
     */
    private void reset() {
        if (previousEvent != null) {
            previousEvent.recycle();
            previousEvent = null;
        }
        if (currentEvent != null) {
            currentEvent.recycle();
            currentEvent = null;
        }
        inProgress = false;
        firstPointerId = -1;
        secondPointerId = -1;
        invalid = false;
    }

    /**
     * Accepts MotionEvents and dispatches events to a {@link OnRotationListener}
     * when appropriate.
     * <p/>
     * <p>Applications should pass a complete and consistent event stream to this method.
     * A complete and consistent event stream involves all MotionEvents from the initial
     * ACTION_DOWN to the final ACTION_UP or ACTION_CANCEL.</p>
     *
     * @param event The event to process
     * @return true if the event was processed and the detector wants to receive the
     * rest of the MotionEvents in this event stream.
     */
    public boolean onTouchEvent(View view, MotionEvent event) {
        // Masked so that the pointer index bits of POINTER_DOWN and POINTER_UP do not break the
        // comparisons.
        final int action = event.getActionMasked();

        // A new stream starts here, so the invalid flag from the previous stream must not swallow
        // it.
        if (action == MotionEvent.ACTION_DOWN) {
            reset();
        }

        if (invalid) {
            return false;
        }

        if (!inProgress) {
            switch (action) {
                case MotionEvent.ACTION_POINTER_UP:
                    break;

                case MotionEvent.ACTION_POINTER_DOWN: {
                    // The triggering event becomes the baseline, so the first update compares the
                    // event with itself and timeDelta is 0.
                    if (previousEvent != null) {
                        previousEvent.recycle();
                    }
                    previousEvent = MotionEvent.obtain(event);
                    timeDelta = 0;

                    int index1 = event.getActionIndex();
                    int index2 = event.findPointerIndex(firstPointerId);
                    secondPointerId = event.getPointerId(index1);
                    // A POINTER_DOWN carries at least two pointers, so a pointer other than the
                    // new one always exists to act as first.
                    if (index2 < 0 || index2 == index1) {
                        // The first pointer is missing or is the one that just went down
                        index2 = findNewPointerIndex(event, secondPointerId, -1);
                        firstPointerId = event.getPointerId(index2);
                    }

                    firstPointerDown = false;

                    updateGestureState(view, event);
                    // Later events take the in-progress path only when the listener returns true.
                    // On false the detector keeps waiting for another POINTER_DOWN.
                    inProgress = listener.onRotationBegin(view, this);
                }
                break;

                case MotionEvent.ACTION_DOWN:
                    // The first finger's id is remembered so a later POINTER_DOWN can pair with
                    // it.
                    firstPointerId = event.getPointerId(0);
                    firstPointerDown = true;
                    break;

                case MotionEvent.ACTION_UP:
                    reset();
                    break;
            }

        } else {
            // Rotation in progress
            switch (action) {
                case MotionEvent.ACTION_POINTER_UP: {
                    // The lifted pointer is still present in this event. With more than two
                    // pointers it is replaced by another untracked finger and a new gesture
                    // begins. With exactly two, the gesture ends.
                    int pointerCount = event.getPointerCount();

                    int actionIndex = event.getActionIndex();
                    int actionId = event.getPointerId(actionIndex);

                    boolean gestureEnded = false;
                    if (pointerCount > 2) {
                        if (actionId == firstPointerId) {
                            // The first pointer went up, find a replacement pointer
                            int newIndex = findNewPointerIndex(event, secondPointerId, actionIndex);
                            if (newIndex >= 0) {
                                listener.onRotationEnd(view, this);
                                firstPointerId = event.getPointerId(newIndex);
                                firstPointerDown = true;
                                previousEvent.recycle();
                                previousEvent = MotionEvent.obtain(event);
                                updateGestureState(view, event);
                                inProgress = listener.onRotationBegin(view, this);
                            } else {
                                gestureEnded = true;
                            }

                        } else if (actionId == secondPointerId) {
                            // The second pointer went up, find a replacement pointer
                            int newIndex = findNewPointerIndex(event, firstPointerId, actionIndex);
                            if (newIndex >= 0) {
                                listener.onRotationEnd(view, this);
                                secondPointerId = event.getPointerId(newIndex);
                                firstPointerDown = false;
                                previousEvent.recycle();
                                previousEvent = MotionEvent.obtain(event);
                                updateGestureState(view, event);
                                inProgress = listener.onRotationBegin(view, this);
                            } else {
                                gestureEnded = true;
                            }
                        }
                        // Update the span
                        previousEvent.recycle();
                        previousEvent = MotionEvent.obtain(event);
                        updateGestureState(view, event);
                    } else {
                        gestureEnded = true;
                    }

                    if (gestureEnded) {
                        // Gesture ended
                        // Set focus point to the remaining finger
                        updateGestureState(view, event);
                        // Whichever tracked id did not lift is the finger that remains.
                        int activePointerId = firstPointerId == actionId ? secondPointerId : firstPointerId;
                        int index = event.findPointerIndex(activePointerId);
                        pivotX = event.getX(index);
                        pivotY = event.getY(index);

                        // End rotation
                        listener.onRotationEnd(view, this);
                        // After the reset, the remaining finger stays as the first pointer, so a
                        // new finger going down can start another gesture with it.
                        reset();
                        firstPointerId = activePointerId;
                        firstPointerDown = true;
                    }
                }
                break;

                case MotionEvent.ACTION_MOVE: {
                    // previousEvent advances only when onRotate returns true. Unhandled movement
                    // therefore keeps building against the older baseline.
                    updateGestureState(view, event);

                    // Only accept the event if our relative pressure is within
                    // a certain limit. This can help filter shaky data as a
                    // finger is lifted.
                    if (currPressure / prevPressure > PRESSURE_RATIO_THRESHOLD) {
                        final boolean updatePrevious = listener.onRotate(view, this);
                        if (updatePrevious) {
                            previousEvent.recycle();
                            previousEvent = MotionEvent.obtain(event);
                        }
                    }
                }
                break;

                case MotionEvent.ACTION_CANCEL:
                    // Cancel notifies the listener before clearing state.
                    listener.onRotationEnd(view, this);
                    reset();
                    break;

                case MotionEvent.ACTION_UP:
                    // Clears state only. onRotationEnd is not called on this path.
                    reset();
                    break;

                case MotionEvent.ACTION_POINTER_DOWN: {
                    // A new pointer went down during the gesture: end it and
                    // start a new one that includes the new pointer
                    listener.onRotationEnd(view, this);
                    // Saved before reset clears both ids.
                    final int reservedId = firstPointerId;
                    final int reserved2Id = secondPointerId;
                    reset();

                    previousEvent = MotionEvent.obtain(event);

                    // Remember forwarded first pointer
                    firstPointerId = firstPointerDown ? reservedId : reserved2Id;
                    secondPointerId = event.getPointerId(event.getActionIndex());
                    firstPointerDown = false;

                    int index1 = event.findPointerIndex(firstPointerId);
                    int index2 = -1;
                    if (index1 >= 0) {
                        index2 = index1;
                    }

                    // If the kept id is missing or is the new pointer itself, any other pointer is
                    // used as the first.
                    if (index2 < 0 || firstPointerId == secondPointerId) {
                        // No index for this pointer found or a single pointer catched
                        index2 = findNewPointerIndex(event, secondPointerId, -1);
                        firstPointerId = event.getPointerId(index2);
                    }

                    updateGestureState(view, event);
                    inProgress = listener.onRotationBegin(view, this);
                }
                break;
            }
        }

        return true;
    }

    /**
     * Precondition: previousEvent is not null. This compares the tracked pair between
     * previousEvent and curr. For example, with p1 at (0,0) in both events and p2 moving from
     * (100,0) to (0,100), the previous delta is (100,0), the current delta is (0,100) and the
     * pivot is (0,50).
     */
    private void updateGestureState(View view, MotionEvent curr) {
        // Extract current event information
        if (currentEvent != null) {
            currentEvent.recycle();
        }
        currentEvent = MotionEvent.obtain(curr);
        currSpan = -1;
        prevSpan = -1;
        spanRatio = -1;

        delta.set(0f, 0f);

        final MotionEvent prevEvent = previousEvent;
        int prevIndex1 = prevEvent.findPointerIndex(firstPointerId);
        int prevIndex2 = prevEvent.findPointerIndex(secondPointerId);
        int currIndex1 = curr.findPointerIndex(firstPointerId);
        int currIndex2 = curr.findPointerIndex(secondPointerId);

        // If any pointer is missing, the fields other than delta and the caches keep their old
        // values.
        if (prevIndex1 < 0 || prevIndex2 < 0 || currIndex1 < 0 || currIndex2 < 0) {
            // Invalid pointer or singledown
            invalid = true;
            if (inProgress) {
                listener.onRotationEnd(view, this);
            }
            return;
        }

        final float px1 = prevEvent.getX(prevIndex1);
        final float py1 = prevEvent.getY(prevIndex1);
        final float px2 = prevEvent.getX(prevIndex2);
        final float py2 = prevEvent.getY(prevIndex2);

        final float cx1 = curr.getX(currIndex1);
        final float cy1 = curr.getY(currIndex1);
        final float cx2 = curr.getX(currIndex2);
        final float cy2 = curr.getY(currIndex2);

        // Previous
        final float pvx = px2 - px1;
        final float pvy = py2 - py1;
        // Current
        final float cvx = cx2 - cx1;
        final float cvy = cy2 - cy1;

        delta.set(cvx, cvy);

        prevDeltaX = pvx;
        prevDeltaY = pvy;
        currDeltaX = cvx;
        currDeltaY = cvy;

        // This is the midpoint of the two current pointers: the first pointer plus half the vector
        // between them.
        pivotX = cx1 + (cvx * 0.5f);
        pivotY = cy1 + (cvy * 0.5f);

        timeDelta = curr.getEventTime() - prevEvent.getEventTime();

        // Pressures are summed over both pointers for the ratio check in ACTION_MOVE.
        currPressure = curr.getPressure(currIndex1) + curr.getPressure(currIndex2);
        prevPressure = prevEvent.getPressure(prevIndex1) + prevEvent.getPressure(prevIndex2);
    }

    /**
     * Returns the lowest index that is neither skipIndex nor the index of the given id. It returns
     * -1 when no such index exists, for example with two pointers where one is skipped and the
     * other excluded. Callers pass either tracked id as the one to exclude.
     */
    private int findNewPointerIndex(MotionEvent event, int secondPointerId,
                                    int skipIndex) {
        int newIndex = -1;
        int pointersCount = event.getPointerCount();
        int secondPointerIndex = event.findPointerIndex(secondPointerId);
        for (int i = 0; i < pointersCount; i++) {
            if (i == skipIndex || i == secondPointerIndex) continue;
            newIndex = i;
            break;
        }
        return newIndex;
    }
}
