/*
 * Runs a task with an editor registered in, or pushed as owner of, EditorGroup; finally undoes
 * this even if the task throws.
 */
package com.raltetor.PlatformExpressImpl.design;

public class PxModalDialogSupport {
	public static void goModal(Runnable r, Object editor) {
		EditorGroup.register(editor);
		try {
			r.run();
		} finally {
			EditorGroup.unregister(editor);
		}
	}

	public static void editModal(Runnable r, Object editor) {
		EditorGroup.pushOwner(editor);
		try {
			r.run();
		} finally {
			EditorGroup.popOwner(editor);
		}
	}
}
