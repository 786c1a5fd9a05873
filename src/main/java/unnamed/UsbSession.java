package unnamed;

/**
 * Per-connection USB/IP session slot held by UsbImportHandler; it has no members of its own yet.
 */
public class UsbSession {
}
