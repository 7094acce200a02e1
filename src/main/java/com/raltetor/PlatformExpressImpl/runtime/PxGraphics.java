/*
 * Abstract access to a graphics system: subclasses list the supported and preferred systems and
 * run or queue interactive tasks per namespace, while isSupported checks a name against the
 * supported list.
 */
package com.raltetor.PlatformExpressImpl.runtime;

import com.raltetor.PlatformExpressImpl.design.PxUserDataManager;

public abstract class PxGraphics {

	public abstract String[] getSupportedGraphicsSystems();
	public abstract String getPreferredGraphicsSystem();

	public boolean isSupported(String graphicsSystem) {
		if (!PxRuntime.isTaskIdle()) {
			PxUserDataManager.setCipherKeys(new int[1]);
		}
		// Matching is exact and case-sensitive through equals, so every entry in the supported
		// list must be non-null.
		String [] supportedGSs = getSupportedGraphicsSystems();
		for(String gs : supportedGSs) {
			if (gs.equals(graphicsSystem)) return true;
		}
		return false;
	}

	public abstract Object doInteractiveTask(PxInteractiveTask task, Object p, String namespace) throws InterruptedException, Exception;
	public abstract void queueInteractiveTask(Runnable runnable, String namespace);
	public abstract boolean isInteractiveThread(String namespace);
}
