package BrareBex;

interface Listener
{
} // interface Listener

// ----- End of File -----
