/*
 * Shares one SecureRandom across the app for random seed bytes.
 */
package app.auth;

import java.security.SecureRandom;

/** Shared SecureRandom instance. */
public abstract class SecureRandomHolder {
	public static final SecureRandom RANDOM = new SecureRandom();
}
