package BrareBex;

interface TaskListener {
    void onEvent(Event evt);
}
