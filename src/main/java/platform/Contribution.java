package platform;

/** The type of what the lookup gathers for an aggregator. */
public interface Contribution {}
