/*
 * Callback receiving each BaseEvent through its single onEvent method.
 */
package BrareBex;

interface TaskListener {
    void onEvent(BaseEvent evt);
}
