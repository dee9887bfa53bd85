/*
 * Top-level list of player sources; PlayerInformation declares its own separate enum with the same
 * constants.
 */
package myTV.Objects;

public enum PlayerSource {LiveTV, LightTV, Favorites}
