package com.raltetor.PlatformExpress.generator;

/**
 * An exception that indicates that generation has been aborted.
 * There are no public constructors because this is intended to be created
 * by checkForInterrupt.
 */
public class PxGeneratorInterruptedException extends RuntimeException {
	private PxGeneratorInterruptedException() {
		super();
	}

	/**
	 * Checks if the current thread has been interrupted.
	 * This method is intended to be used by generators
	 * that wish to check if generation should be aborted.
	 */
	public static void checkForInterrupt() throws PxGeneratorInterruptedException {
		try {
			if (Thread.interrupted()) {
				// Re-interrupt the current thread
				Thread.currentThread().interrupt();
				throw new PxGeneratorInterruptedException();
			}
		} catch( PxGeneratorInterruptedException e ) {
			throw e;
		}
	}
}
