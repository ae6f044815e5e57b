package com.sytetix.dealinlibs.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;

/**
 * ClipboardManager wrapper
 * 
 */
@SuppressWarnings("deprecation")
public class ClipboardUtils {

	/**
	 * Instances should NOT be constructed in standard programming.
	 */
	private ClipboardUtils() {
	}

	/**
	 * Returns a clipboard wrapper suited to the running SDK version.
	 * 
	 * @param context
	 * @return new IClipboardManager instance
	 */
	public static IClipboardManager getManager(Context context) {
		// ClipData and the primary-clip methods need SDK 11, so older devices get the plain
		// text-clipboard wrapper.
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ? new ClipboardManagerV1(context)
				: new ClipboardManagerV11(context);
	}

	/**
	 * Interface for ClipboardManager
	 * 
	 */
	public interface IClipboardManager {

		/**
		 * Returns the text on the clipboard.
		 * 
		 * @return CharSequence
		 */
		public CharSequence getText();

		/**
		 * Returns true if there is a clip on the clipboard.
		 * 
		 * @return boolean
		 */
		public boolean hasText();

		/**
		 * Sets the contents of the clipboard.
		 * 
		 * @param text
		 */
		public void setText(CharSequence text);
	}

	/**
	 * Below SDK 11, uses the text methods of the clipboard.
	 * 
	 */
	private static class ClipboardManagerV1 implements IClipboardManager {

		private final android.text.ClipboardManager clip;

		/**
		 * @param context
		 */
		public ClipboardManagerV1(Context context) {
			this.clip = (android.text.ClipboardManager) context
					.getSystemService(Context.CLIPBOARD_SERVICE);
		}

		@Override
		public CharSequence getText() {
			return clip.getText();
		}

		@Override
		public boolean hasText() {
			return clip.hasText();
		}

		@Override
		public void setText(CharSequence text) {
			clip.setText(text);
		}
	}

	/**
	 * On SDK 11 or greater, uses the primary clip and {@link ClipData}.
	 * 
	 */
	private static class ClipboardManagerV11 implements IClipboardManager {

		private final android.content.ClipboardManager clip;

		/**
		 * @param context
		 */
		public ClipboardManagerV11(Context context) {
			this.clip = (android.content.ClipboardManager) context
					.getSystemService(Context.CLIPBOARD_SERVICE);
		}

		@Override
		public CharSequence getText() {
			// Returns "" rather than null when there is no clip or it has no items; a non-text
			// first item still yields null from getText().
			return clip.hasPrimaryClip()
					&& clip.getPrimaryClip().getItemCount() > 0 ? clip
					.getPrimaryClip().getItemAt(0).getText() : "";
		}

		@Override
		public boolean hasText() {
			// True for any primary clip, including one whose first item has no text.
			return clip.hasPrimaryClip();
		}

		@Override
		public void setText(CharSequence text) {
			// A null label is passed; only the text matters to readers of this clip.
			android.content.ClipData data = android.content.ClipData
					.newPlainText(null, text);
			clip.setPrimaryClip(data);
		}
	}
}
