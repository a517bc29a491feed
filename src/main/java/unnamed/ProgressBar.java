/*
 * Singleton scrollbar thumb. setValues fixes the visible and content sizes, setValue moves the
 * thumb for a new scroll position, and paint draws a 4-pixel-wide bar. Two static flags record
 * whether the content fits, in which case nothing is drawn, and whether a redraw is due.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ProgressBar {
	private static ProgressBar instance;
	private int range = 0;
	private int total;
	private int offset;
	private int percent = 100;
	private int scale;
	private static boolean full = false;
	private static boolean dirty = false;

	public static ProgressBar getInstance() {
		if (ProgressBar.instance == null)
			ProgressBar.instance = new ProgressBar();
		return ProgressBar.instance;
	}

	public final void setValues(final int total, final int contentSize, final int position) {
		this.total = total;
		this.percent = 100;
		this.range = contentSize - this.total;
		if (contentSize > this.total) {
			// Thumb length as a percent of the track, floored at 2; for example, total 100 and
			// content 400 give 25.
			this.percent = this.total * 100 / contentSize;
			if (this.percent < 2)
				this.percent = 2;
			// Position as a percent of the scroll range, mapped onto the track left after the
			// thumb: total 100, content 400 and position 150 give range 300, scale 50, track 75
			// and offset 37.
			this.scale = position * 100 / this.range;
			final int track = this.total - this.total * this.percent / 100;
			this.offset = this.scale * track / 100;
		}
		// Equivalent to range <= 0, meaning the content is no larger than the visible area.
		ProgressBar.full = (this.range + this.total <= this.total);
		ProgressBar.dirty = true;
	}

	public final void setValue(final int position, final int target) {
		if (ProgressBar.full)
			return;
		this.scale = position * 100 / this.range;
		final int track = this.total - this.total * this.percent / 100;
		this.offset = this.scale * track / 100;
		// Keeps the thumb start at least 3 pixels before the end of the bar.
		if (this.offset > this.total - 3)
			this.offset = this.total - 3;
		// Dirty stays set while the position has not reached target and clears once it does, which
		// hides the bar in paint.
		if (position != target)
			ProgressBar.dirty = true;
		else
			ProgressBar.dirty = false;
	}

	public final void paint(final Graphics graphics, final int x, final int y) {
		if (ProgressBar.full || !ProgressBar.dirty)
			return;
		graphics.setClip(x, 0, 4, this.total);
		graphics.setColor(5512199);
		// Drawn one pixel below the offset and two pixels shorter than the thumb length; the
		// colour is a packed RGB int.
		graphics.fillRect(x, 1 + this.offset, 4, this.total * this.percent / 100 - 2);
	}
}
