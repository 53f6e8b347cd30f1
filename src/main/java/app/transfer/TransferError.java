package app.transfer;

/**
 * A failed or finished transfer, as BridgeCallback receives it.
 */
public final class TransferError {
}
