package BrareBex;

public class ValueHolder extends ValueBase {}
