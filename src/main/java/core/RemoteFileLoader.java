package core;

/** Loads a remote file to a local one. */
public class RemoteFileLoader {
}
