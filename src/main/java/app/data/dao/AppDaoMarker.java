package app.data.dao;

/**
 * An empty interface with no members to implement.
 */
public interface AppDaoMarker {}
