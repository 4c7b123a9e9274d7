package com.soldevik.dmrc.utility;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * A vertical index of '#' and A to Z beside a list. Touching a letter asks the list's adapter,
 * which must be a SectionIndexer, for the first position of that letter (passed as its character
 * code) and scrolls there; -1 (no such entry) leaves the list where it is.
 */
public class SideBar extends View {

	private static final char[] LETTERS = { '#', 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J',
			'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z' };

	private ListView list;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.GRAY);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setListView(Context context, ListView listView) {
		list = listView;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float slot = (float) getHeight() / LETTERS.length;
		paint.setTextSize(Math.min(slot, 12 * getResources().getDisplayMetrics().scaledDensity));
		for (int i = 0; i < LETTERS.length; i++) {
			canvas.drawText(String.valueOf(LETTERS[i]), getWidth() / 2f, slot * (i + 1) - slot / 4, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		if ((action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) && list != null) {
			int index = (int) (event.getY() / ((float) getHeight() / LETTERS.length));
			index = Math.max(0, Math.min(LETTERS.length - 1, index));
			int position = ((SectionIndexer) list.getAdapter()).getPositionForSection(LETTERS[index]);
			if (position != -1) {
				list.setSelection(position);
			}
		}
		return true;
	}

}
