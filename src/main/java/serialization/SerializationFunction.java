package serialization;

/** Marks a serialization callback; nothing calls through it. */
public interface SerializationFunction {}
