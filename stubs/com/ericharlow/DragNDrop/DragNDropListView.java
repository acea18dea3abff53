/*
 * Stand-in for the DragNDrop list (com.ericharlow.DragNDrop), which no package registry serves.
 * Written from this app's calls only.
 */
package com.ericharlow.DragNDrop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * A ListView whose rows are dragged by their left edge (the grab region). A copy of the row
 * follows the finger; on release the drop listener gets (from, to) when the row moved.
 */
public class DragNDropListView extends ListView {
	private static final int GRAB_WIDTH_DP = 48;

	private DropListener dropListener;
	private DragListener dragListener;
	private View draggedView;
	private Bitmap dragImage;
	private int startPosition = INVALID_POSITION;
	private int dragY;
	private int grabOffsetY;

	public DragNDropListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDropListener(DropListener listener) {
		dropListener = listener;
	}

	public void setRemoveListener(RemoveListener listener) {
	}

	public void setDragListener(DragListener listener) {
		dragListener = listener;
	}

	private boolean isDragging() {
		return startPosition != INVALID_POSITION;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN && startDrag((int) ev.getX(), (int) ev.getY())) {
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int x = (int) ev.getX();
		int y = (int) ev.getY();
		if (!isDragging() && ev.getAction() == MotionEvent.ACTION_DOWN && startDrag(x, y)) {
			return true;
		}
		if (!isDragging()) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE:
				dragY = y;
				if (dragListener != null) {
					dragListener.onDrag(x, y, this);
				}
				invalidate();
				break;
			case MotionEvent.ACTION_UP:
				int from = startPosition;
				int to = positionAt(x, y);
				stopDrag();
				if (dropListener != null && to != INVALID_POSITION && to != from) {
					dropListener.onDrop(from, to);
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				stopDrag();
				break;
			default:
				break;
		}
		return true;
	}

	private boolean startDrag(int x, int y) {
		float density = getResources().getDisplayMetrics().density;
		int position = pointToPosition(x, y);
		if (x > GRAB_WIDTH_DP * density || position == INVALID_POSITION) {
			return false;
		}
		startPosition = position;
		draggedView = getChildAt(position - getFirstVisiblePosition());
		dragY = y;
		grabOffsetY = y - draggedView.getTop();
		if (draggedView.getWidth() > 0 && draggedView.getHeight() > 0) {
			dragImage = Bitmap.createBitmap(draggedView.getWidth(), draggedView.getHeight(), Bitmap.Config.ARGB_8888);
			draggedView.draw(new Canvas(dragImage));
		}
		if (dragListener != null) {
			dragListener.onStartDrag(draggedView);
		}
		invalidate();
		return true;
	}

	private void stopDrag() {
		if (dragListener != null) {
			dragListener.onStopDrag(draggedView);
		}
		startPosition = INVALID_POSITION;
		draggedView = null;
		dragImage = null;
		invalidate();
	}

	/**
	 * The row under the point; above the first row is the first, below the last row the last.
	 */
	private int positionAt(int x, int y) {
		int position = pointToPosition(x, y);
		if (position == INVALID_POSITION && getChildCount() > 0) {
			if (y < getChildAt(0).getTop()) {
				position = getFirstVisiblePosition();
			} else if (y >= getChildAt(getChildCount() - 1).getBottom()) {
				position = getLastVisiblePosition();
			}
		}
		return position;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (dragImage != null) {
			canvas.drawBitmap(dragImage, 0, dragY - grabOffsetY, null);
		}
	}
}
